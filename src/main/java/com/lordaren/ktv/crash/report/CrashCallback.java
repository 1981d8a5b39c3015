/*
 * Implements the crash library's callback interface to turn each handled crash into a plain-text
 * report in the error log. Only onCrashHandled does real work: it assembles user and device IDs,
 * process and thread info, crash type, the stack trace and the .so library names that
 * extractSoLibs pulls from that trace, then logs and flushes the text. The other callbacks return
 * empty or fixed values.
 */
package com.lordaren.ktv.crash.report;

import android.os.Process;

import com.lordaren.fireeye.crash.b.CrashHandleCallback;
import com.lordaren.ktv.log.KtvLog;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrashCallback implements CrashHandleCallback {


    @Override
    public void onCrashHandleStart(boolean isNative) {


    }

    @Override
    public byte[] getCrashExtraData(boolean isNativeCrashed,
                    String crashType,
                    String crashAddress,
                    String stackTrace,
                    int sicode,
                    long crashTime) {
        return new byte[0];
    }

    @Override
    public String getCrashExtraMessage(boolean isNativeCrashed, String crashType, String crashAddress, String stackTrace, int sicode, long crashTime) {
        return null;
    }

    @Override
    public boolean onCrashHandled(boolean isNativeCrashed, String crashType, String message, String stacktrace, int sicode, long crashTime, String userId, String deviceId, String crashUuid, String processName) {
        // The header is appended before the try block, so if any later append throws, the partial
        // report is still logged below.
        StringBuilder builder = new StringBuilder();
        builder.append("Fatal Message:\n");

        try {
            builder.append(" userID:");
            builder.append(userId);
            builder.append(" deviceID:");
            builder.append(deviceId);
            builder.append(" crashUUID:");
            builder.append(crashUuid);
            builder.append(" processName:");
            builder.append(processName);
            builder.append("\n");

            builder.append("PID:");
            builder.append(Process.myPid());
            builder.append(" ,TID:");
            builder.append(Process.myTid());
            builder.append(", NAME:");
            builder.append(Thread.currentThread().getName());
            builder.append(", crashTime: ");
            builder.append(crashTime);
            builder.append("\n");
            builder.append("isNativeCrashed=");
            builder.append(isNativeCrashed);
            builder.append(",");
            builder.append("crashAddress=");
            builder.append(message);
            builder.append(",");
            builder.append("native_sicode=");
            builder.append(sicode);
            builder.append(",");
            builder.append("\n");
            builder.append("crashType=");
            builder.append(crashType);
            builder.append("\n");
            builder.append("-------------------------\n");
            builder.append(stacktrace);
            builder.append("\n");
            builder.append("-------------------------\n");
            // Adds the distinct .so file names found in the trace, space-separated, as a short
            // list of the native libraries involved.
            builder.append(extractSoLibs(stacktrace));
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        // Logging is guarded on its own: an OutOfMemoryError while building the string or writing
        // it is printed and swallowed, so the callback still returns true.
        try {
            KtvLog.logError("CrashHandle", builder.toString());
            KtvLog.flush();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return true;
    }


    @Override
    public boolean onCrashHandleEnd(boolean isNativeCrashed) {
        return false;
    }


    /**
     * The pattern needs a slash preceded by a word character, then a run of word characters, any
     * one character and "so"; for the frame path "/data/app/lib/arm64/libfoo.so" it matches
     * "libfoo.so". The HashSet drops repeats, so a library seen in ten frames appears once, in no
     * set order.
     */
    private static String extractSoLibs(String st) {
        StringBuilder builder = new StringBuilder();
        try {
            HashSet<String> libs = new HashSet<>();
            String patternStr = "(?<=\\b/)\\w+\\b.so";
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(st);
            while (matcher.find()) {
                libs.add(matcher.group());
            }


            for (String string : libs) {
                builder.append(string + " ");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return builder.toString();
    }

}
