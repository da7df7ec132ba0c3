package com.braderex.plugsnpeers.plugs;

import com.braderex.common.persistence.Deployment;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * The registry of containers and their plugs' capabilities. The deployed containers are made
 * once, when the catalog is first used; others are added by the server. rebuild() asks every plug
 * again for its capabilities, which change as plugs discover devices.
 */
public class Catalog {

    private static Catalog _instance;

    private IContainer[] _deployedContainers;
    private List _addedContainers = new ArrayList();
    private List _capas = new ArrayList();
    private List _plugs = new ArrayList();

    private Catalog() {
        IContainer[] deployed = (IContainer[]) Deployment.getImplementations(IContainer.class);
        // With no deployed implementations the catalog starts with none, never null.
        _deployedContainers = deployed == null ? new IContainer[0] : deployed;
        // So the first getInstance asks every deployed plug for its capabilities while holding the
        // class lock.
        rebuild();
    }

    public static synchronized Catalog getInstance() {
        // Only the first call builds the catalog; later ones share it.
        if (_instance == null)
            _instance = new Catalog();
        return _instance;
    }

    public synchronized void add(IContainer container) {
        _addedContainers.add(container);
        // Every add asks all plugs again, not only those of the new container.
        rebuild();
    }

    public IContainer[] getDeployedContainers() {
        // Not synchronized, as the array is fixed after construction. Callers get the array
        // itself, not a copy.
        return _deployedContainers;
    }

    public synchronized IContainer[] getAddedContainers() {
        return (IContainer[]) _addedContainers.toArray(new IContainer[_addedContainers.size()]);
    }

    /**
     * Collects the capabilities of every plug of every container, deployed ones first.
     */
    public synchronized void rebuild() {
        // Both lists are cleared and filled together, so they keep the same length and index i of
        // each belongs together.
        _capas.clear();
        _plugs.clear();
        collect(_deployedContainers);
        // Added containers come after deployed ones, so their capabilities are listed last.
        collect(getAddedContainers());
    }

    /**
     * The capabilities of the given kind (a Capability class) with their plugs; capas[i] belongs
     * to plugs[i], and capas is an array of that kind.
     */
    public synchronized CapasAndPlugs listCapabilities(Class kind) {
        List capas = new ArrayList();
        List plugs = new ArrayList();
        for (int i = 0; i < _capas.size(); i++) {
            // Subclasses of kind match too.
            if (kind.isInstance(_capas.get(i))) {
                capas.add(_capas.get(i));
                plugs.add(_plugs.get(i));
            }
        }
        CapasAndPlugs result = new CapasAndPlugs();
        // An array of the given kind, so callers may cast it to, e.g., EventCapability[]. kind
        // must be Capability or a subclass; any other class fails this cast even when nothing
        // matches.
        result.capas = (Capability[]) capas.toArray((Capability[]) Array.newInstance(kind, capas.size()));
        result.plugs = (IPlug[]) plugs.toArray(new IPlug[plugs.size()]);
        return result;
    }

    private void collect(IContainer[] containers) {
        for (int i = 0; i < containers.length; i++) {
            IPlug[] plugs = containers[i].getPlugs();
            for (int j = 0; j < plugs.length; j++) {
                // Null plugs are skipped; a plug with no capabilities adds nothing.
                if (plugs[j] == null)
                    continue;
                Capability[] capas = plugs[j].capabilities();
                for (int k = 0; k < capas.length; k++) {
                    // A plug appears once for each capability it has.
                    _capas.add(capas[k]);
                    _plugs.add(plugs[j]);
                }
            }
        }
    }

    /**
     * Capabilities and the plugs offering them, index by index.
     */
    public static class CapasAndPlugs {
        public Capability[] capas;
        public IPlug[] plugs;
    }
}
