package com.tencent.karaoketv.audiochannel;

/**
 * 标记接口：实现类在混淆时保留
 */
public interface NoProguard {
}
