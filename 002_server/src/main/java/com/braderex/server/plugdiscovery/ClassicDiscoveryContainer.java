/*
 * Supplies a discovery container that gathers every deployed implementation of the discovery plug
 * interface and registers itself as their container. Plugs are looked up once in the constructor
 * and then exposed through getPlugs. The identification and host id are static, so all instances
 * share them, and setHostId changes the parent recorded on that shared identification.
 */
package com.braderex.server.plugdiscovery;

import com.braderex.common.debug.Debug;
import com.braderex.common.persistence.Deployment;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IDiscoveryPlug;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;

import java.util.HashMap;
import java.util.Map;

public class ClassicDiscoveryContainer implements IContainer {

    /**
     * Static, so setHostId on any instance relinks the identification seen by all of them.
     */
    private static Identification id = new Identification("Classic Discovery Container", 
                                                          "BradeRex", 
                                                          0, null);

    private static Identification hostId;

    private IDiscoveryPlug[] myPlugs;

    /**
     * Holds key/value pairs set through putEnvironment; getEnvironment hands out this same map,
     * not a copy.
     */
    private HashMap _environment = new HashMap();

    public ClassicDiscoveryContainer() {
        try {
            // The interface class is looked up on first use and cached in discoveryPlugClass. The
            // cast only works if the returned array's runtime type is IDiscoveryPlug[]; a
            // ClassCastException falls into the catch below.
            myPlugs = (IDiscoveryPlug[]) Deployment.getImplementations(discoveryPlugClass == null ? (discoveryPlugClass = classForName("com.braderex.plugsnpeers.plugs.IDiscoveryPlug")) : discoveryPlugClass);
        } catch (Exception ex) {
            /* Okay for failure as this is only referenced from migration code */
            Debug.println(Debug.CRITICAL, SimpleDiscoveryManager._MTAG, "Failed to populate ClassicDiscoveryContainer (OK for migration).");
            // An empty array lets the loop below and getPlugs work when lookup fails.
            myPlugs = new IDiscoveryPlug[0];
        }
        // Each plug is linked back to this container, and the plug then records the container's
        // identification as its parent.
        for (int i = 0; i < myPlugs.length; i++) {
            ((IPlug) myPlugs[i]).setContainer(this);
        }
    }

    public Identification about() { return id; }

    public void setHostId(Identification hostId) {
        ClassicDiscoveryContainer.hostId = hostId;
        id.setContainedBy(hostId);
    }

    public Identification getHostId() { return hostId; }

    public void putEnvironment(Object key, Object val) { _environment.put(key, val); }

    public IPlug[] getPlugs() { return myPlugs; }

    public Map getEnvironment() { return _environment; }

    public String toString() { return id.toString(); }

    public void exit() {}

    static java.lang.Class discoveryPlugClass;

    /**
     * Turns a checked ClassNotFoundException into NoClassDefFoundError; being an Error, it is not
     * caught by the constructor's catch of Exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
