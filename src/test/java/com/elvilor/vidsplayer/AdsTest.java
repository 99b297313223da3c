/*
 * Robolectric tests of the ad containers on both home screens, the ad rows mixed into the folder
 * list, the ad-free popup and the back-press ad. Each screen starts through Host.start, which
 * waits for the folder load. An ad is recognised by the text of the single view in its container.
 */
package com.elvilor.vidsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvilor.vidsplayer.bestdownloader.Activity.MainActivity;
import com.elvilor.vidsplayer.bestdownloader.Activity.MainVideoScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The ads, the list's ad rows, the ad-free popup and back. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void containersHoldPlaceholderAdsAndTheDelayedOnesFollow() throws Exception {
        MainActivity grid = Host.start(MainActivity.class);
        for (int id : new int[]{R.id.ll_ad_top, R.id.ll_ad_center, R.id.ll_ad_bottom}) assertAd(grid.findViewById(id), "Banner ad");
        MainVideoScreen list = Host.start(MainVideoScreen.class);
        for (int id : new int[]{R.id.ll_native_top, R.id.ll_native_center, R.id.ll_native_bottom}) assertAd(list.findViewById(id), "Native ad");
        int[] delayed = {R.id.ll_native_top_delayed, R.id.ll_native_center_delayed, R.id.ll_native_bottom_delayed};
        for (int id : delayed) assertEquals(0, ((ViewGroup) list.findViewById(id)).getChildCount());
        // The delayed containers stay empty until the main looper's clock passes their delay,
        // which 2.5 seconds of virtual time covers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        for (int id : delayed) assertAd(list.findViewById(id), "Native ad");
    }

    /**
     * The tall screen qualifier lets all nine rows be laid out at once, because getChildAt only
     * sees attached children.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void theListHasAnAdRowAfterEveryThirdFolder() throws Exception {
        for (char folder = 'a'; folder <= 'g'; folder++) Host.file(folder + "/video.mp4");
        MainVideoScreen activity = Host.start(MainVideoScreen.class);
        // Seven folders with an ad after every third give nine rows. No ad follows g, because it
        // is last.
        String[] rows = {"a", "b", "c", null, "d", "e", "f", null, "g"};
        assertEquals(rows.length, activity.videoGrid.getChildCount());
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] == null) assertAd((ViewGroup) activity.videoGrid.getChildAt(i), "Native ad");
            else assertEquals(rows[i], ((TextView) activity.videoGrid.getChildAt(i)).getText().toString());
        }
        // The screen's videos list holds seven entries against nine rows.
        assertEquals(7, activity.videos.size());
    }

    @Test
    public void theAdFreeBannerOpensAPopupThatCloses() throws Exception {
        // The flag is stored before the screen starts, so the new screen sees it.
        Host.flag("vpn_enabled", false);
        Activity activity = Host.start(MainVideoScreen.class);
        activity.findViewById(R.id.rl_ad_free).performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing());
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dismissal is posted to the main looper, which must be idled before isShowing turns
        // false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
    }

    @Test
    public void backShowsTheBackPressAdThenFinishes() throws Exception {
        MainActivity activity = Host.start(MainActivity.class);
        activity.onBackPressed();
        // Back does not finish at once: the running flag drops and the back-press ad shows. The
        // screen finishes only after Host.closeAd closes that ad.
        assertFalse(MainActivity.running);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        Host.closeAd();
        assertTrue(activity.isFinishing());
    }

    /**
     * The count check also catches ads stacked by repeated fills of one container.
     */
    private static void assertAd(ViewGroup container, String label) {
        assertEquals(1, container.getChildCount());
        assertEquals(label, ((TextView) container.getChildAt(0)).getText().toString());
    }
}
