/*
 * Robolectric tests of folder discovery on both home screens, the empty state, the search dialog
 * and opening a folder's video list. Files are written under shared storage with Host.file before
 * a screen starts, because Host.start waits for the folder load that reads them. Search results
 * come from the adapter's Filter, so each check polls with Host.until instead of asserting
 * straight away.
 */
package com.elvilor.vidsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvilor.vidsplayer.bestdownloader.Activity.MainActivity;
import com.elvilor.vidsplayer.bestdownloader.Activity.MainVideoScreen;
import com.elvilor.vidsplayer.bestdownloader.Activity.Video.VideoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The folders, the search and a folder's videos. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
    @Test
    public void bothScreensShowTheFoldersThatHoldVideos() throws Exception {
        // Three directories, one per case: a lower-case extension, an upper-case one two levels
        // deep, and a non-video file whose folder must not appear.
        Host.file("Movies/trip.mp4");
        Host.file("DCIM/Camera/clip.MKV");
        Host.file("Documents/notes.txt");
        MainActivity grid = Host.start(MainActivity.class);
        // The grid has two columns and the list one. Both put Camera first, because DCIM sorts
        // before Movies in the walk.
        assertFolders(grid.videoGrid, 2, "Camera", "Movies");
        assertEquals(View.GONE, grid.emptyText.getVisibility());
        MainVideoScreen list = Host.start(MainVideoScreen.class);
        assertFolders(list.videoGrid, 1, "Camera", "Movies");
        assertEquals(View.GONE, list.progressBar.getVisibility());
    }

    @Test
    public void withoutVideosTheEmptyTextShows() throws Exception {
        // Only a non-video file exists, so the scan finds no folder and the grid gives way to the
        // empty text.
        Host.file("Documents/notes.txt");
        MainActivity activity = Host.start(MainActivity.class);
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        assertEquals(View.GONE, activity.videoGrid.getVisibility());
    }

    @Test
    public void searchFiltersByNameAndClosesOnCloseOrBack() throws Exception {
        Host.file("Movies/trip.mp4");
        Host.file("Camera/clip.mp4");
        MainVideoScreen activity = Host.start(MainVideoScreen.class);
        activity.searchButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // MOV matches only Movies, since the query is lower-cased before matching.
        type(activity, "MOV", 1);
        assertEquals("Movies", ((TextView) activity.dialogVideoList.getChildAt(0)).getText().toString());
        // An unmatched query empties the results and brings up the dialog's empty view.
        type(activity, "MOVx", 0);
        assertEquals(View.VISIBLE, activity.dialogEmptyView.getVisibility());
        // The cursor goes to the end of MOVx, so the delete key sent to the dialog removes the x
        // and the single match comes back.
        activity.searchBox.setSelection(4);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        Host.until(() -> activity.dialogVideoList.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, activity.dialogVideoList.getVisibility());
        assertEquals(View.GONE, activity.dialogEmptyView.getVisibility());
        // An empty query gives back the whole list, both folders.
        type(activity, "", 2);
        assertEquals(View.VISIBLE, activity.dialogVideoList.getVisibility());
        assertEquals(View.GONE, activity.dialogEmptyView.getVisibility());
        activity.dialogCloseButton.performClick();
        assertFalse(dialog.isShowing());

        activity.searchButton.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Back closes the dialog, and the screen clears its dialog field.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertNull(activity.dialog);
    }

    @Test
    public void gridSearchTakesKeys() throws Exception {
        Host.file("Movies/trip.mp4");
        MainActivity activity = Host.start(MainActivity.class);
        activity.searchButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Host.settle();
        // M, then X, then delete leaves "m". This shows that keys sent to the dialog edit the box
        // and that delete removes the last character.
        for (int key : new int[] {KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_DEL}) {
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals("m", activity.searchBox.getText().toString());
        Host.until(() -> activity.dialogVideoList.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aTapOnAFolderOpensItsVideosAfterTheAd() throws Exception {
        Host.file("Movies/trip.mp4");
        Host.file("Movies/party.mkv");
        MainActivity activity = Host.start(MainActivity.class);
        // The tap shows a full-screen ad first, and no activity starts until Host.closeAd closes
        // it.
        activity.videoGrid.getChildAt(0).performClick();
        assertNull(shadowOf(activity).peekNextStartedActivity());
        Host.closeAd();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The captured intent is replayed into VideoListActivity, which checks the extras that
        // carry the folder between the screens.
        Activity videos = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        assertEquals("Movies", videos.getTitle().toString());
        ListView list = (ListView) ((ViewGroup) videos.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getCount());
        // party.mkv comes before trip.mp4 because the walk sorts each directory's files.
        assertEquals("party.mkv", list.getItemAtPosition(0));
        assertEquals("trip.mp4", list.getItemAtPosition(1));
    }

    /** Types the text in the search box and waits for the filter to show the count of folders. */
    private static void type(MainVideoScreen activity, String text, int count) throws InterruptedException {
        activity.searchBox.setText(text);
        // Host.until idles the main looper between checks, so whatever the search posts runs
        // before the count is read. It fails after about five seconds.
        Host.until(() -> activity.dialogVideoList.getAdapter().getItemCount() == count);
    }

    /**
     * Names are checked in order through getChildAt, which only sees laid-out children, so every
     * name must fit on the screen.
     */
    private static void assertFolders(RecyclerView grid, int columns, String... names) {
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(columns, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(names.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i)).getText().toString());
        }
    }
}
