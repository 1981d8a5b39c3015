/*
 * Adapts the MediaDataSource of a VideoRequestItem to ExoPlayer's DataSource interface. ExoPlayer
 * calls open to position the underlying source at the requested byte offset, then calls read until
 * it gets -1, then calls close, which ends transfer reporting and closes the session itself.
 */
package privinix.support.video.exo;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.log.KtvLog;

import quavolix.common.app.AppInfo;
import quavolix.common.utils.Logger2;
import quavolix.common.utils.ResourceUtils;

import java.io.IOException;

import privinix.support.datasource.MediaDataSource;
import privinix.support.video.VideoLogger;
import privinix.support.video.request.VideoRequestItem;

public final class ExoDataSource extends BaseDataSource {
    private static final Logger2.LogBuilder log = Logger2.tag("ExoDataSource");
    private VideoRequestItem session;

    public ExoDataSource(VideoRequestItem session) {
        // Passing true marks this as a network source for ExoPlayer's transfer listeners.
        super(true);
        this.session = session;
    }

    @Override
    public Uri getUri() {
        // Always returns a loopback URI built from a string resource, whatever DataSpec was passed
        // to open.
        return Uri.parse(AppInfo.getCurrentApplication().getString(R.string.url_http) + "127.0.0.1");
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        MediaDataSource ds = session.getDataSource();
        // The int is used only by the log check below. A position past the int range can truncate
        // to a smaller positive value: 4294967396 casts to 100, which is logged. The open call
        // still gets the full long.
        int position = (int) dataSpec.position;
        if (position < dataSpec.position && position > 0) {
            VideoLogger.logError("ExoDataSource", "Error Media Meta info " + dataSpec.position + " is not " + position);
        }
        // Returns -1 (unknown length) when the open succeeds, so the player reads until
        // read returns -1.
        boolean open = ds.open(dataSpec.position);
        if (open) {
            transferStarted(dataSpec);
            return -1;
        }

        throw new IOException("Failed to open data source at " + dataSpec.position);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int ret = session.getDataSource().read(buffer, offset, readLength);
        // Codes of -2 and below from the media source become -1, so ExoPlayer treats them as end
        // of input.
        if (ret <= -2) {
            VideoLogger.logWarn("ExoDataSource", " ret =" + ret);
            ret = -1;
        }
        bytesTransferred(ret);
        return ret;
    }

    @Override
    public void close() {
        log.log("call close()");
        // transferEnded is guarded so that a failure there is only logged and the session below
        // still gets closed.
        try {
            transferEnded();
        } catch (Exception e) {
            KtvLog.logError("ExoDataSource", "call close error: " + e);
        }
        ResourceUtils.closeQuietly(session);
    }
}
