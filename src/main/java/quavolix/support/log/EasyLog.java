/*
 * Static logging facade: each call formats a message, may print it through console printers, and
 * queues it for the compressed log file. builder(context) configures one shared LogBuilder, and
 * start() copies its settings into the static fields. start() also installs a printer and asks
 * MemMapWriter to open the file, so it must run before logging. File output goes to the
 * MemMapWriter thread as a batch of timestamp, header and message records. In non-main processes a
 * broadcast receiver lets another process trigger flush or reopen.
 */
package quavolix.support.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.LogStrategy;

import quavolix.common.app.AppInfo;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EasyLog {

    /**
     * Application context copied from the builder in start(). isLoggable and broadcastFlush read
     * it, so it is null until start runs.
     */
    private static Context appContext;
    private static LogSink sink;
    private static FileListener fileListener;
    /**
     * Printers added by start(). The copy-on-write list lets dispatch iterate while another thread
     * adds to it.
     */
    private static final List<LogAdapter> printers = new CopyOnWriteArrayList<>();
    private static boolean fileEnabled = true;
    private static boolean logcatEnabled = true;
    /**
     * Set from the builder's sinkEnabled flag. When true, console output happens even if the app
     * is not built debuggable.
     */
    private static boolean debuggable = false;
    private static final LogBuilder builder = new LogBuilder();

    /**
     * Returns the one shared builder. Only the first call's context is kept; later calls just
     * return the builder.
     */
    public static LogBuilder builder(Context c) {
        return builder.init(c);
    }

    private static Context appContext() {
        return builder.context;
    }

    public static void reopen() {
        writer.reopen();
    }

    private static void sleep(long t) {
        try {
            Thread.sleep(t);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a flush command to other processes. It first disables this process's receiver so the
     * copy it receives itself is skipped. It then blocks the calling thread for one second to give
     * receivers time to flush.
     */
    public static void broadcastFlush() {
        receiver.disable();
        Intent intent = new Intent(ACTION);
        intent.putExtra(PARAMS_CMD, CMD_FLUSH);
        appContext.sendBroadcast(intent);
        sleep(1000);
    }

    private static String logDir = null;
    /**
     * Loading this class fetches the instance, which starts the writer thread.
     */
    private static MemMapWriter writer = MemMapWriter.getInstance();
    private static CommandReceiver receiver = new CommandReceiver();

    public static void flush() {
        writer.flush();
    }

    private static String defaultLogDir() {
        return new File(appContext().getCacheDir(), "log").toString();
    }

    public static void error(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, String message, Throwable throwable) {
        log(Log.ERROR, tag, message, throwable);
    }

    public static void warn(String tag, String message) {
        log(Log.WARN, tag, message, null);
    }

    public static void info(String tag, String message, Throwable throwable) {
        log(Log.INFO, tag, message, throwable);
    }

    public static void info(String tag, String message) {
        log(Log.INFO, tag, message, null);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        log(Log.DEBUG, tag, message, throwable);
    }

    public static void debug(String tag, String message) {
        log(Log.DEBUG, tag, message, null);
    }

    /**
     * Console output needs both a debuggable state and logcat enabled; file output depends only on
     * fileEnabled.
     */
    private static void log(int level, String tag, String message, Throwable e) {
        String msg = formatMessage(message, e);
        if (TextUtils.isEmpty(msg)) {
            msg = "[EMPTY STRING!]";
        }

        if (isLoggable() && logcatEnabled) {
            dispatch(level, tag, msg);
        }
        if (fileEnabled) {
            if (sink == null) {
                MemMapWriter.RecordBatch batch = writer.obtainBatch();
                // Header format is [threadId:threadName][tag], for example [5:worker][Net]. The
                // pooled builder is returned once it has been converted to a string.
                StringBuilder sb = StringBuilderPool.obtain();
                sb.append("[");
                sb.append(Thread.currentThread().getId());
                sb.append(":");
                sb.append(Thread.currentThread().getName());
                sb.append("]");
                sb.append("[");
                sb.append(tag);
                sb.append("]");
                String ds = sb.toString();
                StringBuilderPool.recycle(sb);
                // timestamp, thread/tag header without line break, then the message with line break
                batch.add(writer.obtainEmptyRecord(32));
                batch.add(writer.obtainRecord(2, ds));
                batch.add(writer.obtainRecord(16, msg));
                batch.send();
            } else {
                sink.write(tag, msg);
            }
        }
    }

    private static void dispatch(int level, String tag, String msg) {
        for (LogAdapter printer : printers) {
            if (printer.isLoggable(level, tag)) {
                printer.log(level, tag, msg);
            }
        }
    }

    /**
     * With both a message and a throwable the result is "message : stackTrace"; with only a
     * throwable it is the stack trace. A null or blank result becomes "Empty/NULL log message", so
     * the returned string is never empty.
     */
    private static String formatMessage(String message, Throwable throwable) {

        if (throwable != null && message != null) {
            message += " : " + Log.getStackTraceString(throwable);
        }

        if (throwable != null && message == null) {
            message = Log.getStackTraceString(throwable);
        }

        if (message == null || message.trim().length() == 0) {
            message = "Empty/NULL log message";
        }

        return message;
    }

    /**
     * True when the builder set sinkEnabled or the app carries FLAG_DEBUGGABLE. It reads
     * appContext, so start must have run.
     */
    private static boolean isLoggable() {
        return debuggable || (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static final String ACTION = "quavolix.support.log.ACTION";
    private static final String PARAMS_CMD = "PARAMS_CMD";
    private static final int CMD_FLUSH = 1;
    private static final int CMD_REOPEN = 2;
    /**
     * Size read by MapMemLogger when it is created. start() replaces it with the builder's value
     * when that value is not negative.
     */
    public static int bufferSize = 256 * 1024;

    /**
     * Called by MapMemLogger on the writer thread when free space is low. Listener exceptions are
     * swallowed so logging continues.
     */
    static void notifyDirectoryFull(File directory) {
        try {
            if (fileListener != null) {
                fileListener.onDirectoryFull(directory);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Registered by start() only in non-main processes; it runs flush or reopen for a broadcast
     * command.
     */
    private static class CommandReceiver extends BroadcastReceiver {
        private boolean enabled = true;

        private void disable() {
            enabled = false;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Continues only when ACTION ends with the received action, which the exact ACTION
            // string satisfies.
            if (!ACTION.endsWith(intent.getAction())) {
                return;
            }
            // A disabled receiver drops one broadcast and re-enables itself; broadcastFlush relies
            // on this to skip its own copy.
            if (!enabled) {
                enabled = true;
                return;
            }
            // A missing command reads as -1, and any unknown command is ignored.
            switch (intent.getIntExtra(PARAMS_CMD, -1)) {
                case CMD_FLUSH:
                    flush();
                    break;
                case CMD_REOPEN:
                    reopen();
                    break;
                default:
            }
        }
    }

    /**
     * Collects settings for start(). One instance exists; it is created statically and reached
     * through EasyLog.builder.
     */
    public static class LogBuilder {
        private Context context;

        private String fileName;

        private LogSink sink;
        /**
         * initialized keeps the first context, and started makes start() run only once.
         */
        private AtomicBoolean initialized = new AtomicBoolean(false);
        private AtomicBoolean started = new AtomicBoolean(false);


        /**
         * Flags set through setFormatterFlags take effect only while useFormatter stays true.
         */
        private LogFormat.Formatter formatter = LogFormat.newFormatter();

        private boolean logcatEnabled = true;
        private boolean fileEnabledFlag = true;
        private boolean stdout = false;
        private String logDir;
        private boolean sinkEnabled = false;
        private FileListener listener = null;

        /**
         * 512000 bytes; start copies this to EasyLog.bufferSize when it is not negative.
         */
        private int bufferSize = 512 * 1000;

        private boolean useFormatter = true;

        private synchronized LogBuilder init(Context c) {
            if (!initialized.getAndSet(true)) {
                this.context = c.getApplicationContext();
            }
            return this;
        }

        private LogBuilder() {
        }

        public LogBuilder disableFormatter() {
            useFormatter = false;
            return this;
        }

        public LogBuilder setFileName(String name) {
            this.fileName = name;
            return this;
        }

        public LogBuilder setSinkEnabled(boolean enabled) {
            this.sinkEnabled = enabled;
            return this;
        }

        public LogBuilder setFormatterFlags(int flags) {
            formatter.setFlags(flags);
            return this;
        }

        public LogBuilder disableLogcat() {
            logcatEnabled = false;
            return this;
        }

        public LogBuilder setLogDir(String dir) {
            this.logDir = dir;
            return this;
        }

        public LogBuilder setStdout(boolean stdout) {
            this.stdout = stdout;
            return this;
        }

        public LogBuilder setListener(FileListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Runs once. It publishes the settings to the static fields and installs one console
         * printer. It then resolves the log directory (default: cacheDir/log), creates it, and
         * posts the file open to the writer thread. In non-main processes it also registers the
         * command receiver.
         */
        public void start() {
            if (started.getAndSet(true)) {
                return;
            }
            if (this.bufferSize >= 0) {
                EasyLog.bufferSize = this.bufferSize;
            }
            appContext = this.context;
            EasyLog.sink = this.sink;
            LogStrategy delegating = null;
            // stdout selects System.out printing instead of android.util.Log.
            if (!stdout) {
                delegating = new LogcatPrinter();
            } else {
                delegating = new StdoutPrinter();
            }

            // With the formatter, output gets its decoration; otherwise DelegatingPrinter passes
            // each message through unchanged.
            if (useFormatter) {
                formatter.setLogStrategy(delegating);
                printers.add(new AndroidLogAdapter(formatter.build()));
            } else {
                printers.add(new AndroidLogAdapter(new DelegatingPrinter(delegating)));
            }

            EasyLog.fileEnabled = fileEnabledFlag;
            EasyLog.logcatEnabled = logcatEnabled;
            EasyLog.debuggable = sinkEnabled;

            EasyLog.logDir = this.logDir != null
                    ? this.logDir : EasyLog.defaultLogDir();

            // The file name check runs after the printers and static fields are set, so those stay
            // in place if it throws.
            if (TextUtils.isEmpty(fileName)) {
                throw new InvalidParameterException("name can't be null!");
            }

            File dir = new File(EasyLog.logDir);
            dir.mkdirs();

            File file = new File(dir, fileName);
            EasyLog.fileListener = listener;
            // onFileOpened receives the directory, not the file, and is called only when the
            // directory exists after mkdirs.
            if (listener != null && dir.exists()) {
                listener.onFileOpened(dir);
            }
            // The open is posted to the writer thread, and later batches queue behind it in order.
            writer.open(file);

            if (!AppInfo.getInstance().isMainProcess()) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION);
                appContext.registerReceiver(receiver, filter);
            }
        }
    }

    /**
     * Hook for custom file output: write() exposes a fresh batch through the thread-local current
     * while append runs, then sends it.
     */
    public static abstract class LogSink {
        ThreadLocal<MemMapWriter.RecordBatch> current;

        /**
         * Errors from append or send are swallowed. The thread-local is removed afterwards so the
         * thread does not keep the batch.
         */
        void write(String tag, String message) {
            try {
                MemMapWriter.RecordBatch batch = writer.obtainBatch();
                current.set(batch);
                append(tag, message);
                batch.send();
            } catch (Throwable e) {
            }
            current.remove();
        }

        protected abstract void append(String tag, String message);
    }

    /**
     * Prints "[tag]: msg" to standard output and ignores the priority.
     */
    private static class StdoutPrinter implements LogStrategy {

        @Override
        public void log(int priority, String tag, String msg) {
            System.out.println("[" + tag + "]: " + msg);
        }
    }

    /**
     * Writes to logcat at the given priority.
     */
    private static class LogcatPrinter implements LogStrategy {

        @Override
        public void log(int priority, String tag, String msg) {
            Log.println(priority, tag, msg);
        }
    }

    /**
     * FormatStrategy that forwards each message unchanged to the chosen LogStrategy.
     */
    private static class DelegatingPrinter implements FormatStrategy {
        private LogStrategy delegate;

        DelegatingPrinter(LogStrategy delegate) {
            this.delegate = delegate;
        }

        @Override
        public void log(int priority, String tag, String msg) {
            if (delegate != null) {
                delegate.log(priority, tag, msg);
            }
        }
    }
}
