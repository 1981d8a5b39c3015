// Stand-in for the board vendor's logging library (com.tools.LogTool, not served): lines go to
// android.util.Log and to logs/app.log in the folder that FileUtils zips and uploads.
package com.tools;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogTool {
    private static final String TAG = "LogTool";
    private static File logFile;

    private LogTool() {
    }

    public static void init(Context context) {
        File dir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                : Environment.getExternalStorageDirectory();
        File logs = new File(dir, "logs");
        logs.mkdirs();
        logFile = new File(logs, "app.log");
    }

    public static void info(Object msg) {
        info(TAG, msg);
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
        write(tag + " " + msg, null);
    }

    public static void info(String msg, Throwable throwable) {
        Log.i(TAG, msg, throwable);
        write(msg, throwable);
    }

    public static void captureSystemLogs(Context context, String msg, Throwable throwable) {
        if (logFile == null) {
            init(context);
        }
        write("CRASH " + msg, throwable);
    }

    private static synchronized void write(String line, Throwable throwable) {
        if (logFile == null) {
            return;
        }
        try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true))) {
            out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + line);
            if (throwable != null) {
                throwable.printStackTrace(out);
            }
        } catch (Exception e) {
            Log.w(TAG, "log file not written", e);
        }
    }
}
