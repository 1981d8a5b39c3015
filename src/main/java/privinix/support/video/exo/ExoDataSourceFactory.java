/*
 * Gives ExoPlayer a new ExoDataSource for each request. All of them share the constructor's
 * session, so closing any one closes it.
 */
package privinix.support.video.exo;

import com.google.android.exoplayer2.upstream.DataSource;

import privinix.support.video.request.VideoRequestItem;

public final class ExoDataSourceFactory implements DataSource.Factory {
    private VideoRequestItem session;

    public ExoDataSourceFactory(VideoRequestItem session) {
        this.session = session;
    }

    @Override
    public DataSource createDataSource() {
         return new ExoDataSource(session);
    }
}
