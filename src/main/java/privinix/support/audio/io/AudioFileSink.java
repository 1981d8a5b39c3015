/*
 * Defines a closable audio sink that takes raw byte chunks for one file. It can seek by time, pass
 * data through an optional Encryptor and switch to asynchronous writing.
 */
package privinix.support.audio.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public interface AudioFileSink extends Closeable {

    void useAsync();

    void seek(long positionMs);

    void setEncryptor(Encryptor encryptor);

    void setEnabled(boolean enabled);

    void write(byte[] data, int offset, int len) throws Throwable;

    File getFile();

    void close() throws IOException;

    abstract class AbstractRandomAccessWriter{
        protected final RandomAccessFile file;

        public AbstractRandomAccessWriter(RandomAccessFile file){
            this.file = file;
        }

        protected abstract void write(byte[] data, int offset, int len) throws IOException;
        public abstract void seek(int skipLength) throws IOException;
    }

    interface Encryptor{
        /**
         * Transforms len bytes of data for stream position start. AudioPcmFile writes the
         * transformed buffer only when the returned length is positive.
         */
        int encrypt(int start, byte[] data, int len);
    }
}
