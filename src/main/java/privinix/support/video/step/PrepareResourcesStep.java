package privinix.support.video.step;

import com.lordaren.ktv.audio.exceptions.PlayException;
import com.lordaren.ktv.audio.model.SongInfoModel;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.lordaren.ktv.common.util.GlobalConfig;
import com.lordaren.ktv.config2.SdkConfig;
import com.lordaren.ktv.player.preload.tv.SongPreloadTask;
import com.tencent.karaoke.download.model.QuicklyPlayInfo;
import com.tencent.karaoke.download.request.RequestGroup;
import com.tencent.karaoke.download.request.RequestGroupListener;
import com.tencent.karaoke.download.request.SongResourceDownloader;

import java.util.concurrent.atomic.AtomicBoolean;

import privinix.support.video.ktv.KtvPlayRequestChain;
import privinix.support.video.ktv.Task2;

/**
 * Preload step that downloads the song's resources until playback can start (quick start reached
 * or the audio is complete), reporting progress to the chain. The downloader is attached to the
 * chain, so cancelling the chain cancels the download.
 */
public class PrepareResourcesStep extends Task2 implements RequestGroupListener {
    /**
     * Resource, quick-start and audio callbacks can each signal readiness, and a failure may
     * follow; only the first outcome moves the chain, once.
     */
    private final AtomicBoolean done = new AtomicBoolean(false);
    private KtvPlayRequestChain chain;

    @Override
    public void execute(KtvPlayRequestChain chain) throws Throwable {
        this.chain = chain;
        SongInfoObject songInfo = chain.getSongInfo();
        // Video is fetched only for songs marked for offline download while video download is
        // enabled.
        boolean downloadVideo = songInfo.isOfflineDownload() && GlobalConfig.INSTANCE.isEnableDownloadMv();
        SongResourceDownloader task = new SongPreloadTask(songInfo, true, false, downloadVideo,
                SdkConfig.getInstance().getImei());
        task.setRequestTag(chain.getRequestTag());
        // Stored under the SongResourceDownloader class so the chain can find and cancel it; done
        // before starting, so a cancel can reach it before any callback.
        chain.putAttachment(SongResourceDownloader.class, task);
        task.startDownload(this);
    }

    private void finish() {
        if (done.compareAndSet(false, true)) {
            chain.start();
        }
    }

    @Override
    public void onProgress(RequestGroup group, int progress) {
        // Not guarded by done, so progress keeps reaching the chain after the step has finished.
        chain.reportProgress(progress);
    }

    @Override
    public void onFail(RequestGroup group, int errorCode, String msg) {
        if (done.compareAndSet(false, true)) {
            chain.processError(new PlayException(errorCode, msg));
        }
    }

    @Override
    public void onResourceDownloaded(RequestGroup downloadRequestGroup, SongInfoModel songInfo) {
        finish();
    }

    @Override
    public void onStartPlay(RequestGroup group, SongInfoModel songInfo, QuicklyPlayInfo completeOne, boolean isQuicklyPlay) {
        finish();
    }

    /**
     * Readiness comes from the other callbacks; this one moves nothing.
     */
    @Override
    public void onPlayStart(RequestGroup requestGroup, boolean preLoadQuicFinish) {
    }

    @Override
    public void onAudioDownloaded(RequestGroup requestGroup, SongInfoModel songInfo) {
        finish();
    }
}
