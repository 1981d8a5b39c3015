/*
 * Pairs a name with an int value. It is built only through the static factory of and has no
 * setters.
 */
package com.tencent.qqmusicsdk.player;

public class NamedValue {
    private String name;
    private int value;

    private NamedValue(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public static NamedValue of(String name, int value) {
        return new NamedValue(name, value);
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
