/*
 * Reads Android system properties by reflection on the hidden android.os.SystemProperties class,
 * which is resolved once in the static initializer.
 */
package quavolix.common.utils;

import java.lang.reflect.Method;

public class SystemProperties {
    private static volatile Method setMethod;
    private static volatile Method getMethod;
    private static volatile Class<?> systemPropertiesClass;

    static {
        // If any lookup fails, the remaining fields stay null and later reads skip the call.
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            setMethod = systemPropertiesClass.getDeclaredMethod("set", String.class, String.class);
            getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
        } catch (Throwable e) {

        }
    }

    public static String getProperty(String key) {
        return getPropertyOrDefault(key, "");
    }

    public static String getPropertyOrDefault(String key, String def) {
        String result = null;
        // Returns the platform's value or def, but null, not def, when reflection was unavailable
        // or the call threw.
        if (getMethod != null) {
            try {
                // get is static, so invoke ignores the class object passed as the receiver.
                Object out = getMethod.invoke(systemPropertiesClass, key, def);
                result = (String) out;
            } catch (Throwable e) {
            }
        }
        return result;
    }
}
