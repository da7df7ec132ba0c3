/*
 * Client-side proxy for a remote plug that forwards identification, capability listing and two
 * update overloads through the RemoteRef passed to the constructor. Each call hands the ref a
 * Method handle resolved once in the static initializer, an argument array and a fixed method
 * hash, then casts the reply to the declared return type. The two updateR overloads share a name
 * but keep separate handles and hashes, which is how the remote side tells them apart.
 * RuntimeException and RemoteException pass through unchanged, and any other exception becomes
 * UnexpectedException.
 */
package com.braderex.plugsnpeers.peers.rmi;

import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemoteSurrogatePlug_Stub
    extends RemoteStub
    implements IRemotePlug, Remote
{
    private static final long serialVersionUID = 2;
    
    private static Method $method_aboutR_0;
    private static Method $method_capabilitiesR_1;
    private static Method $method_updateR_2;
    private static Method $method_updateR_3;
    
    /**
     * Class caches filled on first lookup in the static block. capabilityArrayClass holds the
     * Capability[] type needed to match the array overload.
     */
    static Class remotePlugClass;
    static Class capabilityClass;
    static Class objectClass;
    static Class capabilityArrayClass;
    
    static {
        try {
            $method_aboutR_0 = (remotePlugClass != null ? remotePlugClass : (remotePlugClass = loadClass("com.braderex.plugsnpeers.peers.rmi.IRemotePlug"))).getMethod("aboutR", new Class[] {});
            $method_capabilitiesR_1 = (remotePlugClass != null ? remotePlugClass : (remotePlugClass = loadClass("com.braderex.plugsnpeers.peers.rmi.IRemotePlug"))).getMethod("capabilitiesR", new Class[] {});
            $method_updateR_2 = (remotePlugClass != null ? remotePlugClass : (remotePlugClass = loadClass("com.braderex.plugsnpeers.peers.rmi.IRemotePlug"))).getMethod("updateR", new Class[] {capabilityClass != null ? capabilityClass : (capabilityClass = loadClass("com.braderex.plugsnpeers.plugs.Capability")), long.class, objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object"))});
            // Class.forName accepts the binary name of an array type, so this string loads
            // Capability[] rather than Capability itself.
            $method_updateR_3 = (remotePlugClass != null ? remotePlugClass : (remotePlugClass = loadClass("com.braderex.plugsnpeers.peers.rmi.IRemotePlug"))).getMethod("updateR", new Class[] {capabilityArrayClass != null ? capabilityArrayClass : (capabilityArrayClass = loadClass("[Lcom.braderex.plugsnpeers.plugs.Capability;")), long.class});
        } catch (NoSuchMethodException e) {
            // A checked NoSuchMethodException may not leave a static initializer, so it is
            // rethrown as NoSuchMethodError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
    
    public RemoteSurrogatePlug_Stub(RemoteRef remoteRef) {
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
    
    public Capability[] capabilitiesR()
        throws java.rmi.RemoteException
    {
        try {
            Object result = ref.invoke(this, $method_capabilitiesR_1, null, 8602871244493695227L);
            return ((Capability[]) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Shared by every class lookup above. A class missing from the classpath stops stub
     * initialization with NoClassDefFoundError.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    public PlugResponseRecord updateR(Capability capability, long longArg, Object objectArg)
        throws java.rmi.RemoteException
    {
        try {
            // The primitive long is boxed into a Long because invoke takes its arguments as an
            // Object array. objectArg is passed as given.
            Object result = ref.invoke(this, $method_updateR_2, new Object[] {capability, new Long(longArg), objectArg}, 3832002918593754072L);
            return ((PlugResponseRecord) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public PlugResponseRecord[] updateR(Capability[] capabilities, long longArg)
        throws java.rmi.RemoteException
    {
        try {
            // There is no Object argument here, so the argument array has two entries. The reply
            // is cast to a PlugResponseRecord array, and a reply of any other type throws
            // ClassCastException.
            Object result = ref.invoke(this, $method_updateR_3, new Object[] {capabilities, new Long(longArg)}, -5425621066496817312L);
            return ((PlugResponseRecord[]) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
