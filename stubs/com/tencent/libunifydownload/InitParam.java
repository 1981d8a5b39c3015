// Stand-in for the vendor download library's init parameters (only those the stand-in downloader uses
// have an effect: maxDownloadingTasks and logEvent).
package com.tencent.libunifydownload;

public class InitParam {
    public enum RunMode { RM_FOREGROUND, RM_BACKGROUND }

    int maxDownloadingTasks = 4;
    IDownloadLogEvent logEvent;

    public static class Builder {
        private final InitParam p = new InitParam();

        public Builder appID(int appId) { return this; }
        public Builder udid(String udid) { return this; }
        public Builder uid(String uid) { return this; }
        public Builder QUA(String qua) { return this; }
        public Builder runMode(RunMode mode) { return this; }
        public Builder maxDownloadingTasks(int n) { if (n > 0) p.maxDownloadingTasks = n; return this; }
        public Builder maxDownloadSpeed(long speed) { return this; }
        public Builder reportSample(int sample) { return this; }
        public Builder useHttpDNS(boolean use) { return this; }
        public Builder logEvent(IDownloadLogEvent e) { p.logEvent = e; return this; }
        public InitParam build() { return p; }
    }
}
