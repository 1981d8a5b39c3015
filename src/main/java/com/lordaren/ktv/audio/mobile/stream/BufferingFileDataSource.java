/*
 * ExoPlayer data source for a local file that may still be growing; it waits briefly for more
 * bytes instead of ending early. The factory gives each new source a listener and an optional
 * local file with its final size. open replaces the spec's uri with that file, seeks, and sizes
 * bytesRemaining from the bytes already on disk. read serves those bytes and, when they run out
 * before the final size, polls the file length through waitForDownload to refill bytesRemaining. A
 * close stops a poll at its next 100 ms check via the opened flag.
 */
package com.lordaren.ktv.audio.mobile.stream;

import android.net.Uri;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.lordaren.ktv.log.KtvLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class BufferingFileDataSource extends BaseDataSource {

    /**
     * Carries an ExoPlayer PlaybackException error code; the deprecated constructors default it to
     * ERROR_CODE_IO_UNSPECIFIED.
     */
    public static class FileDataSourceException extends DataSourceException {

        /**
         * @deprecated Use {@link #FileDataSourceException(Throwable, int)}.
         */
        @Deprecated
        public FileDataSourceException(Exception cause) {
            super(cause, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        }

        /**
         * @deprecated Use {@link #FileDataSourceException(String, Throwable, int)}.
         */
        @Deprecated
        public FileDataSourceException(String message, IOException cause) {
            super(message, cause, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        }

        public FileDataSourceException(Throwable cause, int errorCode) {
            super(cause, errorCode);
        }

        public FileDataSourceException(String message, Throwable cause, int errorCode) {
            super(message, cause, errorCode);
        }
    }


    /**
     * A {@link DataSource.Factory} for {@link BufferingFileDataSource} instances.
     */
    public static final class BufferingFileDataSourceFactory implements Factory {

        private TransferListener transferListener;

        private File localFile;

        /**
         * Passed on only together with a non-null localFile; otherwise the created source keeps
         * C.LENGTH_UNSET and never waits inside read.
         */
        private long expectedLength = C.LENGTH_UNSET;

        public BufferingFileDataSourceFactory() {
        }

        public BufferingFileDataSourceFactory(File localFile, long expectedLength) {
            this.localFile = localFile;
            this.expectedLength = expectedLength;
        }


        @Override
        public DataSource createDataSource() {
            return createBufferingDataSource();
        }

        public BufferingFileDataSource createBufferingDataSource() {
            BufferingFileDataSource dataSource = new BufferingFileDataSource();
            if (transferListener != null) {
                dataSource.addTransferListener(transferListener);
            }

            if (localFile != null) {
                dataSource.setLocalFile(localFile, expectedLength);
            }

            return dataSource;
        }

    }

    @Nullable private RandomAccessFile randomAccessFile;
    @Nullable private Uri uri;

    /**
     * Final size the file will reach, or C.LENGTH_UNSET when unknown.
     */
    private long expectedLength = C.LENGTH_UNSET;
    /**
     * Bytes readable before the next wait; when the DataSpec gave a length, it starts as that
     * length instead.
     */
    private long bytesRemaining;
    private boolean lengthRequested;
    private boolean opened;

    public BufferingFileDataSource() {
        super(/* isNetwork= */ false);
    }

    /**
     * File length as last observed, used as the download progress mark.
     */
    private long downloadedLength;

    private File localFile;

    private void setLocalFile(File localFile, long expectedLength) {
        this.localFile = localFile;
        this.expectedLength = expectedLength;
    }


    @Override
    public long open(DataSpec dataSpec) throws FileDataSourceException {
        Uri uri = dataSpec.uri;

        // When a local file is set it is opened instead of the DataSpec uri, and its uri is
        // reported by getUri.
        if (localFile != null) {
            this.uri = uri = Uri.fromFile(localFile);
        } else {
            this.uri = uri;
        }

        // If open throws after this call, opened stays false and close skips transferEnded.
        transferInitializing(dataSpec);

        KtvLog.logInfo("BufferingFileDataSource", "open uri: " + uri);
        randomAccessFile = openFile(uri);


        // Logging only; an IOException from length() here is logged and does not stop the open.
        try {
            if (uri != null) {
                File tempFile = new File(uri.getPath());
                KtvLog.logInfo("BufferingFileDataSource", "open uri success, exist: " + tempFile.exists() +
                        ", canWrite: " + tempFile.canWrite() + ", length: " + randomAccessFile.length());
            }
        } catch (IOException e) {
            KtvLog.logWarn("BufferingFileDataSource", "open uri error: " + e);
        }

        try {
            // Example: with expectedLength 1000, any position from 1000 upward fails at once,
            // before any waiting.
            if (expectedLength != C.LENGTH_UNSET && dataSpec.position >= expectedLength) {
                throw new FileDataSourceException("position is out of range", null,
                        PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE);
            }

            downloadedLength = randomAccessFile.length();
            // Example: length 400, position 600, expected 1000; if the file reaches 650 during the
            // wait, bytesRemaining becomes 50, and if it stays at 400, it becomes -200 and open
            // fails below.
            if (dataSpec.position > downloadedLength) {
                downloadedLength = waitForDownload(dataSpec.position, 5);
            }

            // RandomAccessFile allows seeking past the end, so a position beyond the file is
            // caught by the bytesRemaining check instead.
            randomAccessFile.seek(dataSpec.position);
            lengthRequested = dataSpec.length != C.LENGTH_UNSET;
            bytesRemaining =
                    dataSpec.length == C.LENGTH_UNSET ? downloadedLength - dataSpec.position : dataSpec.length;
        } catch (IOException e) {
            throw new FileDataSourceException(e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        }

        // Negative also results when waitForDownload failed and reported 0.
        if (bytesRemaining < 0) {
            throw new FileDataSourceException(null, null, PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE);
        }
        synchronized (this) {
            opened = true;
        }

        transferStarted(dataSpec);
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws FileDataSourceException {
        // A zero-length request returns 0 without touching the file, as the DataSource read
        // contract expects.
        if (readLength == 0) {
            return 0;
        }

        try {
            // Running out of buffered bytes is only the end of input when the size is unknown, a
            // length was requested, or the file is fully downloaded.
            if (bytesRemaining == 0) {
                /*
                    EOF
                 */
                if (expectedLength == C.LENGTH_UNSET || lengthRequested) {
                    return C.RESULT_END_OF_INPUT;
                } else {
                    if (expectedLength == downloadedLength) {
                        return C.RESULT_END_OF_INPUT;
                    } else {
                        // Example: downloaded 4000, expected 10000, readLength 8192 waits for
                        // min(12192, 10000) = 10000; if the file only grows to 6000,
                        // bytesRemaining becomes 2000.
                        long buffering = downloadedLength;
                        downloadedLength = waitForDownload(Math.min(readLength + downloadedLength, expectedLength), 5);
                        bytesRemaining = downloadedLength - buffering;

                        // waitForDownload returns 0 on error, which would make this negative; the
                        // clamp makes the read below ask for 0 bytes.
                        if (bytesRemaining < 0) {
                            bytesRemaining = 0;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Failures while refilling are printed and swallowed; the read continues with whatever
            // bytesRemaining holds.
            e.printStackTrace();
        }


        // After close the handle is null, so no bytes are reported instead of dereferencing it.
        if (!opened) {
            return 0;
        }

        int bytesRead;
        try {
            // The int cast is bounded by readLength; with bytesRemaining 0 this reads 0 bytes, so
            // the caller gets 0 rather than end of input.
            bytesRead =
                    Util.castNonNull(randomAccessFile)
                            .read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
        } catch (IOException e) {
            throw new FileDataSourceException(e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        }

        // Only positive counts reduce bytesRemaining; -1 from the file passes back unchanged as
        // C.RESULT_END_OF_INPUT.
        if (bytesRead > 0) {
            bytesRemaining -= bytesRead;
            bytesTransferred(bytesRead);
        }

        return bytesRead;
    }

    /**
     * Polls the file length every 100 ms, at most loopCount times, until it reaches waitLength,
     * equals expectedLength, or the source closes. Returns the last length seen, which may still
     * be short, or 0 on any error. With loopCount 5, the caller blocks for roughly half a second
     * at most.
     */
    private long waitForDownload(long waitLength, int loopCount) {
        try {
            Log.d("BufferingFileDataSource", "waitForDownload ");
            long bufferSize = randomAccessFile.length();
            while (loopCount > 0 && bufferSize < waitLength) {
                if (expectedLength != C.LENGTH_UNSET) {
                    if (expectedLength == bufferSize) {
                        return bufferSize;
                    }
                }
                loopCount--;
                synchronized (this) {
                    // wait releases the monitor, so close can clear opened during the pause.
                    this.wait(100);
                    if (!opened) {
                        return randomAccessFile.length();
                    }
                }

                bufferSize = randomAccessFile.length();
            }
            return bufferSize;
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Nullable
    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws FileDataSourceException {
        // Cleared first so getUri returns null even if closing the file throws.
        uri = null;
        try {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        } catch (IOException e) {
            throw new FileDataSourceException(e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        } finally {
            randomAccessFile = null;
            // transferEnded runs only when open reached transferStarted, keeping the two calls
            // paired.
            if (opened) {
                synchronized (this) {
                    opened = false;
                }

                transferEnded();
            }
        }
    }

    /**
     * Maps open failures to PlaybackException codes. A uri with a query or fragment becomes a
     * runtime-check failure, and EACCES on API 21+ becomes no-permission. Other missing files
     * become file-not-found, SecurityException becomes no-permission, and any other runtime error,
     * including a null path, becomes unspecified.
     */
    private static RandomAccessFile openFile(Uri uri) throws FileDataSourceException {

        try {
            String path = Assertions.checkNotNull(uri.getPath());
            RandomAccessFile randomAccessFile = new RandomAccessFile(path, "r");

            return randomAccessFile;
        } catch (FileNotFoundException e) {
            if (!TextUtils.isEmpty(uri.getQuery()) || !TextUtils.isEmpty(uri.getFragment())) {
                throw new FileDataSourceException(
                        String.format(
                                "uri has query and/or fragment, which are not supported. Did you call Uri.parse()"
                                        + " on a string containing '?' or '#'? Use Uri.fromFile(new File(path)) to"
                                        + " avoid this. path=%s,query=%s,fragment=%s",
                                uri.getPath(), uri.getQuery(), uri.getFragment()), e,
                        PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK);
            }

            // The SDK check short-circuits first, so ErrnoChecker, and with it ErrnoException, is
            // touched only on API 21 and later.
            int errorCode =
                    Util.SDK_INT < 21 || !ErrnoChecker.isPermissionDenied(e.getCause())
                            ? PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND
                            : PlaybackException.ERROR_CODE_IO_NO_PERMISSION;
            throw new FileDataSourceException(e, errorCode);
        } catch (SecurityException e) {
            throw new FileDataSourceException(e, PlaybackException.ERROR_CODE_IO_NO_PERMISSION);
        } catch (RuntimeException e) {
            throw new FileDataSourceException(e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        }
    }

    @RequiresApi(21)
    private static final class ErrnoChecker {
        private static boolean isPermissionDenied(@Nullable Throwable cause) {
            return cause instanceof ErrnoException && ((ErrnoException) cause).errno == OsConstants.EACCES;
        }
    }
}
