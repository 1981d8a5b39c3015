/*
 * Finds a named field on an object's class, or on a given Class, by walking up the superclass
 * chain, makes it accessible and reads its value. Lookup and read failures are swallowed and give
 * null.
 */
package com.lordaren.fireeye.lib.base.util;

import java.lang.reflect.Field;

/**
 * 反射相关工具类
 */
public class ReflectUtil {

    public static Field findField(Object query, String fieldName) {
        Field field = null;
        try {
            // A Class argument is searched itself rather than java.lang.Class; a null query throws
            // here and the outer catch returns null.
            Class clazz = query instanceof Class ? (Class) query : query.getClass();
            // 沿继承链向上查找字段
            while (field == null) {
                try {
                    try {
                        field = clazz.getDeclaredField(fieldName);
                    } catch (Throwable t) {

                    }
                    clazz = clazz.getSuperclass();
                    if(clazz == null){
                        break;
                    }
                } catch (Throwable t) {

                }
            }
            if (field != null && !field.isAccessible()) {
                field.setAccessible(true);
            }
        } catch (Throwable t) {

        }

        return field;
    }

    public static Object getFieldValue(Object query, String fieldName) {
        Object retValue = null;
        try {
            Field mTimeFiled = findField(query, fieldName);
            if (mTimeFiled != null) {
                mTimeFiled.setAccessible(true);
                retValue = mTimeFiled.get(query);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return retValue;
    }
}
