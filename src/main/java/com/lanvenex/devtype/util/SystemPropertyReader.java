/*
 * Reads Android system properties by looking up android.os.SystemProperties.get(String, String)
 * through reflection and caching the class and method in static fields. Later calls reuse the
 * cached method. When lookup or invocation fails, the caller's default is returned and the failure
 * is logged.
 */
package com.lanvenex.devtype.util;

import java.lang.reflect.Method;

/**
 * 反射读取android.os.SystemProperties的get()方法取系统属性
 */
public class SystemPropertyReader {

    private static Class<?> propsClass = null;
    private static Method getMethod = null;

    public static String getProperty(String key, String def) {
        // The lookup runs again on every call while getMethod is still null, so a failed lookup is
        // retried next time.
        if (null == getMethod) {
            try {
                propsClass = Class.forName("android.os.SystemProperties");
                getMethod = propsClass.getDeclaredMethod("get", String.class, String.class);
            } catch (Exception e) {
                Logger2.error("[DevType]ReflectUtils",
                        "reflect failed, something wrong happened: " + e.getMessage());
                e.printStackTrace();
            }
        }
        if (propsClass != null && getMethod != null) {
            try {
                // get is static, so the class object passed as the receiver is ignored by invoke.
                return (String)getMethod.invoke(propsClass, key, def);
            } catch (Exception e) {
                Logger2.warn("[DevType]ReflectUtils",
                        "can not get property: " + key + ", use default. Reason:"
                                + e.getMessage());
                return def;
            }
        }
        // Reached only when the reflective lookup failed, and def is returned.
        Logger2.error("[DevType]ReflectUtils",
                "can not get method of android.os.SystemProperties");
        return def;
    }

}
