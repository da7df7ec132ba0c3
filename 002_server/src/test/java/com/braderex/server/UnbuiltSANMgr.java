package com.braderex.server;

import com.braderex.common.event.EventFilter;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.sanmgr.data.User;
import com.braderex.server.users.ClientManager;
import com.braderex.server.users.UserManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A SANMgr allocated without running its constructor, so without a licence: a test sets only the
 * fields that the part under test reads, with the objects the constructor puts there.
 */
public class UnbuiltSANMgr {
    public static SANMgr allocate() throws Exception {
        return (SANMgr) allocate(SANMgr.class);
    }

    /** An object of the type, its constructor not run. */
    public static Object allocate(Class type) throws Exception {
        Class unsafe = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafe.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        return unsafe.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), type);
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

    /**
     * The user and client managers as the constructor builds them, the universe open, and a
     * session of the user alice (password secret) as ClientManager.login opens it: its token.
     */
    public static long login(SANMgr sanMgr, UserActionLoggingProxy proxy) throws Exception {
        addPropertyBean(sanMgr);
        UserManager userManager = new UserManager(proxy);
        ClientManager clientManager = new ClientManager(sanMgr, userManager, null, null, null, null, null, proxy);
        set(sanMgr, "_clientManager", clientManager);
        PersistenceEngine.getEngine().setUniversePointer("tsession-" + System.nanoTime());
        userManager.universeOpened();
        clientManager.universeOpened();
        userManager.addUser(new User("alice", "secret", 2, "Alice", false, "", new EventFilter(false)));
        String cipher = new User("x", "secret", 1, "", false, "", null).getPasswordCipherText();
        clientManager.login("alice", cipher, null, null, "server", "127.0.0.1", "127.0.0.1");
        return clientManager.getClientSession("alice").getClientToken();
    }
}
