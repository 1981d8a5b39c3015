/*
 * Hook that can replace each downloaded chunk; the default returns the chunk unchanged.
 */
package quavolix.common.download;

import quavolix.common.download.io.ByteChunk;

public abstract class Interceptor2 {
    protected ByteChunk intercept(DownloadRequest request, DownloadSource downloadSource, ByteChunk chunk) throws Throwable {
        return chunk;
    }
}
