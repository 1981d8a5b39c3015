/*
 * Contract for closeable, reopenable media byte sources that can be positioned, sized and
 * duplicated into independent siblings.
 */
package privinix.support.datasource;

import java.io.Closeable;
import java.io.IOException;

public interface MediaDataSource extends Closeable {

    /**
     * Interface fields are implicitly public static final, so this one 4096-byte array is shared
     * by every implementation and caller.
     */
    byte[] sharedBuffer = new byte[4096];

    void setSourceName(String name);

    String getSourceName();

    /**
     * @return 如果数据由buffer里拷贝，则返回正数表示有效字节数，0表示buffer没接收到有效数据。如果返回负数，则参考AVERROR_EOF(-2)和AVERROR_EAGAIN(-11).<br/>
     * -11: 注意用-11返回表示此次读取数据为空，最好是读取buffer或者任务错误时返回-11，同时需要注意的是，循环播放或者倍速播放还没准备好时候返回
     */
    int read(byte[] buffer, int offset, int size) throws IOException;

    MediaDataSource setTotalSize(long size);

    //<=0表示全新open
    boolean open(long position_) throws IOException;

    MediaDataSource setStartOffset(long start);

    boolean isClosed();

    long getTotalSize();

    MediaDataSource duplicate();

}
