/*
 * Picks the player for a song type: types 0, 3, 8 and 11 always get a speaker from
 * AudioSpeakerFactory, and any other type gets AudioExoRender when useExo is set. Each player gets
 * a label through setDataSource and the song type through seekTo.
 */
package privinix.support.audio;

import android.os.Looper;

public class AudioPlayerFactory {

    public static AudioPlayer create(MixFileRequest request, int songType, AudioPlayerCallback listener, Looper looper, boolean useExo, boolean useAdpEcho) {
        AudioPlayer player = null;
        // For example, type 13 reaches createDefaultSpeaker only when useExo is false, other
        // unlisted types a mix speaker; request and useAdpEcho go to speakers only.
        if (!useExo || songType == 0 || songType == 8
                || songType == 3 || songType == 11) {
            if (songType == 0) {
                player = AudioSpeakerFactory.getInstance().createKaraokeSpeaker(request, listener, looper, true, useAdpEcho, true);
                player.setDataSource("K歌");
            } else if (songType == 8) {
                player = AudioSpeakerFactory.getInstance().createPracticeSpeaker(request, listener, looper);
                player.setDataSource("SONG_TYPE_PRACTICE");
            } else if (songType == 11) {
                player = AudioSpeakerFactory.getInstance().createPracticeListenSpeaker(listener, looper);
                player.setDataSource("SONG_TYPE_PRACTICE_LISTEN");
            } else if (songType == 3) {
                player = AudioSpeakerFactory.getInstance().createPriviNixAccompanimentSpeaker(listener, looper);
                player.setDataSource("SONG_TYPE_PRIVINIX_LISTEN");
            } else if (songType == 13) {
                player = AudioSpeakerFactory.getInstance().createDefaultSpeaker(listener, looper);
                player.setDataSource("SONG_BACKGROUND_LISTEN");
            } else {
                player = AudioSpeakerFactory.getInstance().createMixSpeaker(request, listener, looper);
                player.setDataSource("其他");
            }
        } else {
            // create already passes songType to seekTo, so this branch returns before the shared
            // call below.
            player = AudioExoRender.create(songType, listener, looper);
            player.setDataSource("SongType:" + songType);
            return player;
        }
        player.seekTo(songType);
        return player;
    }

}
