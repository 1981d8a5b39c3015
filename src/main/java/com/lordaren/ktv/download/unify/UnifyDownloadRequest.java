/*
 * Collects url, file path, retry count and tag in a TaskParam builder, and buildParam turns them
 * into the TaskParam handed to the library. The TaskIdObj is passed along with it, and getId reads
 * the task id from it.
 */
package com.lordaren.ktv.download.unify;

import com.tencent.libunifydownload.TaskIdObj;
import com.tencent.libunifydownload.TaskParam;

import quavolix.common.download.protocol.IDownloadRequest;

/**
 * 下载请求传递
 */
public class UnifyDownloadRequest implements IDownloadRequest {

    private final TaskIdObj taskId = new TaskIdObj();
    private final TaskParam.Builder builder = new TaskParam.Builder();
    private TaskParam param;
    private Object tag;

    public UnifyDownloadRequest(String url, String filePath) {
        builder.url(url).filePath(filePath);
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public String getUrl() {
        // param is only set by buildParam, which start calls before beginning the download, so
        // this needs that call to have happened first.
        return param.url;
    }

    public TaskIdObj getTaskIdObj() {
        return taskId;
    }

    @Override
    public long getId() {
        return taskId.getTaskId();
    }

    @Override
    public IDownloadRequest setRetryTime(int num) {
        builder.retryTime(num);
        return this;
    }

    @Override
    public IDownloadRequest setTag(Object o) {
        this.tag = o;
        // getTag returns the object itself, while the builder gets its string form.
        if (o instanceof String) {
            builder.taskTag((String) o);
        } else {
            builder.taskTag(o.toString());
        }
        return this;
    }

    public TaskParam buildParam() {
        param = builder.build();
        return param;
    }
}
