/*
 * Dumps recent Android logcat output into logcat_runtime.log in a caller-given directory.
 * collectLogs deletes any old copy, then collectToFile appends one section per buffer name. For
 * each section, logcat writes into a scratch file in the app cache directory, and that file is
 * read back line by line and appended between begin and end marker lines.
 */
package com.lordaren.ktv.feedback.logcat;

import android.app.Application;
import android.content.Context;

import quavolix.common.app.AppInfo;
import quavolix.common.utils.SerializeUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Arrays;

public class LogcatCollector {
    static final LogcatCollector INSTANCE = new LogcatCollector();

    public static LogcatCollector getInstance() {
        return INSTANCE;
    }

    /**
     * Opens outputFile in append mode so earlier sections stay. If openLogcatReader returns null,
     * because the name is unsupported or the command failed, the loop exits at once and only the
     * two markers are written.
     */
    private void appendLogcatBuffer(Context cx, File outputFile, String bufferName) {
        File cacheDir = cx.getCacheDir();

        // The scratch file is deleted before and after use, so each section reads only its own
        // logcat run.
        File tmpFile = new File(cacheDir, "logcat.buffer.tmp");

        if (tmpFile.exists()) {
            tmpFile.delete();
        }

        BufferedReader reader = null;
        BufferedOutputStream writer = null;

        try {
            reader = openLogcatReader(cx, tmpFile, bufferName);
            writer = new BufferedOutputStream(new FileOutputStream(outputFile,
                    true));

            writer.write(String.format("\n------------- begin %s -------------\n", bufferName).getBytes("UTF-8"));

            while (true) {
                if (reader == null) break;
                String line = reader.readLine();

                if (line == null) break;

                writer.write(line.getBytes("UTF-8"));
                writer.write('\n');
            }

            writer.write(String.format("\n------------- end %s -------------\n", bufferName).getBytes("UTF-8"));

            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            tmpFile.delete();

            SerializeUtils.closeQuietly(reader);
            SerializeUtils.closeQuietly(writer);
        }
    }

    private BufferedReader openLogcatReader(Context cx, File destinationFile, String bufferName) {
        // Only main, system and default pass; any other name returns null without starting a
        // process.
        if (!Arrays.asList(new String[]{"main", "system", "default"}).contains(bufferName)) {
            return null;
        }

        BufferedReader bufferedReader = null;
        Process logcat = null;

        // -d dumps and exits instead of following, threadtime adds timestamps and thread ids per
        // line, and -t 1000 keeps only the last 1000 lines.
        String cmds = String.format("-d -v threadtime -b %s -t 1000", bufferName);

        try {
            logcat = Runtime.getRuntime().exec("logcat" + ' ' + cmds + ' ' + "-f" + ' ' + destinationFile.getAbsolutePath());

            // Waits for logcat to finish writing the -f file, so the reader sees the whole dump.
            logcat.waitFor();

            bufferedReader = new BufferedReader(new FileReader(destinationFile));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (logcat != null) {
                logcat.destroy();
            }
        }

        return bufferedReader;
    }

    private void collectToFile(File outputFilePath) {
        Application cx = AppInfo.getCurrentApplication();
        // "AppRuntime" is not in openLogcatReader's allowed list, so this section holds only its
        // markers; the "default" section carries the log text.
        appendLogcatBuffer(cx, outputFilePath, "AppRuntime");
        appendLogcatBuffer(cx, outputFilePath, "default");

        clearFile(outputFilePath);
        flushFile(outputFilePath);
    }

    private void clearFile(File file) {
    }

    private void flushFile(File file) {
        BufferedOutputStream writer = null;

        try {
            writer = new BufferedOutputStream(new FileOutputStream(file, true));
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SerializeUtils.closeQuietly(writer);
        }
    }

    /**
     * outputDir must already exist, or opening the file throws and the exception is only printed.
     */
    public void collectLogs(String outputDir) {
        File logcatFile = new File(outputDir, "logcat_runtime.log");
        if (logcatFile.exists()) {
            logcatFile.delete();
        }
        collectToFile(logcatFile);

        File logcatCachedFile = new File(outputDir, "logcat_runtime.clog");
        if (logcatCachedFile.exists()) {
            logcatCachedFile.delete();
        }
        mergeLogs(logcatFile, logcatCachedFile);
    }

    private void mergeLogs(File file, File clogFile) {
    }
}
