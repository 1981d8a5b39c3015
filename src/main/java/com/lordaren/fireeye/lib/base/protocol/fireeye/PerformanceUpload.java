/*
 * Describes one reported performance case as a JCE struct with tags 0 to 16. It holds identifying
 * strings, an optional message, address, thread and stack, a merge count, optional user and device
 * ids, a nested AppInfo, a list of Attachment structs, two string maps and an opaque byte array.
 * writeTo and readFrom use the same tag for each field. Tags 0, 1, 2, 8 and 9 are written without
 * a null check and read with the flag true, while every other field is written only when non-null
 * and read with false. Prototype values for the nested and collection fields live in static fields
 * shared by all instances.
 */
package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;
import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *   单条用例的详情
 */
public final class PerformanceUpload extends JceStruct {
  //数据类型
  public String type;
  //上报sdk
  public String sourceVia;
  //上报版本
  public String sourceViaVer;
  //用例名称
  public String perfName;
  //失败详情
  public String perfMessage;
  //崩溃地址
  public String perfAddr;
  //崩溃线程
  public String callThread;
  //崩溃堆栈
  public String callStack;
  //用例uid
  public String perfuid;
  //当前合并条数
  public int mergeCount;
  //用户id
  public String userid;
  //设备描述
  public String deviceId;
  //app参数
  public AppInfo appInfo;
  //文件上传列表
  public ArrayList<Attachment> attaches;
  //参数扩展描述
  public Map<String,String> valueMap;
  //自定义参数
  public Map<String,String> userMap;
  //预留字段
  public byte[] moreInfo;

  /**
   * Strings start empty and every object field starts null, so a default instance writes only tags
   * 0 to 11.
   */
  public PerformanceUpload() {
    type = "";
    sourceVia = "";
    sourceViaVer = "";
    perfName = "";
    perfMessage = "";
    perfAddr = "";
    callThread = "";
    callStack = "";
    perfuid = "";
    mergeCount = 0;
    userid = "";
    deviceId = "";
    appInfo = null;
    attaches = null;
    valueMap = null;
    userMap = null;
    moreInfo = null;
  }

  public PerformanceUpload(String type, String sourceVia, String sourceViaVer, String perfName, String perfMessage, String perfAddr, String callThread, String callStack, String perfuid, int mergeCount, String userid, String deviceId, AppInfo appInfo, ArrayList<Attachment> attaches, Map<String, String> valueMap, Map<String, String> userMap, byte[] moreInfo) {
    this.type = type;
    this.sourceVia = sourceVia;
    this.sourceViaVer = sourceViaVer;
    this.perfName = perfName;
    this.perfMessage = perfMessage;
    this.perfAddr = perfAddr;
    this.callThread = callThread;
    this.callStack = callStack;
    this.perfuid = perfuid;
    this.mergeCount = mergeCount;
    this.userid = userid;
    this.deviceId = deviceId;
    this.appInfo = appInfo;
    this.attaches = attaches;
    this.valueMap = valueMap;
    this.userMap = userMap;
    this.moreInfo = moreInfo;
  }


    @Override
  public void writeTo(JceOutputStream _os) {
        _os.write(type, 0);
    _os.write(sourceVia, 1);
    _os.write(sourceViaVer, 2);
    if (perfName != null) {
      _os.write(perfName, 3);
    }
    if (perfMessage != null) {
      _os.write(perfMessage, 4);
    }
    if (perfAddr != null) {
      _os.write(perfAddr, 5);
    }
    if (callThread != null) {
      _os.write(callThread, 6);
    }
    if (callStack != null) {
      _os.write(callStack, 7);
    }
    _os.write(perfuid, 8);
    _os.write(mergeCount, 9);
    if (userid != null) {
      _os.write(userid, 10);
    }
    if (deviceId != null) {
      _os.write(deviceId, 11);
    }
    if (appInfo != null) {
      _os.write(appInfo, 12);
    }
    if (attaches != null) {
      _os.write(attaches, 13);
    }
    if (valueMap != null) {
      _os.write(valueMap, 14);
    }
    if (userMap != null) {
      _os.write(userMap, 15);
    }
    if (moreInfo != null) {
      _os.write(moreInfo, 16);
    }
  }

  /**
   * cache_appInfo and cache_attaches are created when the class loads, unlike the two maps below,
   * which readFrom fills on first use.
   */
  static AppInfo cache_appInfo = new AppInfo();

  static ArrayList<Attachment> cache_attaches =  new ArrayList<>();
  static {
      // Static initializers run in source order, so cache_attaches already holds an empty list
      // here; it ends up with one default Attachment.
      Attachment attachment = new Attachment();
      cache_attaches.add(attachment);
  }

  static Map<String,String> cache_valueMap;
  static Map<String,String> cache_userMap;

  /**
   * One-byte prototype for tag 16, filled once by the static block below.
   */
  static byte[] cache_moreInfo;
  static {
      cache_moreInfo = new byte[1];
      cache_moreInfo[0] = 0;
  }

  @Override
  public void readFrom(JceInputStream _is) {
        // type goes through the generic read overload with its current value, while every other
        // string field here uses readString.
        this.type = _is.read(this.type, 0,true);
    this.sourceVia = _is.readString(1, true);
    this.sourceViaVer = _is.readString(2, true);
    this.perfName = _is.readString(3, false);
    this.perfMessage = _is.readString(4, false);
    this.perfAddr = _is.readString(5, false);
    this.callThread = _is.readString(6, false);
    this.callStack = _is.readString(7, false);
    this.perfuid = _is.readString(8, true);
    this.mergeCount = _is.read(this.mergeCount, 9, true);
    this.userid = _is.readString(10, false);
    this.deviceId = _is.readString(11, false);
    // The shared AppInfo prototype is passed with tag 12, and the result is cast to AppInfo.
    this.appInfo = (AppInfo)_is.read(cache_appInfo, 12, false);
    // Casting the list to Object selects the generic read overload; the returned value is cast
    // back to ArrayList<Attachment> without checking its elements.
    this.attaches = (ArrayList<Attachment>)_is.read((Object) cache_attaches, 13, false);
    // Both maps are built on first use, and each holds a single empty-string key and value.
    if(cache_valueMap == null) {
      cache_valueMap = new HashMap<>();
      cache_valueMap.put("", "");
    }
    this.valueMap = (Map<String, String>)_is.read((Object) cache_valueMap, 14, false);
    if(cache_userMap == null) {
      cache_userMap = new HashMap<>();
      cache_userMap.put("", "");
    }
    this.userMap = (Map<String, String>)_is.read((Object) cache_userMap, 15, false);
    this.moreInfo = _is.read(cache_moreInfo, 16, false);
  }
@Override
    public void display(StringBuilder _os, int _level) {
  }



}
