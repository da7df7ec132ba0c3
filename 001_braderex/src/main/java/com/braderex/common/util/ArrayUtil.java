package com.braderex.common.util;

import java.lang.reflect.Array;

/**
 * Grows arrays into new ones of the same component type.
 */
public class ArrayUtil {

    /**
     * A copy of the array with the object added at the end.
     */
    public static Object[] add(Object[] array, Object o) {
        // The result has the same component type, so a String[] stays a String[]. Adding an object
        // that does not fit that type throws ArrayStoreException.
        Object[] result = (Object[]) Array.newInstance(array.getClass().getComponentType(), array.length + 1);
        System.arraycopy(array, 0, result, 0, array.length);
        result[array.length] = o;
        return result;
    }

    /**
     * The elements of a followed by those of b, in an array of a's type.
     */
    public static Object[] concat(Object[] a, Object[] b) {
        // b's elements must fit a's component type, or ArrayStoreException is thrown.
        Object[] result = (Object[]) Array.newInstance(a.getClass().getComponentType(), a.length + b.length);
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
