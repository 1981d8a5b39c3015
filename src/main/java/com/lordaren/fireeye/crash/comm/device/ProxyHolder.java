/*
 * Gives static access to a shared Proxy held in one field.
 */
package com.lordaren.fireeye.crash.comm.device;

import java.net.Proxy;

public class ProxyHolder {
    private static Proxy proxy;

    public static Proxy getProxy() {
        return proxy;
    }
}
