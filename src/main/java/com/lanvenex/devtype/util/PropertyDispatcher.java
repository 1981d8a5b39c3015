/*
 * Holds one optional Reporter and forwards report calls to it. When no reporter is set, reports
 * are silently dropped.
 */
package com.lanvenex.devtype.util;

import com.lanvenex.devtype.api.Reporter;

import java.util.Properties;

/**
 * 设备属性上报分发，设置了Reporter时通过其通知
 */
public class PropertyDispatcher {

    private static Reporter reporter = null;

    public static void setReporter(Reporter reporter) {
        PropertyDispatcher.reporter = reporter;
    }

    public static void report(String name, Properties properties) {
        // The field is read once into a local, so the null check and the call use the same object.
        Reporter current = reporter;
        if (null != current) {
            current.report(name, properties);
        }
    }

}
