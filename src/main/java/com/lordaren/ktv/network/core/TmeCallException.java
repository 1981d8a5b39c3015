/*
 * Checked exception whose message embeds the call's code and message text.
 */
package com.lordaren.ktv.network.core;

public class TmeCallException extends Exception {

    public TmeCallException(int code, String msg) {
        super("Call Fail:[" + code + ":" + msg +"]");
    }
}
