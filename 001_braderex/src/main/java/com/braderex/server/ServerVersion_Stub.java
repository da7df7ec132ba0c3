/*
 * Client-side proxy exposing a single getVersion call. It is forwarded through the RemoteRef with
 * a Method handle, looked up on IVersion in the static initializer, and a fixed method hash.
 */
package com.braderex.server;

import com.braderex.common.sanmgr.IVersion_RMI;

import java.lang.reflect.Method;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class ServerVersion_Stub
    extends RemoteStub
    implements IVersion_RMI
{
    private static final long serialVersionUID = 2;
    
    private static Method $method_getVersion_0;
    
    static Class versionClass;
    
    static {
        try {
            $method_getVersion_0 = (versionClass != null ? versionClass : (versionClass = loadClass("com.braderex.common.sanmgr.IVersion"))).getMethod("getVersion", new Class[] {});
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
    
    public ServerVersion_Stub(RemoteRef remoteRef) {
        super(remoteRef);
    }
    
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Declares Exception, so unlike the other stubs it lets every failure from invoke, checked or
     * not, reach the caller without wrapping.
     */
    public String getVersion()
        throws java.lang.Exception
    {
        Object result = ref.invoke(this, $method_getVersion_0, null, -8081107751519807347L);
        return ((java.lang.String) result);
    }
}
