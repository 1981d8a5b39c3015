package com.altevia.karaoke.bean;

/**
 * Answer of getSystemTime: the server's clock in milliseconds.
 */
public class SystemTime {

    private int code;
    /**
     * A boxed Long is null when data is missing, so unboxing it throws.
     */
    private Long data;

    public int getCode() {
        return code;
    }

    public Long getData() {
        return data;
    }
}
