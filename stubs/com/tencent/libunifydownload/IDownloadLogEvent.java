// Stand-in for the vendor download library's log sink.
package com.tencent.libunifydownload;

public interface IDownloadLogEvent {
    void traceLog(String s);
    void debugLog(String s);
    void infoLog(String s);
    void warnLog(String s);
    void errorLog(String s);
}
