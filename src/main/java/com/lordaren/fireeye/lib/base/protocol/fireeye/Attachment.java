/*
 * Holds one uploaded file as a JCE struct: a type byte at tag 0, a file name at tag 1 and the raw
 * content at tag 2. Tags 0 and 1 are always written and read with the flag true; data is written
 * only when non-null and read with the flag false.
 */
package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;
import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;

/**
 * 文件上传内容详情
 */
public final class Attachment extends JceStruct implements Cloneable {

    //文件类型
    public byte type;

    // 压缩包内文件名
    public String fileName;

    // 文件内容
    public byte[] data;

    public Attachment() {
        this.type = 0;
        this.fileName = "";
        // A default instance has no content, so writeTo leaves tag 2 out.
        this.data = null;
    }

    public Attachment(byte type, String fileName, byte[] data) {
        this.type = type;
        this.fileName = fileName;
        this.data = data;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(type, 0);
        _os.write(fileName, 1);
        if (data != null) {
            _os.write(data, 2);
        }
    }

    static byte[] cache_data;

    @Override
    public void readFrom(JceInputStream _is) {
        this.type = _is.read(this.type, 0, true);
        this.fileName = _is.readString(1, true);
        // cache_data is a static one-byte array built on the first readFrom and then passed to
        // read for tag 2 by every instance.
        if (cache_data == null) {
            cache_data = new byte[1];
            cache_data[0] = 0;
        }
        this.data = _is.read(cache_data, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
