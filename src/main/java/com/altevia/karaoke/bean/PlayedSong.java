package com.altevia.karaoke.bean;

/**
 * A song that has been sung: its id (mid), name and singer.
 */
public class PlayedSong {
    /**
     * All fields are final and there are no setters, so a different song always needs a new
     * instance.
     */
    private final String mId;
    private final String songName;
    private final String singerName;

    public PlayedSong(String mId, String songName, String singerName) {
        this.mId = mId;
        this.songName = songName;
        this.singerName = singerName;
    }

    public String getmId() {
        return mId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSingerName() {
        return singerName;
    }
}
