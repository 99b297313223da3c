/*
 * Pairs a directory's name with its video paths, as AppUtils.getVideoFolders builds them. The list
 * is kept as passed, so whoever built it still shares it.
 */
package app.video.player.core.model;

import java.util.List;

/**
 * A folder of shared storage that holds videos: its name and the paths of its videos.
 */
public class VideoFolder {
    private final String folderName;
    private final List<String> videoList;

    public VideoFolder(String folderName, List<String> videoList) {
        this.folderName = folderName;
        this.videoList = videoList;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<String> getVideoList() {
        return videoList;
    }
}
