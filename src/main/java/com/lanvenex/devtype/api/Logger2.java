/*
 * Four-level logging contract, each level taking a tag and a message.
 */
package com.lanvenex.devtype.api;

/**
 * 日志接口
 */
public interface Logger2 {
    void debug(String tag, String message);
    void info(String tag, String message);
    void warn(String tag, String message);
    void error(String tag, String message);

}
