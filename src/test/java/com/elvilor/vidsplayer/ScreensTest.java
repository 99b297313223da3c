/*
 * Robolectric tests of the launcher entries, the home screens' navigation buttons, the AppConfig
 * flags and PressAnimation. Every navigation goes through a full-screen ad first, so the tests
 * assert that nothing starts until Host.closeAd. Flags are stored with Host.flag and then a fresh
 * screen is started, because stored flags persist for the rest of a test.
 */
package com.elvilor.vidsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.elvilor.vidsplayer.bestdownloader.Activity.Download.DownloadActivity;
import com.elvilor.vidsplayer.bestdownloader.Activity.Gallery.ImageGallery_Screen;
import com.elvilor.vidsplayer.bestdownloader.Activity.MainActivity;
import com.elvilor.vidsplayer.bestdownloader.Activity.MainVideoScreen;
import com.elvilor.vidsplayer.bestdownloader.Activity.SocialDownloaderActivity;
import com.elvilor.vidsplayer.bestdownloader.Activity.VideoCall.UserNameActivity;
import com.elvilor.vidsplayer.bestdownloader.VPN.N_Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The launcher entries, the buttons, the flags and the press animation. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void bothHomeScreensAreLauncherEntries() {
        List<String> screens = new ArrayList<>();
        for (Intent intent : Host.launcherIntents()) screens.add(intent.getComponent().getClassName());
        // List.of equality fails on any extra or reordered launcher activity.
        assertEquals(List.of(MainActivity.class.getName(), MainVideoScreen.class.getName()), screens);
    }

    @Test
    public void eachButtonOpensItsScreenOnceTheAdIsClosed() throws Exception {
        // buttons and screens are parallel arrays: the button at an index must open the screen at
        // the same index.
        int[] buttons = {R.id.ll_social, R.id.ll_gallery, R.id.ll_download, R.id.ll_video_call, R.id.iv_vpn};
        List<Class<?>> screens = List.of(SocialDownloaderActivity.class, ImageGallery_Screen.class,
                DownloadActivity.class, UserNameActivity.class, N_Screen.class);
        for (Class<? extends Activity> home : List.of(MainActivity.class, MainVideoScreen.class)) {
            Activity activity = Host.start(home);
            for (int i = 0; i < buttons.length; i++) {
                activity.findViewById(buttons[i]).performClick();
                // peek checks that nothing started without consuming anything. The later get takes
                // the started intent off the queue, so the next button starts clean.
                assertNull(shadowOf(activity).peekNextStartedActivity());
                Host.closeAd();
                assertEquals(screens.get(i).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }
        assertEquals("Video call", Robolectric.buildActivity(UserNameActivity.class).setup().get().getTitle().toString());
    }

    @Test
    public void flagsShowOrHideTheVpnIconTheCallButtonAndTheAdFreeBanner() throws Exception {
        MainVideoScreen list = Host.start(MainVideoScreen.class);
        assertEquals(View.VISIBLE, list.vpnIcon.getVisibility());
        // By default every flag is on, and in that state the ad-free banner is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.rl_ad_free).getVisibility());

        Host.flag("vpn_enabled", false);
        Host.flag("video_call_enabled", false);
        MainActivity grid = Host.start(MainActivity.class);
        // With vpn_enabled off, the grid's icon is still visible right after start. It turns
        // invisible only after a second of main-looper time, while the list hides it at once as
        // GONE.
        assertEquals(View.VISIBLE, grid.vpnIcon.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, grid.vpnIcon.getVisibility());
        assertEquals(View.GONE, grid.videoCallButton.getVisibility());

        list = Host.start(MainVideoScreen.class);
        assertEquals(View.GONE, list.vpnIcon.getVisibility());
        assertEquals(View.GONE, list.videoCallButton.getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_ad_free).getVisibility());
        // Turning ad_free_popup_enabled off hides the banner even while the other two flags stay
        // off.
        Host.flag("ad_free_popup_enabled", false);
        list = Host.start(MainVideoScreen.class);
        assertEquals(View.GONE, list.findViewById(R.id.rl_ad_free).getVisibility());
    }

    @Test
    public void aPressShrinksAButtonAndAReleaseRestoresIt() throws Exception {
        // 100 ms of looper time after each touch is enough for the scale animation to reach its
        // target, 0.95 on press and 1 on release.
        View button = Host.start(MainActivity.class).socialButton;
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0.95f, button.getScaleX(), 0.001f);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1f, button.getScaleY(), 0.001f);
        // A dialog after the release shows that the click listener still ran and opened the
        // full-screen ad.
        assertNotNull("the release still clicks", ShadowDialog.getLatestDialog());
    }
}
