package com.tencent.karaoke.download.request;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源组的构造器
 */
public class RequestGroupBuilder {
    // 资源请求
    public List<SongResourceDownloadRequest> requests = new ArrayList<>();

    /**
     * 加入下载请求
     * 忽略空请求
     * @param request 制定下载请求
     * @return 执行调用的组请求
     */
    public RequestGroupBuilder addRequest(SongResourceDownloadRequest request){
        // Null requests are dropped, so build fails only when no non-null request was added.
        if (request == null) {
            return this;
        }
        requests.add(request);
        return this;
    }

    /**
     * 生成下载资源组
     * @return 资源组
     */
    public RequestGroup build(){
        return new RequestGroup(this);
    }

    /**
     * 生成构造器实例
     * @return 构造器
     */
    public static RequestGroupBuilder create(){
        return new RequestGroupBuilder();
    }
}
