package com.braderex.common.coremodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * A model of managed elements held by key, which tells its listeners of each change.
 */
public interface IMEService {
    /** The state of a model, as handed to clients and kept on disk. */
    public interface IMemento extends Serializable {
        Collection getManagedElements();
    }

    IManagedElement getManagedElement(IKey key);

    /** All the elements, as a list of their own. */
    Collection getManagedElements();

    /** The logical elements having the IP address, of the given type or, with null, any type. */
    List getManagedElementsByIP(String ipAddress, ElementType type);

    /**
     * Merges: elements left out of the collection stay in the model as they were.
     */
    void updateManagedElements(Collection elements) throws MalformedCoreModelNetworkException;

    void clearModel();

    /** A copy of the model that later changes leave alone. */
    IMEService snapshot();

    /** Holds off updates until updateUnLock, so the caller reads a steady model. */
    void updateLock() throws InterruptedException;

    void updateUnLock();

    void addCoreModelListener(ICoreModelListener listener);

    /** Adds a listener for the changes of elements of a type; null for all types. */
    void addAVCListener(IAVCListener listener, ElementType type);

    /** Adds a listener for the changes of an attribute; null for all attributes. */
    void addAVCListener(IAVCListener listener, IAttribute attribute);
}
