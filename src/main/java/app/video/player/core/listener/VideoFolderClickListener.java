/*
 * Callback through which VideoFolderAdapter hands a tapped folder, and the list it indexes, to the
 * activity.
 */
package app.video.player.core.listener;

import app.video.player.core.model.VideoFolder;

import java.util.List;

/**
 * Told when a folder of a list is tapped; position indexes the list given.
 */
public interface VideoFolderClickListener {
    void onVideoClick(List<VideoFolder> videos, int position);
}
