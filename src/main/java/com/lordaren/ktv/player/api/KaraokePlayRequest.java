/*
 * Bundles the SongInfoObject to play with a string-keyed map of extra values. setSongInfoObject
 * returns this so calls can be chained, and getMid reads through to the song, giving null when no
 * song is set.
 */
package com.lordaren.ktv.player.api;

import com.lordaren.ktv.audio.model.SongInfoObject;

import java.util.HashMap;
import java.util.Map;

public class KaraokePlayRequest {
    private SongInfoObject songInfoObject;

    private final Map<String, Object> extras = new HashMap<>();

    public KaraokePlayRequest() {

    }

    public SongInfoObject getSongInfoObject() {
        return songInfoObject;
    }

    public KaraokePlayRequest setSongInfoObject(SongInfoObject songInfoObject) {
        this.songInfoObject = songInfoObject;
        return this;
    }

    public String getMid() {
        return this.songInfoObject != null ? this.songInfoObject.getMid() : null;
    }

    /**
     * Null keys and null values are dropped silently, so no stored value is ever null. putExtra(k,
     * null) leaves an earlier value for k in place, so use removeExtra to clear it.
     */
    public void putExtra(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            return;
        }
        extras.put(key, value);
    }

    public void removeExtra(String key) {
        if (key == null) {
            return;
        }
        extras.remove(key);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    /**
     * Returns a new HashMap copy, so changes to the returned map do not reach the request,
     * although the value objects themselves are shared.
     */
    public Map<String, Object> getExtras() {
        return new HashMap<>(extras);
    }

    @Override
    public String toString() {
        // Prints only the extras' keys, not their values, and the song's simple info or null.
        return "KaraokePlayRequest{" +
                "song=" + (songInfoObject != null ? songInfoObject.getSimpleInfo() : null) +
                ", extras=" + extras.keySet() +
                '}';
    }

}
