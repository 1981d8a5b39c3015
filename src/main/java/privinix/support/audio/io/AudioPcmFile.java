/*
 * Writes PCM audio chunks into a file, as a WAV file when an AudioConfig is given. Work runs
 * either on the caller's thread or, after useAsync(), on a Handler looper. write(), seek() and
 * close() each either act directly or post a WRITE_BUFFER, SEEK or CLOSE message, so in async mode
 * file writes, seeks and closing run one after another on the looper thread. The file is created
 * on the first non-empty write, and each chunk may first pass through an Encryptor. A
 * RockchipFileWriter then places the bytes at the file position carried in offset. With a config,
 * 44 bytes are reserved at the start, and finishFile() fills the header with the final sizes.
 */
package privinix.support.audio.io;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lordaren.ktv.common.util.AppConfig;
import com.lordaren.ktv.log.KtvLog;

import quavolix.common.utils.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import privinix.support.audio.source.AudioConfig;
import privinix.support.audio.utils.AudioUtils;
import privinix.support.audio.utils.LogWriter;
import privinix.support.buffer.ByteBufferPool;
import privinix.support.buffer.PooledByteBuffer;
import privinix.support.buffer.PooledSampleBuffer;

public class AudioPcmFile implements AudioFileSink {
    private final LogWriter logger;
    /**
     * The presence of this file turns on logger auto-flush, but only in the no-argument
     * constructor.
     */
    private static final File DEBUG_FILE = new File("/sdcard/.debug_pcm_reader");

    private File targetFile;
    private AudioConfig config;
    private RandomAccessFile randomAccessFile = null;
    private AudioFileSink.Encryptor encryptor;
    private ByteBufferPool bufferPool;

    /**
     * Set under the object lock by close(); write() and seek() check it so later calls do nothing.
     * finished, by contrast, is set by finishFile() and is checked by the handler to drop queued
     * work.
     */
    private boolean closed = false;
    private boolean finished = false;
    /**
     * Becomes true only through useAsync() when a looper was supplied; it decides whether work
     * runs inline or is posted to handler.
     */
    private boolean asyncMode = false;
    private WriteHandler handler = null;
    private boolean hasData = false;
    private boolean active = true;
    private boolean firstBufferWritten = false;
    private AbstractRandomAccessWriter writer;


    public AudioPcmFile() {
        logger = new LogWriter("AudioPcmFile", false);
        logger.setAutoFlush(FileUtils2.exists(DEBUG_FILE));
    }

    /**
     * A null config means headerless PCM. A null looper leaves handler null, so useAsync() keeps
     * synchronous mode.
     */
    public AudioPcmFile(File targetFile, AudioConfig config, Looper looper) {
        this.targetFile = targetFile;
        this.config = config;
        this.logger = new LogWriter("AudioPcmFile", false);
        if (null != looper) {
            handler = new WriteHandler(looper);
        }
        // Supplies the buffers that hold copies of chunks while they wait in the handler queue.
        bufferPool = new ByteBufferPool("AudioPcmFile", 2, true);
    }

    @Override
    public void setEncryptor(Encryptor encryptor) {
        this.encryptor = encryptor;
        KtvLog.logInfo("AudioPcmFile","setEngine: "+(encryptor != null)+", isEnabled: "+(logger.isReady()));
    }

    @Override
    public void setEnabled(boolean enabled) {
        logger.setAutoFlush(enabled);
    }

    /**
     * Same as passing a null config, so the result is a raw PCM file without a WAV header.
     */
    public AudioPcmFile(File videoFile, Looper looper) {
        this(videoFile, null, looper);
    }

    @Override
    public final void useAsync() {
        if (handler != null) {
            asyncMode = true;
        } else {
            asyncMode = false;
        }
    }

    public boolean hasTargetFile() {
        return targetFile != null;
    }

    @Override
    public File getFile() {
        return targetFile;
    }

    /**
     * Performs the actual write on the current thread: it opens the file on first use, encrypts
     * into a pooled buffer if needed, then hands the bytes to writer. Called inline in sync mode
     * and from WriteHandler in async mode.
     */
    private void writeBuffer(byte[] data, int offset, int len) throws Throwable {
        if (targetFile == null || len <= 0) {
            return;
        }

        // hasData is only reported by toString.
        hasData = true;
        if (randomAccessFile == null) {
            logger.write("createNew targetFile=" + targetFile + "size=" + len);
            // Whatever exists at the target path is removed before the first chunk, so every
            // instance starts a fresh file. Creation errors are only printed; RandomAccessFile in
            // "rw" mode below creates the file if it is still missing.
            FileUtils2.deleteRecursively(targetFile);
            try {
                if (!targetFile.getParentFile().exists()) {
                    targetFile.getParentFile().mkdirs();
                }
                targetFile.createNewFile();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            logger.write("createNew targetFile : " + targetFile.getAbsolutePath() + " ,firstSize=" + len + ", startPosition=" + offset);
            randomAccessFile = new RandomAccessFile(targetFile, "rw");
            logger.write("create file " + targetFile);
        }

        PooledSampleBuffer temp = null;


        if (encryptor != null) {

            // Encryption runs on a pooled buffer filled from data, not on data itself.
            temp = PooledSampleBuffer.obtainCleared(len);
            temp.putBytes(data, len);

            // A negative offset carries no explicit position, so the encryptor gets the channel's
            // current position. For example, offset -1 after 1000 bytes have been written gives
            // start 1000.
            int start = offset >= 0 ? offset : (int) randomAccessFile.getChannel().position();
            int length = encryptor.encrypt(start, temp.getData(), temp.getEffectiveSize());

            // Only a positive result switches the write to the encrypted buffer; otherwise the
            // original bytes are written.
            if (length > 0) {
                data = temp.getData();
                len = temp.getEffectiveSize();
            }

            if (length != len) {
                logger.write("length: " + length + ", size: " + len);
            }
        }
        if (writer == null) {
            // Built once after the file is opened. With a config, it first moves to byte 44 so
            // audio never lands in the space the WAV header will use.
            writer = new RockchipFileWriter(randomAccessFile, AppConfig.ChannelUtils.isSequentialWrite());
            if (hasConfig()) {
                int skipLength = 44;
                logger.write("isWavFile = true skipLength=" + skipLength);
                writer.seek(skipLength);
            }
        }
        if (writer != null) {
            // offset is passed on as the target file position, not as an array index;
            // RockchipFileWriter always writes starting at data[0].
            writer.write(data, offset, len);
        }
        // Released only after the write, because data may point into this buffer's array.
        if (temp != null) {
            temp.release();
        }
    }

    @Override
    public void write(byte[] data, int offset, int len) throws Throwable {
        // Controls only a one-time log line, and is set even when the call is then ignored.
        if (!firstBufferWritten) {
            logger.write("write first buffer : "+len);
            firstBufferWritten = true;
        }
        //判断是文件已经关闭
        synchronized (this) {
            if (closed) {
                return;
            }
        }

        if (len <= 0) {
            return;
        }

        if (!asyncMode) {
            writeBuffer(data, offset, len);
        } else {
            // The copy starts at index 0 of data; offset travels with the buffer and is later used
            // as the file position.
            PooledByteBuffer buffer = bufferPool.obtain(len);
            System.arraycopy(data, 0, buffer.getData(), 0, len);
            buffer.setEffectiveSize(len);
            buffer.offset = offset;
            //再判断一次，防止在写入队列期间关闭
            synchronized (this) {
                if (closed) {
                    return;
                }
            }

            // The handler releases this buffer after writing it, or straight away if the file is
            // already finished.
            Message.obtain(handler, WRITE_BUFFER, buffer).sendToTarget();
        }
    }

    private static final int WRITE_BUFFER = 1;
    private static final int SEEK = 2;
    private static final int CLOSE = 3;

    /**
     * Runs on the looper given to the constructor and handles messages one at a time in posting
     * order. A CLOSE queued behind writes therefore runs after them, and the finished checks drop
     * any write or seek handled after it.
     */
    private class WriteHandler extends Handler {
        WriteHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WRITE_BUFFER: {
                    if (msg.obj instanceof PooledByteBuffer) {
                        PooledByteBuffer buffer = (PooledByteBuffer) msg.obj;
                        //此处判断覆盖很广泛，由于文件是异步写入，而关闭是主线程，所以可能写到一半调用了关闭
                        if (finished) {
                            buffer.release();
                            return;
                        }
                        try {
                            writeBuffer(buffer.getData(), buffer.offset, buffer.getEffectiveSize());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        } finally {
                            buffer.release();
                        }
                    }
                    break;
                }
                case SEEK: {
                    if (finished) {
                        return;
                    }
                    seekToMs(msg.arg1);
                    break;
                }
                case CLOSE: {
                    finishFile();
                    break;
                }

            }
        }
    }

    /**
     * Counts audio bytes: the file length minus the 44-byte header when a config is set, clamped
     * at 0. For example, an 88244-byte file gives 88200, and a file still shorter than 44 bytes
     * gives 0.
     */
    private int dataLength() throws IOException {
        if (hasConfig()) {
            long size = randomAccessFile.length() - 44;
            if (size < 0) {
                return 0;
            }
            return (int) size;
        } else {
            return (int) randomAccessFile.length();
        }
    }

    /**
     * Only the first call gets past the lock. With no target file nothing else happens; otherwise
     * the header write and file close run inline, or as a CLOSE message queued after pending
     * writes.
     */
    @Override
    public void close() throws IOException {
        //判断文件是否已经关闭，如果未关闭则置状态
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }

        logger.write("AudioPcmFile.close() " + targetFile);

        if (!hasTargetFile()) {
            return;
        }

        if (!asyncMode) {
            finishFile();
        } else {
            Message.obtain(handler, CLOSE).sendToTarget();
        }
    }
    private void finishFile() {
        // Set first so that writes and seeks still queued on the handler are discarded.
        finished = true;
        if (hasConfig()) {
            try {
                writeWavHeader(randomAccessFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        close();
    }

    private boolean hasConfig() {
        return config != null;
    }

    //在文件开头写入44字节的wav头
    private void writeWavHeader(RandomAccessFile file) throws IOException {
        // No RandomAccessFile exists when nothing was ever written, so no header is written then.
        if (file == null) return;
        file.seek(0);
        file.writeBytes("RIFF");
        int len = dataLength();
        file.writeInt(Integer.reverseBytes(len + 44 - 8));
        file.writeBytes("WAVE");
        file.writeBytes("fmt ");
        // 16 is the fmt chunk size, and the following 1 marks uncompressed PCM.
        file.writeInt(Integer.reverseBytes(16));
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeShort(Short.reverseBytes((short) config.channels));
        file.writeInt(Integer.reverseBytes((int) config.sampleRate));
        file.writeInt(Integer.reverseBytes((int) (config.sampleRate * config.channels * 16 / 8)));
        file.writeShort(Short.reverseBytes((short) (config.channels * 16 / 8)));
        file.writeShort(Short.reverseBytes((short) 16));
        file.writeBytes("data");
        file.writeInt(Integer.reverseBytes(len));
    }

    @Override
    public String toString() {
        return "AudioPcmFile{" +
                "targetFile=" + targetFile +
                ",length = " + targetFile.length() +
                ",exists=" + targetFile.exists() +
                ", randomAccessFile=" + randomAccessFile +
                ", isClosed=" + closed +
                ", hasData=" + hasData +
                ", config=" + config +
                '}';
    }

    @Override
    public void seek(long position) {
        synchronized (this) {
            if (closed) {
                return;
            }
        }

        int timeMs = (int) position;
        if (timeMs < 0) {
            timeMs = 0;
        }

        if (!asyncMode) {
            seekToMs(timeMs);
        } else {
            Message.obtain(handler, SEEK, timeMs, 0).sendToTarget();
        }
    }

    /**
     * Converts the time to a byte offset with AudioUtils.timeMsToBytePosition and adds 44 when a
     * config is set. The writer then truncates or extends the file to that point. Before the first
     * write there is no writer, so the seek does nothing.
     */
    private synchronized void seekToMs(int timeMs) {
        int skipLength = AudioUtils.timeMsToBytePosition(timeMs);
        if (skipLength < 0) {
            skipLength = 0;
        }
        if (hasConfig()) {
            skipLength += 44;
        }
        try {
            if (writer != null) {
                writer.seek(skipLength);
            }
        } catch (Throwable throwable) {
            // seek 失败时忽略
        }
    }

}
