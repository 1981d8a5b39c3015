package com.altevia.karaoke.bean;

import com.altevia.karaoke.utils.SPUtils;
import org.robolectric.RuntimeEnvironment;

/** What a fresh start of the app on a one-screen box sees, for the play tests (the JVM keeps the app's statics between tests). */
final class PlayStart {
    static void fresh() {
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        // Not the first launch, and the user chose the one-screen show mode in the settings.
        sp.setLaunched();
        sp.saveShowSwitch(false);
        PlayMedia.isShowScreen = false;
        PlayMedia.hasPublicPlay = true;
        // This is false so that the tests can wait for the start to set it again.
        PlayMedia.hasPlayLocalVideo = false;
        PlayMedia.refreshTheToken.set(false);
        PlayMedia.selectedSongList.clear();
    }
}
