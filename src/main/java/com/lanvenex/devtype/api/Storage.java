/*
 * Minimal string key-value store contract with a caller-supplied default for get.
 */
package com.lanvenex.devtype.api;

/**
 * 数据保存的代理接口
 */
public interface Storage {
    void put(String key, String value);
    String get(String key, String defValue);
}
