/*
 * Reads and writes a field by name through reflection, even a private one, and joins two arrays
 * into a new array. Every method is static.
 */
package com.EldaLio.lgame;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class ReflectUtil {

    /**
     * 暴力反射 ， 获取私有变量
     */
    public static Object getField(Class<?> cla, String varName, Object obj) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField finds only fields declared on cla itself, not inherited ones, and
        // throws NoSuchFieldException otherwise. Pass null as obj for a static field.
        Field declaredField = cla.getDeclaredField(varName);
        declaredField.setAccessible(true);
        return declaredField.get(obj);
    }

    public static void setField(Class<?> cla, String varName, Object obj, Object value) throws NoSuchFieldException, IllegalAccessException {
        Field declaredField = cla.getDeclaredField(varName);
        declaredField.setAccessible(true);
        declaredField.set(obj, value);
    }

    /**
     * 合并数组
     */
    static public Object combineArray(Object firstArray, Object secondArray) {
        // The element type comes from the first array, so joining a String[2] and a String[3]
        // gives a String[5]: the first array's items go to positions 0–1 and the second's to
        // positions 2–4. Both arguments must be arrays or getLength throws, and elements of the
        // second array that don't fit the type make Array.set throw IllegalArgumentException.
        Class<?> type = firstArray.getClass().getComponentType();
        int firstArrayLength = Array.getLength(firstArray);
        int allLength = firstArrayLength + Array.getLength(secondArray);
        Object combineArray = Array.newInstance(type, allLength);
        for (int i = 0; i < allLength; ++i) {
            if (i < firstArrayLength) {
                Array.set(combineArray, i, Array.get(firstArray, i));
            } else {
                Array.set(combineArray, i, Array.get(secondArray, i - firstArrayLength));
            }
        }
        return combineArray;
    }
}
