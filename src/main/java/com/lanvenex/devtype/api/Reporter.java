/*
 * Contract for sending an analytics event id with its properties.
 */
package com.lanvenex.devtype.api;

import java.util.Properties;

/**
 * bi 统计的代理接口
 */
public interface Reporter {
    void report(String eventId, Properties properties);
}
