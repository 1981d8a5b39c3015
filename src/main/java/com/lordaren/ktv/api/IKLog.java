/*
 * Tag-and-message logging at four levels, plus a flush call.
 */
package com.lordaren.ktv.api;

public interface IKLog {

    void e(String tag, String msg);

    void w(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg);

    void flush();
}
