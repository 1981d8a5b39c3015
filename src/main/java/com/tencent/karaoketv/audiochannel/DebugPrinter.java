/*
 * Outputs debug text lines and throwables to whatever sink an implementation chooses.
 */
package com.tencent.karaoketv.audiochannel;

public interface DebugPrinter {
    void println(String info);
    void printThrowable(Throwable throwable);
}
