/*
 * Runs AppConfig.init each time a screen is created, so subclasses can read its flags once
 * super.onCreate has returned.
 */
package app.video.player.core.ui;

import android.app.Activity;
import android.os.Bundle;

import app.video.player.core.util.AppConfig;

/**
 * Base of every screen. It hands AppConfig the context its settings are read through.
 */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.init(this);
    }
}
