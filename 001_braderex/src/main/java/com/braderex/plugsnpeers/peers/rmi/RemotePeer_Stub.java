/*
 * Client-side proxy for a remote container. Each of its four methods forwards one call through the
 * RemoteRef given at construction, passing a preloaded Method handle, an argument array (null when
 * there are none) and a fixed method hash, then casts the returned object to the declared type.
 * The handles are resolved once in the static initializer, so a missing interface method or class
 * makes class loading fail instead of a later call. RuntimeException and RemoteException from a
 * call reach the caller unchanged, and any other exception is wrapped in UnexpectedException.
 */
package com.braderex.plugsnpeers.peers.rmi;

import com.braderex.plugsnpeers.plugs.Identification;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemotePeer_Stub
    extends RemoteStub
    implements IRemoteContainer, Remote
{
    private static final long serialVersionUID = 2;
    
    /**
     * Reflective handles for the four IRemoteContainer methods, set only in the static block and
     * shared by every stub instance.
     */
    private static Method $method_aboutR_0;
    private static Method $method_exitR_1;
    private static Method $method_getHostIdR_2;
    private static Method $method_getPlugsR_3;
    
    /**
     * Class caches: each lookup below loads the class only while its field is still null, and
     * later lookups reuse it.
     */
    static Class remoteContainerClass;
    static Class identificationClass;
    
    static {
        try {
            $method_aboutR_0 = (remoteContainerClass != null ? remoteContainerClass : (remoteContainerClass = loadClass("com.braderex.plugsnpeers.peers.rmi.IRemoteContainer"))).getMethod("aboutR", new Class[] {});
            $method_exitR_1 = (remoteContainerClass != null ? remoteContainerClass : (remoteContainerClass = loadClass("com.braderex.plugsnpeers.peers.rmi.IRemoteContainer"))).getMethod("exitR", new Class[] {identificationClass != null ? identificationClass : (identificationClass = loadClass("com.braderex.plugsnpeers.plugs.Identification"))});
            $method_getHostIdR_2 = (remoteContainerClass != null ? remoteContainerClass : (remoteContainerClass = loadClass("com.braderex.plugsnpeers.peers.rmi.IRemoteContainer"))).getMethod("getHostIdR", new Class[] {});
            $method_getPlugsR_3 = (remoteContainerClass != null ? remoteContainerClass : (remoteContainerClass = loadClass("com.braderex.plugsnpeers.peers.rmi.IRemoteContainer"))).getMethod("getPlugsR", new Class[] {});
        } catch (NoSuchMethodException e) {
            // A method missing from the interface surfaces as an Error, so the stub class cannot
            // be initialized at all.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
    
    public RemotePeer_Stub(RemoteRef remoteRef) {
        super(remoteRef);
    }
    
    public Identification aboutR()
        throws java.rmi.RemoteException
    {
        try {
            Object result = ref.invoke(this, $method_aboutR_0, null, -2229151426021415261L);
            return ((Identification) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so that it can be thrown
     * from the static initializer.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    public boolean exitR(Identification identification)
        throws java.rmi.RemoteException
    {
        try {
            Object result = ref.invoke(this, $method_exitR_1, new Object[] {identification}, 8632482029626919675L);
            // The remote boolean arrives boxed, so a null result would throw NullPointerException
            // on unboxing.
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public Identification getHostIdR()
        throws java.rmi.RemoteException
    {
        try {
            Object result = ref.invoke(this, $method_getHostIdR_2, null, 6967302051600685371L);
            return ((Identification) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public IRemotePlug[] getPlugsR()
        throws java.rmi.RemoteException
    {
        try {
            Object result = ref.invoke(this, $method_getPlugsR_3, null, 2846164852199045330L);
            return ((IRemotePlug[]) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
