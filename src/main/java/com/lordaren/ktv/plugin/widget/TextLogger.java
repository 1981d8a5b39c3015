/*
 * Callback that receives one line of log text at a time.
 */
package com.lordaren.ktv.plugin.widget;

/**
 * 日志记录回调
 */
public interface TextLogger {

    void log(String text);
}
