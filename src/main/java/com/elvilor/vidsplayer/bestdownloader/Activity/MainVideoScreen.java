/*
 * Alternate home screen that lists the device's video folders in a single column, with null spacer
 * entries for native ads, plus a search icon and an ad-free banner. Feature visibility is read
 * from AppConfig once during setup. Native ads are requested twice: immediately into one set of
 * containers, then 2.5 seconds later into a second, delayed set. LoadVideosTask scans folders off
 * the main thread, then in onPostExecute picks between the plain list and a copy with a null after
 * each group of three. The `videos` field keeps the list without spacers, and the search dialog is
 * built from that. Navigation, the search dialog and back handling all run through AdsManager
 * callbacks.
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
import android.widget.RelativeLayout;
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

import java.util.ArrayList;
import java.util.List;

public class MainVideoScreen extends BaseActivity implements VideoFolderClickListener {
    /**
     * Static flag set true in onCreate and false as soon as back is pressed; this class never
     * reads it.
     */
    public static boolean running = false;
    public RecyclerView videoGrid;
    public ImageView dialogCloseButton;
    public EditText searchBox;
    public RecyclerView dialogVideoList;
    public ImageView searchButton,  vpnIcon;
    public  Dialog dialog;
    public VideoFolderClickListener callback;
    /**
     * Holds the scanned folders without spacers; the search icon passes this list to the dialog,
     * so dialog results never contain null entries.
     */
    public List<VideoFolder> videos = new ArrayList<>();
    public TextView emptyText;
    public ProgressBar progressBar;
    public VideoFolderAdapter adapter;
    public  LinearLayout socialButton, videoCallButton, galleryButton, downloadButton;
    public LinearLayout dialogEmptyView;

    private void initViews() {
        vpnIcon = findViewById(R.id.iv_vpn);
        searchButton = findViewById(R.id.iv_search);
        downloadButton = findViewById(R.id.ll_download);
        galleryButton = findViewById(R.id.ll_gallery);
        videoCallButton = findViewById(R.id.ll_video_call);
        socialButton = findViewById(R.id.ll_social);
        videoGrid = findViewById(R.id.rv_video_folders);
        emptyText = findViewById(R.id.tv_no_video);
        progressBar = findViewById(R.id.progress_loading);
        // The first native ad request goes out immediately into the three regular containers.
        AdsManager.loadNativeAds(this, findViewById(R.id.ll_native_center), findViewById(R.id.ll_native_top), findViewById(R.id.ll_native_bottom), 0, false, false);
        LinearLayout topad = findViewById(R.id.ll_native_top_delayed);
        LinearLayout centerad = findViewById(R.id.ll_native_center_delayed);
        LinearLayout bottomad = findViewById(R.id.ll_native_bottom_delayed);
        // The second request fills the separate delayed containers 2500 ms later; the views are
        // captured in effectively final locals for the Runnable. The no-argument Handler posts to
        // the thread running onCreate, the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdsManager.loadNativeAds(MainVideoScreen.this, centerad, topad, bottomad, 0, false, false);
            }
        }, 2500L);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_video_screen);
        running = true;
        callback = this;
        initViews();
        setupListeners();
    }

    private void setupListeners() {
        RelativeLayout adFreePop = findViewById(R.id.rl_ad_free);
        // Tapping the banner opens the ad-free popup through AppUtils, with no interstitial first.
        adFreePop.setOnClickListener(v -> AppUtils.openAdFreePopup(MainVideoScreen.this));
        // The flags are read once, at setup. With VPN enabled, the VPN icon shows and the
        // ad-free banner is always hidden. Otherwise the banner follows its own flag.
        if (AppConfig.isVpnEnabled()) {
            vpnIcon.setVisibility(View.VISIBLE);
            adFreePop.setVisibility(View.GONE);
        } else {
            vpnIcon.setVisibility(View.GONE);
            if (AppConfig.isAdFreePopupEnabled()) adFreePop.setVisibility(View.VISIBLE);
            else adFreePop.setVisibility(View.GONE);
        }
        // Read only here, so a flag change takes effect only when onCreate runs again.
        if (AppConfig.isVideoCallEnabled()) videoCallButton.setVisibility(View.VISIBLE);
        else videoCallButton.setVisibility(View.GONE);

        // The lambda reads the field at click time, so a search before loading completes gets an
        // empty list.
        searchButton.setOnClickListener(v -> openVideoDialog(MainVideoScreen.this, videos));

        // The next screen starts in onAdFinished whatever adShown is, so navigation waits only for
        // AdsManager to invoke the callback; every button below does the same.
        vpnIcon.setOnClickListener(v -> AdsManager.showInterstitialAd(MainVideoScreen.this, new AdsManager.AdCallback() {
            @Override
            public void onAdFinished(boolean adShown) {
                startActivity(new Intent(MainVideoScreen.this, N_Screen.class));

            }
        }));

        // One column: each entry of the adapter's list takes a full row.
        videoGrid.setLayoutManager(new GridLayoutManager(this, 1));
        videoGrid.addItemDecoration(new SpacingItemDecoration(10));
        // Attached over the empty list so the grid has an adapter before loading; the task
        // supplies data through updateData.
        adapter = new VideoFolderAdapter(this, videos);
        videoGrid.setAdapter(adapter);
        new LoadVideosTask().execute();

        socialButton.setOnClickListener(v -> AdsManager.showInterstitialAd(MainVideoScreen.this, new AdsManager.AdCallback() {
            @Override
            public void onAdFinished(boolean adShown) {
                startActivity(new Intent(MainVideoScreen.this, SocialDownloaderActivity.class));
            }
        }));

        galleryButton.setOnClickListener(v -> AdsManager.showInterstitialAd(MainVideoScreen.this, new AdsManager.AdCallback() {
            @Override
            public void onAdFinished(boolean adShown) {
                startActivity(new Intent(MainVideoScreen.this, ImageGallery_Screen.class));
            }
        }));

        downloadButton.setOnClickListener(v -> AdsManager.showInterstitialAd(MainVideoScreen.this, new AdsManager.AdCallback() {
            @Override
            public void onAdFinished(boolean adShown) {
                startActivity(new Intent(MainVideoScreen.this, DownloadActivity.class));
            }
        }));

        videoCallButton.setOnClickListener(v -> AdsManager.showInterstitialAd(MainVideoScreen.this, new AdsManager.AdCallback() {
            @Override
            public void onAdFinished(boolean adShown) {
                startActivity(new Intent(MainVideoScreen.this, UserNameActivity.class));
            }
        }));
    }

    @Override
    public void onVideoClick(List<VideoFolder> videos, int position) {
        AdsManager.showInterstitialAd(this, new AdsManager.AdCallback() {
            @Override
            public void onAdFinished(boolean adShown) {
                startActivity(new Intent(MainVideoScreen.this, VideoListActivity.class).putExtra(AppUtils.EXTRA_FOLDER_NAME, videos.get(position).getFolderName()).putExtra(AppUtils.EXTRA_VIDEO_LIST, new Gson().toJson(videos.get(position).getVideoList())));
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    // Inserts a null placeholder after every third item.
    private List<VideoFolder> insertAdSpacers(List<VideoFolder> videoList) {
        // AdsManager's shared nativeAdList is emptied on every call, before any spacer is added.
        AdsManager.nativeAdList.clear();
        List<VideoFolder> adjustedList = new ArrayList<>();
        int interval = 3;
        int adCounter = 0;
        for (int i = 0; i < videoList.size(); i++) {
            // A spacer is added only right before a following folder, so there is never a trailing
            // null. For seven folders A..G the result is A B C null D E F null G; for exactly six
            // it is A B C null D E F; an empty input gives an empty list.
            if (adCounter == interval) {
                adjustedList.add(null);
                adjustedList.add(videoList.get(i));
                // Reset to 1, not 0, because the folder added just after the spacer is the first
                // of the next group of three.
                adCounter = 1;
            } else {
                adCounter++;
                adjustedList.add(videoList.get(i));
            }
        }
        // A new list is returned; the input list is left as it was.
        return adjustedList;
    }

    /**
     * Static wrapper taking and returning raw List; the items are passed unchecked to
     * insertAdSpacers.
     */
    public static List applyAdSpacers(MainVideoScreen activity, List videos) {
        return activity.insertAdSpacers(videos);
    }

    public static void openVideoDialog(MainVideoScreen activity, List videos) {
        activity.showVideoDialog(videos);
    }

    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // Reset so a search opened during the scan sees no folders.
            videos = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Assigned on the worker thread; views are updated only afterwards, in onPostExecute.
            videos = AppUtils.getVideoFolders(MainVideoScreen.this);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (videos.size() > 0) {
                // Spacers are inserted when a native ad is already loaded or when the list-ad flag
                // is on; the plain list is used only when both checks fail. Either way the field
                // itself is left without spacers.
                if (AdsManager.nativeAd != null) {
                    adapter.updateData(applyAdSpacers(MainVideoScreen.this, videos));
                } else if (AppConfig.isListNativeAdEnabled()) {
                    adapter.updateData(applyAdSpacers(MainVideoScreen.this, videos));
                } else {
                    adapter.updateData(videos);
                }
                videoGrid.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            } else {
                // With no folders the adapter is not updated; the empty text replaces the grid,
                // and the progress bar is hidden in both branches.
                videoGrid.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showVideoDialog(List<VideoFolder> videos) {
        // Built and shown only when no dialog exists; otherwise the lookups below rebind the open
        // dialog's views.
        if (dialog == null) {
            dialog = new Dialog(MainVideoScreen.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_search);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Not cancelable, so back reaches the key listener below, which dismisses the dialog
            // and clears the field.
            dialog.setCancelable(false);
            dialog.show();
        }
        searchBox = dialog.findViewById(R.id.et_search);
        dialogCloseButton = dialog.findViewById(R.id.iv_close);
        dialogVideoList = dialog.findViewById(R.id.rv_search_result);
        dialogEmptyView = dialog.findViewById(R.id.ll_no_result);
        dialogVideoList.setLayoutManager(new GridLayoutManager(MainVideoScreen.this, 1));
        dialogVideoList.addItemDecoration(new SpacingItemDecoration(10));
        // With no folders, neither an adapter nor a text watcher is attached, and the empty view
        // stays up.
        if (videos.size() > 0) {
            dialogVideoList.setVisibility(View.VISIBLE);
            dialogEmptyView.setVisibility(View.GONE);
            // A new adapter over the spacer-free list, a separate instance from the main grid's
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
                        // Not trimmed: a query of only spaces can still leave the empty view
                        // showing when no folder matches.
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
            // Nulling the field makes the next search build a new dialog.
            dialog.dismiss();
            dialog = null;
        });
        // The lambda parameter shadows the field, which is why the field is cleared through the
        // qualified name. Only back is consumed; other keys reach the search box.
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                MainVideoScreen.this.dialog = null;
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
