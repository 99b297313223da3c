/*
 * Reads feature flags from private shared preferences. init must run first, which BaseActivity
 * does for every screen; otherwise each getter throws on the null preferences field.
 */
package app.video.player.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings. Each flag is on unless false is stored under its key in PREFERENCES.
 */
public class AppConfig {
    public static final String PREFERENCES = "app_config";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // The application context lets the stored preferences outlive the screen that called init.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isVpnEnabled() {
        return preferences.getBoolean("vpn_enabled", true);
    }

    public static boolean isVideoCallEnabled() {
        return preferences.getBoolean("video_call_enabled", true);
    }

    public static boolean isAdFreePopupEnabled() {
        return preferences.getBoolean("ad_free_popup_enabled", true);
    }

    public static boolean isListNativeAdEnabled() {
        return preferences.getBoolean("list_native_ad_enabled", true);
    }
}
