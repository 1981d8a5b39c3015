/*
 * Holds the mic and accompaniment paths, the video sources and the section bounds in milliseconds;
 * built through create and read directly by KtvEditPlayer in the same package.
 */
package privinix.support.player.edit;

import com.tencent.karaoke.download.model.SongPreviewInfo;

import java.util.ArrayList;

public class PlaybackRequest {
    String micPath;
    String accPath;
    SongPreviewInfo previewInfo;
    ArrayList<String> mvUrls;
    int startMs;
    /**
     * When positive, playback restarts from its start position once it reaches this many
     * milliseconds; zero or less plays to the end of the files.
     */
    int endMs;

    private PlaybackRequest(){
    }

    public static PlaybackRequest create(String micPath, String accPath,SongPreviewInfo previewInfo, int startMs, int endMs, int durationMs, ArrayList<String> backupMvUrls){
        PlaybackRequest request = new PlaybackRequest();
        request.micPath = micPath;
        request.accPath = accPath;
        request.previewInfo = previewInfo;
        request.startMs = startMs;
        request.endMs = endMs;
        request.mvUrls = backupMvUrls;
        return request;
    }
}
