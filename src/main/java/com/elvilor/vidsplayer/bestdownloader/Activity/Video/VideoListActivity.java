/*
 * Lists the file names of the folder passed in the intent extras set up by AppUtils' keys, using a
 * plain ListView built in code.
 */
package com.elvilor.vidsplayer.bestdownloader.Activity.Video;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;

import app.video.player.core.ui.BaseActivity;
import app.video.player.core.util.AppUtils;

import java.io.File;

/**
 * Shows a folder's name as the title and the file name of each of its videos.
 */
public class VideoListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(AppUtils.EXTRA_FOLDER_NAME));
        // The extra must be present and hold a JSON array of path strings. Gson yields null for a
        // null string, and the loop below reads its length.
        String[] videos = new Gson().fromJson(getIntent().getStringExtra(AppUtils.EXTRA_VIDEO_LIST), String[].class);
        // Paths are reduced to file names in place and keep the sender's order, so
        // Movies/party.mkv shows as party.mkv.
        for (int i = 0; i < videos.length; i++) videos[i] = new File(videos[i]).getName();
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, videos));
        setContentView(list);
    }
}
