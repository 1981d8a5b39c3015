package com.lordaren.ktv.pcm.source;

import java.io.IOException;

/**
 * Description: 同时适用于随机访问数据和流式数据
 */
public interface PcmSource {
    /**
     * 获取总长
     */
    long length() throws IOException;

    /**
     * 读取数据
     * @return 返回-1表示读取完毕
     */
    int read(byte[] buffer) throws IOException;

    /**
     * 移动到某处
     */
    void seek(long bytePosition) throws IOException;

    /**
     * 资源释放
     */
    void close() throws IOException;

    /**
     * 获取当前读取指针位置
     */
    long getCurrentPointer() throws IOException;
}
