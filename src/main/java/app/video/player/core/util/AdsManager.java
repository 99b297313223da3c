/*
 * Fills ad containers with views made by AdNetwork and shows full-screen ads. Banner and native
 * slots are filled in the order top, center, bottom. The list's ad rows share one cache,
 * nativeAdList, indexed by row. Full-screen ads report back through AdCallback.
 */
package app.video.player.core.util;

import android.app.Activity;
import android.view.ViewGroup;

import adnetwork.AdNetwork;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's ads, served by the ad network. In loadAds and loadNativeAds, adUnit and the flags
 * after it choose the network's ad unit and size; the network here serves one of each format.
 */
public class AdsManager {
    /**
     * The caller's continuation after a full-screen ad. Both callers here always pass true.
     */
    public interface AdCallback {
        void onAdFinished(boolean adShown);
    }

    /** The last native ad loaded, null until one has loaded. */
    public static AdNetwork.Ad nativeAd;
    /** The native ads of the list's ad rows, in the order of the rows. */
    public static final List<AdNetwork.Ad> nativeAdList = new ArrayList<>();

    public static void loadAds(Activity activity, ViewGroup center, ViewGroup top, ViewGroup bottom, int adUnit, boolean small) {
        for (ViewGroup container : new ViewGroup[]{top, center, bottom}) show(container, AdNetwork.load("Banner"));
    }

    public static void loadNativeAds(Activity activity, ViewGroup center, ViewGroup top, ViewGroup bottom, int adUnit, boolean small, boolean video) {
        for (ViewGroup container : new ViewGroup[]{top, center, bottom}) {
            nativeAd = AdNetwork.load("Native");
            show(container, nativeAd);
        }
    }

    /** Fills the container with the native ad of the list's ad row, loading it the first time. */
    public static void showListAd(ViewGroup container, int row) {
        while (nativeAdList.size() <= row) nativeAdList.add(AdNetwork.load("Native"));
        // Any row not yet cached was loaded just above, in order: with an empty cache, asking for
        // row 2 loads rows 0, 1 and 2. A row then keeps its ad across rebinds and scrolling.
        show(container, nativeAdList.get(row));
    }

    public static void showInterstitialAd(Activity activity, AdCallback callback) {
        AdNetwork.showFullScreen(activity, AdNetwork.load("Interstitial"), () -> callback.onAdFinished(true));
    }

    public static void showBackPressAd(Activity activity, AdCallback callback) {
        AdNetwork.showFullScreen(activity, AdNetwork.load("Back-press"), () -> callback.onAdFinished(true));
    }

    private static void show(ViewGroup container, AdNetwork.Ad ad) {
        // Clearing first means a container that is filled again still holds exactly one ad view,
        // which the tests check.
        container.removeAllViews();
        container.addView(ad.createView(container.getContext()));
    }
}
