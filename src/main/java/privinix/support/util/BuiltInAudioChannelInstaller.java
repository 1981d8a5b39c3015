/*
 * Registers a receiver and output installer pair with the driver manager for each PlayerFlags
 * switch that is on. The switches are checked in a fixed order, so one call can register several
 * pairs. The FLAG_MULTI_SCORE branch first fills AudioDeviceManager so that its shared receiver
 * installer exists. After registering its pair, the FLAG_SCORE branch also installs phone mic
 * channels and starts JimiServerManager.
 */
package privinix.support.util;

import android.content.Context;

import com.aimore.privinix.audiodriver.AimAudioOutputInstaller;
import com.aimore.privinix.audiodriver.AimAudioReceiverInstaller;
import com.audiocn.karaoke.player.TlkgOutputInstaller;
import com.audiocn.karaoke.player.TlkgReceiverInstaller;
import com.loostone.puremic.aidl.client.PuremicAppManager;
import com.loostone.puremic.channel.PuremicOutputInstaller;
import com.lordaren.ktv.audio.jimi.JimiServerManager;
import com.lordaren.ktv.log.KtvLog;
import com.tp.karaoke.audiochannel.TPAudioOutputInstaller;
import com.tp.karaoke.audiochannel.TPAudioReceiverInstaller;
import com.xgimi.karoke.XgimiAudioOutputInstaller;
import com.xgimi.karoke.XgimiAudioReceiverInstaller;

import privinix.support.audio.devices.AudioDeviceDriverManager;
import privinix.support.player.PlayerFlags;

public class BuiltInAudioChannelInstaller {

    public static void installBuiltInAudioChannel(
            AudioDeviceDriverManager audioDeviceDriverManager,
            Context context) {
        KtvLog.logInfo("KaraokeInitializer",
                "installBuiltInAudioChannel aimore: " + PlayerFlags.FLAG_DEFAULT + ", lushi:" + PlayerFlags.FLAG_MULTI_SCORE + ", tianpu: " + PlayerFlags.FLAG_LOUDNESS + ", tianlai:" + PlayerFlags.FLAG_SAVE_PCM + ", jimi:" + PlayerFlags.FLAG_SCORE);

        // The branches are independent ifs, not else-ifs.
        if (PlayerFlags.FLAG_DEFAULT)
            audioDeviceDriverManager.registerInstaller(
                    new AimAudioReceiverInstaller(),
                    new AimAudioOutputInstaller());
        if (PlayerFlags.FLAG_MULTI_SCORE) {
            KtvLog.logError("KaraokeInitializer", "===initLushi()===");
            // This must run before registering, because it creates
            // AudioDeviceManager.receiverInstaller, which would otherwise still be null on the
            // first call.
            AudioDeviceManager.initAdaptDevices();
            // Any exception from entering the app is swallowed, so the registration below still
            // happens.
            try {
                PuremicAppManager.enterApp(context.getApplicationContext());
            } catch (Exception e) {
            }
            audioDeviceDriverManager.registerInstaller(
                    AudioDeviceManager.receiverInstaller,
                    new PuremicOutputInstaller());
        }
        if (PlayerFlags.FLAG_LOUDNESS) {
            KtvLog.logError("KaraokeInitializer", "===install TP===");
            audioDeviceDriverManager.registerInstaller(
                    new TPAudioReceiverInstaller(),
                    new TPAudioOutputInstaller());
        }
        // Construction and registration are wrapped together, so an exception is logged, this pair
        // is skipped and the later flags are still processed.
        if (PlayerFlags.FLAG_SAVE_PCM) {
            try {
                KtvLog.logError("KaraokeInitializer", "===install TL===");
                audioDeviceDriverManager.registerInstaller(
                        new TlkgReceiverInstaller(context),
                        new TlkgOutputInstaller(context));
            } catch (Exception e2) {
                KtvLog.logError("KaraokeInitializer", "install TL error: " + e2.toString());
            }
        }
        if (PlayerFlags.FLAG_SCORE) {
            KtvLog.logError("KaraokeInitializer", "===isJimi()===");
            audioDeviceDriverManager.registerInstaller(
                    new XgimiAudioReceiverInstaller(context),
                    new XgimiAudioOutputInstaller(context, true));
            // Runs only after the pair is registered, and the server is started last.
            audioDeviceDriverManager.installPhoneMicChannels();
            JimiServerManager.start();
        }
    }

}
