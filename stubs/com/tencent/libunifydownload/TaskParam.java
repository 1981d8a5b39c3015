// Stand-in for the vendor download library's task parameters.
package com.tencent.libunifydownload;

public class TaskParam {
    public String url;
    public String filePath;
    public int retryTime;
    public String taskTag;

    public static class Builder {
        private final TaskParam p = new TaskParam();

        public Builder url(String url) { p.url = url; return this; }
        public Builder filePath(String filePath) { p.filePath = filePath; return this; }
        public Builder retryTime(int retryTime) { p.retryTime = retryTime; return this; }
        public Builder taskTag(String taskTag) { p.taskTag = taskTag; return this; }

        public TaskParam build() {
            TaskParam r = new TaskParam();
            r.url = p.url; r.filePath = p.filePath; r.retryTime = p.retryTime; r.taskTag = p.taskTag;
            return r;
        }
    }
}
