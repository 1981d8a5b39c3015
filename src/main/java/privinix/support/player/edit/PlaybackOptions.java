/*
 * Optional inputs for editPlaybackStart: preview data for the main video, the video switch and
 * backup video URLs.
 */
package privinix.support.player.edit;

import com.tencent.karaoke.download.model.SongPreviewInfo;

import java.util.ArrayList;

public class PlaybackOptions {
    public SongPreviewInfo songPreviewInfo;

    public boolean videoEnabled;

    public ArrayList<String> backupMvUrls;


}
