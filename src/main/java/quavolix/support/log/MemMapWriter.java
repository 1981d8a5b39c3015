/*
 * Single background thread that owns the MapMemLogger and performs all file work in message order.
 * Callers post codes: 1 open, 4 flush, 128 reopen, 8 close, and 64 for a batch of records. Each
 * record carries 32 for a timestamp, 2 for text without a line break, or 16 for text with one.
 * Record objects are pooled and reused across threads. Every message's exceptions are swallowed.
 */
package quavolix.support.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

public class MemMapWriter extends HandlerThread {

    private static final MemMapWriter INSTANCE = new MemMapWriter();
    /**
     * The pattern ends with a space. It is used only on the handler thread.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ");

    private Handler handler;

    /**
     * The thread is started before the handler is created, because getLooper waits for the started
     * thread's looper.
     */
    private MemMapWriter() {
        super("memmap_writer");
        start();
        handler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Exceptions from any message are swallowed, so one failing write does not stop
                // the thread.
                try {
                    switch (msg.what) {
                        case 1: // open
                            FileRequest request = (FileRequest) msg.obj;
                            try {
                                // Only the first open creates a MapMemLogger; a repeated open just
                                // writes another begin marker. If construction or the first append
                                // fails, writer becomes null and later records are ignored.
                                if (writer == null) {
                                    writer = new MapMemLogger(request.file);
                                }
                                String reopenAt = TIME_FORMAT.format(System.currentTimeMillis());
                                writer.append("<<<<<<<------ begin record time [ " + reopenAt + " ] ------>>>>>>>");
                            } catch (Throwable ignored) {
                                writer = null;
                            }
                            break;
                        case 4: // flush
                            if (writer != null) {
                                writer.flush();
                            }
                            break;
                        case 128: // reopen
                            if (writer != null) {
                                writer.reopen();
                            }
                            break;
                        case 64: // write and recycle a batch
                            RecordBatch batch = (RecordBatch) msg.obj;
                            if (batch != null) {
                                batch.dispatchRecords();
                            }
                            recycleBatch(batch);
                            break;
                        // Close keeps the reference, so later records reach a closed logger and
                        // are ignored.
                        case 8: // close
                            if (writer != null) {
                                writer.close();
                            }
                            break;
                        default:
                            // Any other code is a single record type handled by dispatch.
                            dispatch(msg.what, (String) msg.obj);
                    }
                } catch (Throwable ignored) {

                }
            }
        };
    }

    /**
     * Writes one record. Code 32 writes the current time plus a space, 2 writes text without a
     * line break, and 16 writes text followed by a line break. Other codes, or a missing logger,
     * do nothing.
     */
    private void dispatch(int t, String obj) throws Throwable {
        switch (t) {
            case 32: // timestamp prefix
                if (writer != null) {
                    Long date = System.currentTimeMillis();
                    // The reused StringBuffer is cleared because format appends into it.
                    mSbDateTimeBuffer.setLength(0);
                    String curDate = TIME_FORMAT.format(date, mSbDateTimeBuffer, new FieldPosition(0)).toString();
                    StringBuilder sb = StringBuilderPool.obtain();
                    sb.append(curDate);
                    sb.append(" ");
                    String dateTime = sb.toString();
                    StringBuilderPool.recycle(sb);
                    writer.appendNoNewline(dateTime);
                }
                break;
            case 2: // text without line break
                if (writer != null) {
                    writer.appendNoNewline(obj);
                }
                break;
            case 16: // text with line break
                if (writer != null) {
                    writer.append(obj);
                }
                break;
            default:
        }
    }

    /**
     * Returns records to the pool until it holds 20, clearing their fields. Any extra records are
     * dropped and the batch list is emptied.
     */
    private void recycleBatch(RecordBatch batch) {
        List<LogRecord> items = batch.records;
        // 回收数据到pool中
        synchronized (recordPool) {
            while (recordPool.size() < 20 && items.size() > 0) {
                LogRecord record = items.remove(0);
                record.what = -1;
                record.message = null;
                recordPool.add(record);
            }
        }
        items.clear();
    }

    private MapMemLogger writer = null;
    /**
     * Shared between callers taking records on any thread and the handler thread returning them,
     * so each access is synchronized.
     */
    private final List<LogRecord> recordPool = new LinkedList<LogRecord>();

    public static MemMapWriter getInstance() {
        return INSTANCE;
    }

    /**
     * Records meant to be written together. send passes the batch object itself to the handler
     * thread, which clears it after writing, so the caller must not reuse it.
     */
    static class RecordBatch {
        List<LogRecord> records = new LinkedList<>();

        public RecordBatch add(LogRecord record) {
            records.add(record);
            return this;
        }

        /**
         * Each record's failure is caught separately, so the rest of the batch is still written.
         */
        void dispatchRecords() {
            for (LogRecord logRecord : records) {
                try {
                    getInstance().dispatch(logRecord.what, logRecord.message);
                } catch (Throwable ignored) {
                }
            }
        }

        public void send() {
            // An empty batch is not posted.
            if (records.size() > 0) {
                Message.obtain(getInstance().handler, 64, this).sendToTarget();
            }
        }
    }

    public static class LogRecord {
        int what;
        String message;
    }

    private class FileRequest {
        public File file;
    }

    StringBuffer mSbDateTimeBuffer = new StringBuffer();

    /**
     * The writer check reads a field set on the handler thread, so a second open can still be
     * posted; the handler's own check keeps the first logger.
     */
    public void open(File targetFile) {
        if (writer != null) {
            return;
        }
        FileRequest request = new FileRequest();
        request.file = targetFile;
        Message.obtain(handler, 1, request).sendToTarget();
    }

    public void flush() {
        Message.obtain(handler, 4).sendToTarget();
    }

    public void reopen() {
        Message.obtain(handler, 128).sendToTarget();
    }

    public RecordBatch obtainBatch() {
        return new RecordBatch();
    }

    public LogRecord obtainEmptyRecord(int what) {
        return obtainRecord(what, null);
    }

    /**
     * Reuses a pooled record when one is free, otherwise allocates a new one. Either way, what and
     * message are overwritten.
     */
    public LogRecord obtainRecord(int what, String message) {
        LogRecord record = null;
        synchronized (recordPool) {
            if (recordPool.size() > 0) {
                record = recordPool.remove(0);
            }
        }
        if (record == null) {
            record = new LogRecord();
        }
        record.what = what;
        record.message = message;
        return record;
    }

}
