package com.braderex.server;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A SANMgr allocated without running its constructor, so without a licence: a test sets only the
 * fields that the part under test reads, with the objects the constructor puts there.
 */
public class UnbuiltSANMgr {
    public static SANMgr allocate() throws Exception {
        Class unsafe = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafe.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        return (SANMgr) unsafe.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), SANMgr.class);
    }

    public static void set(SANMgr sanMgr, String fieldName, Object value) throws Exception {
        Field field = SANMgr.class.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(sanMgr, value);
    }

    public static Object get(SANMgr sanMgr, String fieldName) throws Exception {
        Field field = SANMgr.class.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(sanMgr);
    }

    /** The server property bean, the first part the constructor builds. */
    public static void addPropertyBean(SANMgr sanMgr) throws Exception {
        Constructor bean = Class.forName("com.braderex.server.SANMgr$_ServerPropertyBean").getDeclaredConstructor(SANMgr.class);
        bean.setAccessible(true);
        set(sanMgr, "_serverPropertyBean", bean.newInstance(sanMgr));
    }

    /** What the constructor does once its managers listen: the universe opens, settings restored. */
    public static void openUniverse(SANMgr sanMgr, String universeName) throws Exception {
        Method open = SANMgr.class.getDeclaredMethod("_openUniverse", String.class);
        open.setAccessible(true);
        open.invoke(sanMgr, universeName);
    }
}
