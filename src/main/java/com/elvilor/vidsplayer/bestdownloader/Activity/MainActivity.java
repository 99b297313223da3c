/*
 * Home screen that scans the device's video folders on a background task, shows them in a
 * two-column grid, and opens a full-screen search dialog over the same folders. Every feature
 * button and every folder tap goes through an interstitial ad callback before the next activity
 * starts. onCreate sets the layout, then initViews finds the views and requests ads, then
 * setupListeners attaches the adapter and click handlers and starts LoadVideosTask. The `videos`
 * field is shared state: the task replaces it, and the search button hands its current value to
 * the dialog. The `dialog` field holds the single search dialog and is nulled on every close path.
 */
package com.elvilor.vidsplayer.bestdownloader.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvilor.vidsplayer.R;
import com.elvilor.vidsplayer.bestdownloader.Activity.Download.DownloadActivity;
import com.elvilor.vidsplayer.bestdownloader.Activity.Gallery.ImageGallery_Screen;
import com.elvilor.vidsplayer.bestdownloader.Activity.Video.VideoListActivity;
import com.elvilor.vidsplayer.bestdownloader.Activity.VideoCall.UserNameActivity;
import com.elvilor.vidsplayer.bestdownloader.VPN.N_Screen;
import com.google.gson.Gson;

import app.video.player.core.listener.VideoFolderClickListener;
import app.video.player.core.model.VideoFolder;
import app.video.player.core.ui.BaseActivity;
import app.video.player.core.ui.adapter.VideoFolderAdapter;
import app.video.player.core.util.AdsManager;
import app.video.player.core.util.AppConfig;
import app.video.player.core.util.AppUtils;
import app.video.player.core.util.SpacingItemDecoration;
import app.video.player.core.util.anim.PressAnimation;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements VideoFolderClickListener {
    /**
     * Static, so it reflects the most recent instance: set true in onCreate and false as soon as
     * back is pressed, before the back-press ad finishes; nothing in this class reads it.
     */
    public static boolean running = false;
    public RecyclerView videoGrid;
    public ImageView dialogCloseButton;
    public EditText searchBox;
    public RecyclerView dialogVideoList;
    public LinearLayout dialogEmptyView,  socialButton, videoCallButton, galleryButton, downloadButton, searchButton;
    /**
     * The one search dialog, or null when none is open; showVideoDialog reuses it when set, and
     * the close icon, the back key and opening a folder all set it back to null.
     */
    public  Dialog dialog;
    public VideoFolderClickListener callback;
    /**
     * Starts as an empty list handed to the grid adapter; LoadVideosTask replaces the reference,
     * and the search button reads whatever it holds at click time.
     */
    public List<VideoFolder> videos = new ArrayList<>();
    public TextView emptyText;
    public ProgressBar progressBar;
    public VideoFolderAdapter adapter;
    public ImageView vpnIcon;
    private void initViews() {
        vpnIcon = findViewById(R.id.iv_vpn);
        searchButton = findViewById(R.id.ll_search);
        downloadButton = findViewById(R.id.ll_download);
        galleryButton = findViewById(R.id.ll_gallery);
        videoCallButton = findViewById(R.id.ll_video_call);
        socialButton = findViewById(R.id.ll_social);
        videoGrid = findViewById(R.id.rv_video_folders);
        emptyText = findViewById(R.id.tv_no_video);
        progressBar = findViewById(R.id.progress_loading);
        // Ads are requested as soon as their containers are found, before the grid or any listener
        // is set up.
        AdsManager.loadAds(this, findViewById(R.id.ll_ad_center), findViewById(R.id.ll_ad_top), findViewById(R.id.ll_ad_bottom), 0, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        running = true;
        callback = this;
        // initViews must run first: setupListeners dereferences every view field it fills and
        // would throw NullPointerException on any still null.
        initViews();
        setupListeners();
    }

    private void setupListeners() {
        // Only the four feature tiles get the press effect; the search button and VPN icon are
        // left without it.
        PressAnimation.attach(socialButton, videoCallButton, galleryButton, downloadButton)
                .setScale(0, 0.95f);
        videoGrid.setLayoutManager(new GridLayoutManager(this, 2));
        videoGrid.addItemDecoration(new SpacingItemDecoration(10));
        // The adapter is attached over the still-empty list so the grid has one before loading
        // ends; results arrive later through updateData in LoadVideosTask.
        adapter = new VideoFolderAdapter(this, videos);
        videoGrid.setAdapter(adapter);
        // onPreExecute runs at once on the main thread, so the progress bar shows before onCreate
        // returns; the folder scan runs on a worker thread.
        new LoadVideosTask().execute();

        // The lambda reads the field when clicked, not now, so a search opened before loading
        // finishes gets the empty list set in onPreExecute.
        searchButton.setOnClickListener(v -> openVideoDialog(MainActivity.this, videos));

        // Every navigation here follows one pattern: the next screen starts inside onAdFinished
        // and adShown is ignored, so the launch happens whether or not an ad was displayed, but
        // only once AdsManager invokes the callback.
        vpnIcon.setOnClickListener(v -> AdsManager.showInterstitialAd(MainActivity.this, new AdsManager.AdCallback() {
            @Override
            public void onAdFinished(boolean adShown) {
                startActivity(new Intent(MainActivity.this, N_Screen.class));
            }
        }));

        // Both flags are read one second after setup rather than at once, so until then both views
        // keep the visibility set in the layout. INVISIBLE keeps the VPN icon's space in the
        // row, while GONE removes the call button's space.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.isVpnEnabled()) vpnIcon.setVisibility(View.VISIBLE);
                else vpnIcon.setVisibility(View.INVISIBLE);
                if (AppConfig.isVideoCallEnabled())  videoCallButton.setVisibility(View.VISIBLE);
                else videoCallButton.setVisibility(View.GONE);
            }
        }, 1000L);

        socialButton.setOnClickListener(v -> AdsManager.showInterstitialAd(MainActivity.this, new AdsManager.AdCallback() {
            @Override
            public void onAdFinished(boolean adShown) {
                startActivity(new Intent(MainActivity.this, SocialDownloaderActivity.class));
            }
        }));

        galleryButton.setOnClickListener(v -> AdsManager.showInterstitialAd(MainActivity.this, new AdsManager.AdCallback() {
            @Override
            public void onAdFinished(boolean adShown) {
                startActivity(new Intent(MainActivity.this, ImageGallery_Screen.class));
            }
        }));

        downloadButton.setOnClickListener(v -> AdsManager.showInterstitialAd(MainActivity.this, new AdsManager.AdCallback() {
            @Override
            public void onAdFinished(boolean adShown) {
                startActivity(new Intent(MainActivity.this, DownloadActivity.class));
            }
        }));

        videoCallButton.setOnClickListener(v ->  AdsManager.showInterstitialAd(MainActivity.this, new AdsManager.AdCallback() {
            @Override
            public void onAdFinished(boolean adShown) {
                startActivity(new Intent(MainActivity.this, UserNameActivity.class));
            }
        }));
    }

    @Override
    public void onVideoClick(List<VideoFolder> videos, int position) {
        AdsManager.showInterstitialAd(this, new AdsManager.AdCallback() {
            @Override
            public void onAdFinished(boolean adShown) {
                startActivity(new Intent(MainActivity.this, VideoListActivity.class).putExtra(AppUtils.EXTRA_FOLDER_NAME, videos.get(position).getFolderName()).putExtra(AppUtils.EXTRA_VIDEO_LIST, new Gson().toJson(videos.get(position).getVideoList())));
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    /**
     * Static entry point taking a raw List; it is passed unchecked to showVideoDialog, which
     * treats its items as VideoFolder.
     */
    public static void openVideoDialog(MainActivity activity, List videos) {
        activity.showVideoDialog(videos);
    }


    /**
     * Inner rather than static, so its callbacks write the activity's fields; onPreExecute and
     * onPostExecute run on the main thread, doInBackground on a worker.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // The field is reset so a search opened during the scan sees no folders.
            videos = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The field is swapped for the scanned list off the main thread; views are touched
            // only afterwards, in onPostExecute.
            videos = AppUtils.getVideoFolders(MainActivity.this);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A zero-folder result hides the grid and shows the empty text without touching the
            // adapter; the progress bar is hidden in both cases.
            if (videos.size() > 0) {
                adapter.updateData(videos);
                videoGrid.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            } else {
                videoGrid.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showVideoDialog(List<VideoFolder> videos) {
        // A dialog is built and shown only when none exists; when one is already open, the view
        // lookups and list setup below run again on it.
        if (dialog == null) {
            dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_search);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Not cancelable, so back and outside touches don't dismiss it by themselves; the key
            // listener below handles back and also clears the field.
            dialog.setCancelable(false);
            dialog.show();
        }
        searchBox = dialog.findViewById(R.id.et_search);
        dialogCloseButton = dialog.findViewById(R.id.iv_close);
        dialogVideoList = dialog.findViewById(R.id.rv_search_result);
        dialogEmptyView = dialog.findViewById(R.id.ll_no_result);
        dialogVideoList.setLayoutManager(new GridLayoutManager(MainActivity.this, 2));
        dialogVideoList.addItemDecoration(new SpacingItemDecoration(10));
        // With no folders, no adapter or text watcher is attached, and the empty view stays up
        // whatever is typed.
        if (videos.size() > 0) {
            dialogVideoList.setVisibility(View.VISIBLE);
            dialogEmptyView.setVisibility(View.GONE);
            // A new adapter over the passed list, a separate instance from the main grid's
            // adapter.
            VideoFolderAdapter videoAdapter = new VideoFolderAdapter(this, videos);
            dialogVideoList.setAdapter(videoAdapter);
            // Every text change filters the adapter. Once afterTextChanged's filter is done, the list
            // or the empty view shows based on the adapter's count, and an empty query always shows
            // the list.
            searchBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    videoAdapter.getFilter().filter(charSequence);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    videoAdapter.getFilter().filter(editable, count -> {
                        if (editable.toString().trim().length() <= 0) dialogEmptyView.setVisibility(View.GONE);
                        if (videoAdapter.getItemCount() > 0) {
                            dialogVideoList.setVisibility(View.VISIBLE);
                            dialogEmptyView.setVisibility(View.GONE);
                        } else {
                            dialogVideoList.setVisibility(View.GONE);
                            dialogEmptyView.setVisibility(View.VISIBLE);
                        }
                        // This test isn't trimmed: a query of only spaces still shows the empty
                        // view when the filter leaves no items.
                        if (editable.toString().isEmpty()) {
                            dialogVideoList.setVisibility(View.VISIBLE);
                            dialogEmptyView.setVisibility(View.GONE);
                        }
                    });
                }
            });
        } else {
            dialogVideoList.setVisibility(View.GONE);
            dialogEmptyView.setVisibility(View.VISIBLE);
        }
        dialogCloseButton.setOnClickListener(view -> {
            // Clearing the field makes the next search build a new dialog instead of reusing the
            // dismissed one.
            dialog.dismiss();
            dialog = null;
        });
        // The lambda parameter shadows the field, which is why the field is cleared through the
        // qualified name. Only back is consumed; other keys reach the search box.
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                MainActivity.this.dialog = null;
            }
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
    }

    @Override
    public void onBackPressed() {
        running = false;
        AdsManager.showBackPressAd(this, new AdsManager.AdCallback() {
            @Override
            public void onAdFinished(boolean adShown) {
                finish();
            }
        });

    }
}
