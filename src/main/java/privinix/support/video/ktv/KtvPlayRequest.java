/*
 * Describes one song playback: the song and start offset, a second-buffer flag, the replay,
 * prepared and download-done state, and the media holder and media item that later steps attach.
 * setSong also pushes the song into an embedded KaraokePlayRequest, and setReplayed writes through
 * to the song object, so both stay in step with this request. Listeners given to addListeners go
 * into a composite, which getListener hands out. Instances come only from create() or copy().
 */
package privinix.support.video.ktv;

import com.tencent.qqmusicsdk.player.source.MediaItem2;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.lordaren.ktv.player.api.KaraokePlayRequest;
import com.lordaren.ktv.player.api.KaraokePlayerListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import privinix.support.video.ktv.listener.CompositePlayerListener;
import privinix.support.video.ktv.media.PlaybackChain;
import privinix.support.video.renderscreen.RenderType;

public final class KtvPlayRequest {
    private SongInfoObject songInfo;
    private long startTime;
    private boolean secondBuffer;
    private Object tag;
    private RenderType downloadCallback;
    private KaraokePlayerListener listener;
    /**
     * Shared by reference with every copy made by copy().
     */
    private Map<String, Object> extras = new HashMap<>();
    private boolean replayed;
    private boolean prepared;
    /**
     * Assigned at construction; no method here sets it to null.
     */
    private CompositePlayerListener listenerGroup = new CompositePlayerListener();

    private PlaybackChain mediaHolder;
    private MediaItem2 mediaRequest;
    private int selectedQuality;
    private boolean downloadDone = false;
    private KaraokePlayRequest playRequest;

    /**
     * Private, so instances are made only through create().
     */
    private KtvPlayRequest() {
        replayed = false;
        secondBuffer = false;
        playRequest = new KaraokePlayRequest();
        replayed = false;
        prepared = false;
    }

    public KaraokePlayRequest getPlayRequest() {
        return playRequest;
    }

    public static KtvPlayRequest create() {
        return new KtvPlayRequest();
    }

    public KtvPlayRequest setSong(SongInfoObject songInfoObject, long startTime) {
        this.startTime = startTime;
        this.songInfo = songInfoObject;
        playRequest.setSongInfoObject(songInfoObject);
        return this;
    }

    public KtvPlayRequest setSecondBuffer(boolean secondBuffer) {
        this.secondBuffer = secondBuffer;
        return this;
    }

    public boolean isSecondBuffer() {
        return this.secondBuffer;
    }

    public SongInfoObject getSongInfo() {
        return songInfo;
    }

    public KaraokePlayerListener getListener() {
        // Because listenerGroup is assigned at construction and never nulled, the composite is
        // what callers receive here.
        if (listenerGroup != null) {
            return listenerGroup;
        }
        return listener;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof KtvPlayRequest)) {
            return false;
        }
        KtvPlayRequest tmp = (KtvPlayRequest) o;
        // Songs are compared with equals, while render type and listener are compared by identity;
        // start time, flags, extras and quality take no part.
        return Objects.equals(this.songInfo,
                tmp.songInfo) && this.downloadCallback == tmp.downloadCallback
                && this.listener == tmp.listener;
    }

    protected KtvPlayRequest setRenderType(RenderType downloadCallback) {
        this.downloadCallback = downloadCallback;
        return this;
    }

    public String getMid() {
        return songInfo != null ? songInfo.getMid() : null;
    }

    public boolean hasSong() {
        return songInfo != null;
    }

    public void setSelectedQuality(int selectedQuality) {
        this.selectedQuality = selectedQuality;
    }

    public int getSelectedQuality() {
        return selectedQuality;
    }

    public void setMediaHolder(PlaybackChain mediaHolder) {
        this.mediaHolder = mediaHolder;
    }

    public PlaybackChain getMediaHolder() {
        return mediaHolder;
    }

    public void setMediaRequest(MediaItem2 mediaRequest) {
        this.mediaRequest = mediaRequest;
    }

    public MediaItem2 getMediaRequest() {
        return mediaRequest;
    }

    /**
     * Carries over the song, start time, second-buffer flag, tag and single listener, and shares
     * the extras map. Render type, quality, media holder and item, composite listeners and the
     * replay, prepared and download-done flags start fresh.
     */
    public KtvPlayRequest copy() {
        KtvPlayRequest result = KtvPlayRequest.create();
        result.setSong(this.songInfo, this.startTime);
        result.setSecondBuffer(this.secondBuffer);
        result.tag = tag;
        result.extras = extras;
        result.listener = listener;
        return result;
    }

    public void addListeners(List<KaraokePlayerListener> listeners) {
        // Replaces the composite's global listener list as a whole; clearListeners passes null to
        // drop it.
        listenerGroup.setGlobalListeners(listeners);
    }

    public void clearListeners() {
        listenerGroup.setGlobalListeners(null);
    }

    public String getCoverImage() {
        return songInfo != null ? songInfo.getMvCoverImage() : null;
    }

    /**
     * For song types 0 and 3, MV is allowed only when original vocals are preferred; every other
     * type allows it. Example: type 3 with preferOriVocal false gives false, and type 1 gives
     * true. A song must be set first.
     */
    public boolean isMvAllowed(boolean preferOriVocal) {
        int songType = songInfo.getSongType();
        if (songType != 3 && songType != 0) {
            return true;
        }
        if (preferOriVocal) {
            return true;
        }
        return false;
    }

    public long getDurationMs() {
        if (songInfo == null) {
            return 0;
        }
        // Returns 0 when no song is set; otherwise the duration is scaled by 1000 in long
        // arithmetic.
        return songInfo.getDuration() * 1000L;
    }

    public boolean isDownloadDone() {
        return downloadDone;
    }

    public void setDownloadDone(boolean downloadDone) {
        this.downloadDone = downloadDone;
    }

    public KtvPlayRequest setReplayed(boolean isReplayed) {
        this.replayed = isReplayed;
        // Mirrors the flag onto the song object, so code holding only the song sees it too.
        if (songInfo != null) {
            songInfo.setReplayed(isReplayed);
        }
        return this;
    }

    public boolean isReplayed() {
        return this.replayed;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    @Override
    public String toString() {
        return "KtvPlayRequest" +
                " isReplayed: " + replayed +
                ", isDownloadDone: " + downloadDone +
                ", song: " + songInfo;
    }
}
