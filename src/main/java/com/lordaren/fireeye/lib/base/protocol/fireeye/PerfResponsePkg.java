/*
 * Models a server's reply as a JCE struct. The result byte and cmd at tags 0 and 1 are always
 * written and read with the flag true, followed by an optional payload, server time, status text
 * and string map at tags 2 to 5.
 */
package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;
import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class PerfResponsePkg extends JceStruct {
    //返回结果
    public byte result;
    //返回的type
    public int cmd;
    /**
     * Payload at tag 2; the default constructor leaves it null, and in that case writeTo omits the
     * tag.
     */
    public byte[] sBuffer;
    //服务器端时间戳
    public long serverTime;
    //服务器描述
    public String status;
    //拓展字段
    public Map<String, String> valueMap;

    public PerfResponsePkg() {
        result = 0;
        cmd = 0;
        sBuffer = null;
        serverTime = 0;
        status = "";
        valueMap = null;
    }

    public PerfResponsePkg(byte result, int cmd, byte[] sBuffer, long serverTime, String status, Map<String, String> valueMap) {
        this.result = result;
        this.cmd = cmd;
        this.sBuffer = sBuffer;
        this.serverTime = serverTime;
        this.status = status;
        this.valueMap = valueMap;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(result, 0);
        _os.write(cmd, 1);
        if (sBuffer != null) {
            _os.write(sBuffer, 2);
        }
        // serverTime is a primitive and so is always written, though readFrom reads tag 3 with the
        // flag false.
        _os.write(serverTime, 3);
        if (status != null) {
            _os.write(status, 4);
        }
        if (valueMap != null) {
            _os.write(valueMap, 5);
        }
    }

    /**
     * Shared static prototypes for tags 2 and 5, built on the first readFrom and reused
     * afterwards; the map holds one empty-string key and value.
     */
    static byte[] cache_sBuffer;
    static Map<String, String> cache_valueMap;

    @Override
    public void readFrom(JceInputStream _is) {
        this.result = _is.read(this.result, 0, true);
        this.cmd = _is.read(this.cmd, 1, true);
        if (cache_sBuffer == null) {
            cache_sBuffer = new byte[1];
            cache_sBuffer[0] = 0;
        }
        this.sBuffer = _is.read(cache_sBuffer, 2, false);
        this.serverTime = _is.read(this.serverTime, 3, false);
        this.status = _is.readString(4, false);
        if (cache_valueMap == null) {
            cache_valueMap = new HashMap<>();
            cache_valueMap.put("", "");
        }
        // The Object cast picks the generic read overload, and the result is cast back to the map
        // type unchecked.
        this.valueMap = (Map<String, String>) _is.read((Object) cache_valueMap, 5, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
