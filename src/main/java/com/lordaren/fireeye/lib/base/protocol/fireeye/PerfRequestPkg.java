/*
 * Models the envelope a client sends with each request: identity strings, a command code, an
 * opaque payload in sBuffer and two timestamps, serialized as a JCE struct with tags 0 to 18.
 * writeTo emits each field under a fixed tag and readFrom reads the same tags back, so a field's
 * tag must stay the same in both methods. Fields read as required are written unconditionally, and
 * most optional ones are written only when non-null. Two static prototype fields, filled on the
 * first readFrom, are shared by all instances.
 */
package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;
import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class PerfRequestPkg extends JceStruct {
    //平台id
    public int platformId;
    //app的产品id
    public String prodId;
    //所属包名
    public String bundleId;
    //app版本号
    public String version;
    //渠道号
    public String channel;
    //sdk的id
    public String sdkId;
    //sdk的版本号
    public String sdkVer;
    //请求类型
    public int cmd;
    //打包数据
    public byte[] sBuffer;
    //手机型号
    public String model;
    //os版本号
    public String osVer;
    //预留字段
    public Map<String, String> reserved;
    //系统deviceId
    public String deviceId;
    //本地时间搓
    public long uploadTime;
    //imei标识
    public String imei;
    //QIMEI标识
    public String qimei;
    //设备mac地址
    public String mac;
    //网络类型
    public String networkType;
    //客户端策略最后更新时间
    public long strategylastUpdateTime;


    /**
     * Strings start empty while sBuffer and reserved start null; on such an instance writeTo skips
     * tag 11 but still passes sBuffer to write at tag 8 without a guard.
     */
    public PerfRequestPkg() {
        platformId = 0;
        prodId = "";
        bundleId = "";
        version = "";
        channel = "";
        sdkId = "";
        sdkVer = "";
        cmd = 0;
        sBuffer = null;
        model = "";
        osVer = "";
        reserved = null;
        deviceId = "";
        uploadTime = 0;
        imei = "";
        qimei = "";
        mac = "";
        networkType = "";
        strategylastUpdateTime = 0;
    }

    public PerfRequestPkg(int platformId, String prodId, String bundleId, String version, String channel, String sdkId, String sdkVer, int cmd, byte[] sBuffer, String model, String osVer, Map<String, String> reserved, String deviceId, long uploadTime, String imei, String qimei, String mac, String networkType, long strategylastUpdateTime) {
        this.platformId = platformId;
        this.prodId = prodId;
        this.bundleId = bundleId;
        this.version = version;
        this.channel = channel;
        this.sdkId = sdkId;
        this.sdkVer = sdkVer;
        this.cmd = cmd;
        this.sBuffer = sBuffer;
        this.model = model;
        this.osVer = osVer;
        this.reserved = reserved;
        this.deviceId = deviceId;
        this.uploadTime = uploadTime;
        this.imei = imei;
        this.qimei = qimei;
        this.mac = mac;
        this.networkType = networkType;
        this.strategylastUpdateTime = strategylastUpdateTime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(platformId, 0);
        _os.write(prodId, 1);
        _os.write(bundleId, 2);
        _os.write(version, 3);
        // channel is the only field among tags 1 to 6 that may be left out; the others go to write
        // without a null check.
        if (channel != null) {
            _os.write(channel, 4);
        }
        _os.write(sdkId, 5);
        _os.write(sdkVer, 6);
        _os.write(cmd, 7);
        _os.write(sBuffer, 8);
        if (model != null) {
            _os.write(model, 9);
        }
        if (osVer != null) {
            _os.write(osVer, 10);
        }
        if (reserved != null) {
            _os.write(reserved, 11);
        }
        if (deviceId != null) {
            _os.write(deviceId, 12);
        }
        // uploadTime and strategylastUpdateTime are primitives, so they are written every time,
        // yet readFrom reads both with the flag false.
        _os.write(uploadTime, 13);
        if (imei != null) {
            _os.write(imei, 14);
        }
        if (qimei != null) {
            _os.write(qimei, 15);
        }
        if (mac != null) {
            _os.write(mac, 16);
        }
        if (networkType != null) {
            _os.write(networkType, 17);
        }
        _os.write(strategylastUpdateTime, 18);
    }

    /**
     * Static prototypes handed to read for tags 8 and 11; they are created inside readFrom on
     * first use and then shared by every instance and call.
     */
    static byte[] cache_sBuffer;
    static Map<String, String> cache_reserved;

    @Override
    public void readFrom(JceInputStream _is) {
        // The flag true marks tags 0 to 3 and 5 to 8, the same tags writeTo emits unconditionally;
        // tags 4 and 9 to 18 use false.
        this.platformId = _is.read(this.platformId, 0, true);
        this.prodId = _is.readString(1, true);
        this.bundleId = _is.readString(2, true);
        this.version = _is.readString(3, true);
        this.channel = _is.readString(4, false);
        this.sdkId = _is.readString(5, true);
        this.sdkVer = _is.readString(6, true);
        this.cmd = _is.read(this.cmd, 7, true);
        if (cache_sBuffer == null) {
            cache_sBuffer = new byte[1];
            cache_sBuffer[0] = 0;
        }
        this.sBuffer = _is.read(cache_sBuffer, 8, true);
        this.model = _is.readString(9, false);
        this.osVer = _is.readString(10, false);
        if (cache_reserved == null) {
            // The prototype map holds a single empty-string key mapped to an empty string.
            cache_reserved = new HashMap<>();
            cache_reserved.put("", "");
        }
        // Casting to Object selects the read overload that takes an Object; the result is cast
        // back to Map<String, String> without any check on its entries.
        this.reserved = (Map<String, String>) _is.read((Object) cache_reserved, 11, false);
        this.deviceId = _is.readString(12, false);
        this.uploadTime = _is.read(this.uploadTime, 13, false);
        this.imei = _is.readString(14, false);
        this.qimei = _is.readString(15, false);
        this.mac = _is.readString(16, false);
        this.networkType = _is.readString(17, false);
        this.strategylastUpdateTime = _is.read(this.strategylastUpdateTime, 18, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
