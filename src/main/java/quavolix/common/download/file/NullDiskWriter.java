/*
 * Writer that DownloadCommand uses when a request has no source; read() always reports 0 bytes on
 * disk, and getInstance() returns the shared INSTANCE.
 */
package quavolix.common.download.file;

import quavolix.common.download.DownloadSource;

import java.io.IOException;

public final class NullDiskWriter extends DownloadSource {
    public static final NullDiskWriter INSTANCE = new NullDiskWriter();

    public NullDiskWriter() {
    }

    public static NullDiskWriter getInstance() {
        return INSTANCE;
    }

    @Override
    public String toString() {
        return "NullDiskWriter";
    }

    @Override
    public int read() throws IOException {
        return 0;
    }
}
