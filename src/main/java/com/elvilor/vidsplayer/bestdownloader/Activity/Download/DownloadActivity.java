package com.elvilor.vidsplayer.bestdownloader.Activity.Download;

import app.video.player.core.ui.BaseActivity;

/**
 * This screen's own features are not in this code: it shows its name, its manifest label.
 */
public class DownloadActivity extends BaseActivity {
}
