/*
 * Finds video folders by walking shared storage recursively, defines the intent keys that pass a
 * folder to VideoListActivity, and shows the ad-free popup.
 */
package app.video.player.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import com.elvilor.vidsplayer.R;

import app.video.player.core.model.VideoFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    public static final String EXTRA_FOLDER_NAME = "folder_name";
    public static final String EXTRA_VIDEO_LIST = "video_list";
    /**
     * Each name is compared by the text after its last dot, after lower-casing, so clip.MKV
     * counts. A name without a dot is compared whole.
     */
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList(
            "mp4", "mkv", "avi", "mov", "3gp", "webm", "flv", "wmv", "m4v", "mpg", "mpeg", "ts");

    /**
     * Walks shared storage and gives one folder for each directory that holds video files, named
     * after that directory, in the order of the walk.
     */
    public static List<VideoFolder> getVideoFolders(Context context) {
        List<VideoFolder> folders = new ArrayList<>();
        addVideoFolders(Environment.getExternalStorageDirectory(), folders);
        return folders;
    }

    private static void addVideoFolders(File directory, List<VideoFolder> folders) {
        // listFiles gives null for an unreadable path or one that is not a directory, and that
        // quietly ends this branch.
        File[] files = directory.listFiles();
        if (files == null) return;
        // Sorting by path makes the order stable and lexicographic, both for videos within a
        // folder and for subfolders. DCIM/Camera therefore comes before Movies.
        Arrays.sort(files);
        List<String> videos = new ArrayList<>();
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isFile() && VIDEO_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1))) {
                videos.add(file.getPath());
            }
        }
        // A directory is added before its subdirectories are walked, so a parent with videos
        // precedes its children's folders. Only the last path element is kept as the name, so two
        // directories called Camera show the same name.
        if (!videos.isEmpty()) folders.add(new VideoFolder(directory.getName(), videos));
        for (File file : files) {
            if (file.isDirectory()) addVideoFolders(file, folders);
        }
    }

    /**
     * Tells of the ad-free version in a popup with a close button.
     */
    public static void openAdFreePopup(Activity activity) {
        // A null button listener still dismisses the dialog, and that is all the close button
        // does.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.ad_free)
                .setMessage(R.string.ad_free_message)
                .setPositiveButton(R.string.close, null)
                .show();
    }
}
