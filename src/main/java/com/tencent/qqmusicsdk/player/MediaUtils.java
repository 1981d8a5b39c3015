/*
 * Static helpers that check local files, classify URLs and choose the URL to play for a
 * MediaItem2. They also build VideoRequestItem entries for playback. createMediaEntry attaches
 * headers, referer and buffering files only when a copy location is passed in.
 */
package com.tencent.qqmusicsdk.player;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tencent.qqmusicsdk.player.source.MediaItem2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import privinix.support.audio.configs.AudioConfigs;
import privinix.support.datasource.BufferingFile;
import privinix.support.video.request.VideoRequestItem;

public class MediaUtils {
    /**
     * A path counts as ready only when it names a regular file with at least one byte. A null or
     * empty path gives false, and so does an existing zero-length file.
     */
    public static boolean isLocalFileReady(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return false;
        }

        File localFile = new File(localPath);
        return localFile.exists() && localFile.isFile()
                && localFile.length() > 0;
    }

    public static boolean isNetworkUrl(String url) {
        if (url == null) {
            return false;
        }

        // URLUtil recognises the http and https schemes; rtsp and rtmp are added here as streaming
        // schemes. The prefix test is case-sensitive.
        if (URLUtil.isNetworkUrl(url)) {
            return true;
        }

        return url.startsWith("rtsp:") || url.startsWith("rtmp:");
    }

    /**
     * KTV SDK mode always plays the local path. Otherwise play type 3 switches to the backup URL.
     * A null or empty local path is returned as it is.
     */
    public static String getPlayUrl(MediaItem2 mediaItem2) {
        String url = mediaItem2.getLocalPath();

        if (AudioConfigs.isKtvSdkMode()) {
            return url;
        }

        return mediaItem2.getPlayType() == 3 ? mediaItem2.getBackupUrl() : url;
    }

    /**
     * Every URL becomes an entry already marked prepared, in the same order. A null list throws
     * NullPointerException from the for-each loop.
     */
    public static List<VideoRequestItem> toMediaList(List<String> urls) {
        List<VideoRequestItem> result = new ArrayList<>();
        for (String url : urls) {
            VideoRequestItem mediaItem = new VideoRequestItem(url);
            mediaItem.setPrepared(true);
            result.add(mediaItem);
        }
        return result;
    }

    public static VideoRequestItem createMediaEntry(MediaItem2 mediaItem2,
                                                String url,
                                                boolean isDash,
                                                long bytesRequired,
                                                BufferingFile mediaCopyLocation) {
        VideoRequestItem mediaEntry = new VideoRequestItem(url);
        mediaEntry.setPrepared(isDash);
        mediaEntry.setSize(bytesRequired);

        // Without a copy location, headers and files are skipped. The bare entry is returned only
        // for a non-empty URL, and null otherwise, so callers must handle null.
        if (mediaCopyLocation == null) {
            return !TextUtils.isEmpty(url) ?
                    mediaEntry : null;
        }

        mediaEntry.setExtraHeader(mediaItem2.getExtraHeader());
        mediaEntry.setReferer(mediaItem2.getReferer());

        BufferingFile preloadFile = mediaItem2.getPreloadFile();
        // The preload file is paired with the copy location only when it already exists on disk.
        if (preloadFile != null && preloadFile.exists()) {
            mediaEntry.setFiles(mediaCopyLocation, preloadFile);
        }

        // The primary file is set to null explicitly when the copy location does not exist yet.
        if (mediaCopyLocation.exists()) {
            mediaEntry.setPrimaryFile(mediaCopyLocation);
        } else {
            mediaEntry.setPrimaryFile((BufferingFile)null);
        }
        return mediaEntry;
    }
}
