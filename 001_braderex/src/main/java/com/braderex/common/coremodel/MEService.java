/*
 * Keeps the managed elements of a model by key and merges incoming collections into them: a new
 * key stores a bound copy or revives a hibernated element, and a known key takes the incoming
 * values. Each addition, change or removal becomes a core model event, and each changed attribute
 * an AVC event. updateManagedElements, setAttribute and the removals take the reentrant update
 * lock, edit the maps under the object monitor, then fire listeners outside the monitor while the
 * lock is still held. Reports from a discovery source stamp each element's history, so
 * markExpiredElements can flag the elements not reported since an epoch. A persistent instance
 * saves a memento when a universe closes or exports and reloads it when one opens.
 */
package com.braderex.common.coremodel;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.Field;
import com.braderex.common.persistence.IUniverseChangeListener;
import com.braderex.common.persistence.PersistenceEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The core model: holds the managed elements by key, merges the updates discovery and clients
 * send into them, and tells its listeners of each change. A persistent model is kept on disk
 * between universes. An element sent over the wire names the opened model of the receiving side
 * as its model.
 */
public class MEService implements IMEService, IUniverseChangeListener, Serializable {
    private static final DebugTag _TAG = DebugTag.createDebugTag("MEService", null);
    private static final String _PERSISTENCE_NAME = "coreModel";
    /**
     * Set by universeOpened and returned by _Wire.readResolve, so a deserialized model is
     * whichever instance last opened a universe in this VM, or null if none has.
     */
    private static MEService _modelOfRecord; // the model opened in this VM

    private final boolean _persistent;
    private String _version;
    private final Map _elements = new HashMap();   // key -> element
    /**
     * updateManagedElements takes an element back from here and updates it when its key is
     * reported again; clearModel empties this map.
     */
    private final Map _hibernated = new HashMap(); // key -> element set aside until reported again
    private final List _coreModelListeners = new ArrayList();
    /**
     * Each entry is a two-element array holding the listener and its filter: an ElementType, an
     * IAttribute, or null for all changes.
     */
    private final List _avcListeners = new ArrayList(); // {listener, type or attribute filter}
    /**
     * _lockOwner and _lockCount make the update lock reentrant per thread: the owner may lock
     * again, and only the unlock matching its first lock frees it.
     */
    private Thread _lockOwner;
    private int _lockCount;

    /**
     * @param persistent true for a model that is restored when the universe opens and saved
     *            when it closes
     */
    public MEService(boolean persistent) {
        _persistent = persistent;
    }

    public void setVersion(String version) {
        _version = version;
    }

    public synchronized int size() {
        return _elements.size();
    }

    public synchronized IManagedElement getManagedElement(IKey key) {
        return (IManagedElement) _elements.get(key);
    }

    public synchronized Collection getManagedElements() {
        // Returns a new list, so callers can iterate it without holding the monitor while the map
        // changes.
        return new ArrayList(_elements.values());
    }

    public synchronized List getManagedElementsByIP(String ipAddress, ElementType type) {
        List found = new ArrayList();
        Iterator it = _elements.values().iterator();
        while (it.hasNext()) {
            Object element = it.next();
            // Only LogicalElement instances carry the IP address list checked here, so other
            // elements never match.
            if (element instanceof LogicalElement
                && (type == null || ((LogicalElement) element).getElementType() == type)
                && ((LogicalElement) element).list(Attribute.IPADDRESSES).contains(ipAddress)) {
                found.add(element);
            }
        }
        return found;
    }

    public void updateManagedElements(Collection elements) throws MalformedCoreModelNetworkException {
        updateManagedElements(elements, null);
    }

    /**
     * Merges the elements into the model: a new key adds a copy of the element, a known one takes
     * its values. The source plug, if any, is recorded as having just reported each element.
     */
    public void updateManagedElements(Collection elements, CMPlug source) throws MalformedCoreModelNetworkException {
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            // Every element is checked before the lock is taken, so a single bad element rejects
            // the whole batch and leaves the model unchanged.
            if (!(element instanceof ManagedElement) || ((ManagedElement) element).getKey().getId() == null) {
                throw new MalformedCoreModelNetworkException("Not a keyed managed element: " + element);
            }
        }
        List events = new ArrayList();
        List changes = new ArrayList();
        _lock();
        try {
            synchronized (this) {
                // A single timestamp serves the whole batch, so elements reported together share
                // the same last-seen time.
                long now = System.currentTimeMillis();
                for (it = elements.iterator(); it.hasNext();) {
                    ManagedElement in = (ManagedElement) it.next();
                    IKey key = in.getKey();
                    // The event count is remembered so the history step below can tell whether
                    // this element already queued an event.
                    int told = events.size();
                    ManagedElement stored = (ManagedElement) _elements.get(key);
                    if (stored == null) {
                        stored = (ManagedElement) _hibernated.remove(key);
                        if (stored != null) {
                            // A revived element keeps its stored state and takes the incoming
                            // values; it is announced as ADDED, and the AVC list update returns
                            // here is not passed on.
                            stored.update(in);
                        }
                        else {
                            // A new key stores a copy bound to this model, so the caller's object
                            // is not the one held.
                            stored = in.copy();
                            stored.bind(this);
                        }
                        _elements.put(key, stored);
                        // Listeners get a copy, so an event they hold does not follow later
                        // updates of the live element.
                        events.add(new CoreModelEvent(CoreModelEvent.ADDED, stored.copy()));
                    }
                    else {
                        // update returns one AVC event per changed attribute; an element whose
                        // values all match queues no event.
                        List avc = stored.update(in);
                        if (!avc.isEmpty()) {
                            changes.addAll(avc);
                            events.add(new CoreModelEvent(CoreModelEvent.CHANGED, stored.copy()));
                        }
                    }
                    if (source != null) {
                        DiscoveryHistory history = stored.getHistory();
                        if (history == null) {
                            history = new DiscoveryHistory();
                            stored.setHistory(history);
                        }
                        // An element counts as back when it was marked missing, or when an in-band
                        // source reports it while its history is not in-band; for example, a
                        // history that is not in-band and an in-band source give true.
                        boolean back = history.isMissing() || (source.isInBand() && !history.isInBand());
                        // back is computed before this report is recorded, so it reflects the
                        // state prior to the report.
                        history.seen(now, source.getPollingInterval(), source.isInBand());
                        // found again, or first in-band: the device view changes
                        if (back && events.size() == told) {
                            // Comparing with told avoids a second event when ADDED or CHANGED was
                            // already queued for this element.
                            events.add(new CoreModelEvent(CoreModelEvent.CHANGED, stored.copy()));
                        }
                    }
                }
            }
            // Listeners run after the monitor is released but while the update lock is still held,
            // so they can read the model while other updaters wait until they return.
            _fire(events, changes);
        }
        finally {
            // The lock is freed in finally, so a failure while merging does not leave other
            // updaters waiting.
            updateUnLock();
        }
    }

    /**
     * Sets an attribute of an element for a client. A value that may not be dynamic is kept
     * against later discovery.
     */
    public void setAttribute(IKey key, IAttribute attribute, Object value, boolean mayBeDynamic)
        throws MEException.InvalidKey, MEException.InvalidAttribute, MEException.InvalidAttributeValue {
        List events = new ArrayList();
        List changes = new ArrayList();
        _lock();
        try {
            synchronized (this) {
                ManagedElement element = (ManagedElement) _elements.get(key);
                if (element == null) {
                    throw new MEException.InvalidKey(key);
                }
                // A null result means nothing changed, and then no listener is told.
                AVCEvent change = element.setAttributeValue(attribute, value, mayBeDynamic);
                if (change != null) {
                    changes.add(change);
                    events.add(new CoreModelEvent(CoreModelEvent.CHANGED, element.copy()));
                }
            }
            _fire(events, changes);
        }
        finally {
            updateUnLock();
        }
    }

    /** Takes the element out of the model until discovery reports it again. */
    public void hibernate(IKey key) {
        List keys = new ArrayList();
        keys.add(key);
        hibernate(keys);
    }

    public void hibernate(Collection keys) {
        // Hibernated elements are set aside, and listeners are told of each one as REMOVED.
        _remove(keys, true, true);
    }

    public void hibernateAll() {
        // getManagedElements returns a copy, so _remove can take entries out of _elements while
        // iterating over it.
        _remove(getManagedElements(), true, true);
    }

    public void clearModel() {
        clearModel(true);
    }

    /**
     * Removes every element, hibernated ones too.
     *
     * @param notify true to tell the listeners of each removal
     */
    public void clearModel(boolean notify) {
        synchronized (this) {
            // Hibernated elements are dropped first, and the removals below are not set aside, so
            // none of them is revived by a later update.
            _hibernated.clear();
        }
        _remove(getManagedElements(), false, notify);
    }

    private void _remove(Collection keysOrElements, boolean hibernate, boolean notify) {
        List events = new ArrayList();
        _lock();
        try {
            synchronized (this) {
                Iterator it = keysOrElements.iterator();
                while (it.hasNext()) {
                    Object o = it.next();
                    // Accepts keys or elements, so hibernate can pass keys while hibernateAll and
                    // clearModel pass elements.
                    IKey key = o instanceof IManagedElement ? ((IManagedElement) o).getKey() : (IKey) o;
                    ManagedElement element = (ManagedElement) _elements.remove(key);
                    if (element != null) {
                        if (hibernate) {
                            _hibernated.put(key, element);
                        }
                        events.add(new CoreModelEvent(CoreModelEvent.REMOVED, element.copy()));
                    }
                }
            }
            if (notify) {
                // With notify false, removals are silent, as when universeOpened clears the model
                // before reloading it.
                _fire(events, new ArrayList());
            }
        }
        finally {
            updateUnLock();
        }
    }

    /** Tells the listeners that discovery started (0) or finished (1) a pass. */
    public void discoveryChanged(int state) {
        List events = new ArrayList();
        // Any state other than 0 is reported as finished, so 1 and 2 both give DISCOVERY_FINISHED.
        events.add(new CoreModelEvent(state == 0 ? CoreModelEvent.DISCOVERY_STARTED : CoreModelEvent.DISCOVERY_FINISHED, null));
        _fire(events, new ArrayList());
    }

    /**
     * Marks missing the discovered elements not reported since the epoch began; the listeners
     * are told of each as changed.
     *
     * @return an event for each element newly found missing; null when there is none
     */
    public List markExpiredElements(long epoch) {
        List events = new ArrayList();
        List changed = new ArrayList();
        synchronized (this) {
            long now = System.currentTimeMillis();
            Iterator it = _elements.values().iterator();
            while (it.hasNext()) {
                ManagedElement element = (ManagedElement) it.next();
                DiscoveryHistory history = element.getHistory();
                // Only elements with a history, i.e. ones a discovery source reported, can expire;
                // one last seen at 1000 with epoch 2000 is marked once, and later passes skip it
                // while it stays missing.
                if (history != null && !history.isMissing() && history.getLastSeen() < epoch) {
                    history.setFoundMissing(now);
                    changed.add(new CoreModelEvent(CoreModelEvent.CHANGED, element.copy()));
                    List fields = new ArrayList();
                    fields.add(new Field("Key", element.getKey()));
                    fields.add(new Field("Source", element.getName() != null ? element.getName() : String.valueOf(element.getKey().getId())));
                    events.add(new Event(EventType.APP_DEV_COMM, "SAN Event",
                        element.getElementType() + " " + element.getKey().getId() + " is missing", fields, EventLevel.WARNING));
                }
            }
        }
        // The CHANGED events go to core model listeners; the missing-device Events are only
        // returned to the caller.
        _fire(changed, new ArrayList());
        // Returns null rather than an empty list when no element newly went missing.
        return events.isEmpty() ? null : events;
    }

    /** The discovered elements, soonest to expire first. */
    public synchronized SortedSet test_getValidityQueue() {
        // A TreeSet drops entries that compare as equal, so ties in expiration time fall back to
        // toString to keep such elements apart.
        SortedSet queue = new TreeSet(new Comparator() {
            public int compare(Object a, Object b) {
                long ta = ((ManagedElement) a).getHistory().getExpirationTime();
                long tb = ((ManagedElement) b).getHistory().getExpirationTime();
                return ta != tb ? (ta < tb ? -1 : 1) : a.toString().compareTo(b.toString());
            }
        });
        Iterator it = _elements.values().iterator();
        while (it.hasNext()) {
            ManagedElement element = (ManagedElement) it.next();
            if (element.getHistory() != null) {
                queue.add(element);
            }
        }
        return queue;
    }

    public synchronized IMEService snapshot() {
        // The snapshot is not persistent and has no listeners, and it holds bound copies, so later
        // updates of this model do not reach it.
        MEService snapshot = new MEService(false);
        snapshot._version = _version;
        Iterator it = _elements.values().iterator();
        while (it.hasNext()) {
            ManagedElement copy = ((ManagedElement) it.next()).copy();
            copy.bind(snapshot);
            snapshot._elements.put(copy.getKey(), copy);
        }
        return snapshot;
    }

    public synchronized IMEService.IMemento getMemento() {
        List elements = new ArrayList();
        Iterator it = _elements.values().iterator();
        while (it.hasNext()) {
            elements.add(((ManagedElement) it.next()).copy());
        }
        // The memento holds copies, so saving it does not see updates made afterwards.
        return new _Memento(_version, elements);
    }

    public synchronized void addCoreModelListener(ICoreModelListener listener) {
        _coreModelListeners.add(listener);
    }

    public synchronized void addAVCListener(IAVCListener listener, ElementType type) {
        _avcListeners.add(new Object[] {listener, type});
    }

    public synchronized void addAVCListener(IAVCListener listener, IAttribute attribute) {
        _avcListeners.add(new Object[] {listener, attribute});
    }

    public synchronized void updateLock() throws InterruptedException {
        // Waits while another thread owns the lock; wait releases the monitor so the owner can
        // call updateUnLock, while a re-entering owner just raises the count.
        while (_lockOwner != null && _lockOwner != Thread.currentThread()) {
            wait();
        }
        _lockOwner = Thread.currentThread();
        _lockCount++;
    }

    /** The update lock for the model's own changes, which an interrupt does not stop. */
    private synchronized void _lock() {
        boolean interrupted = false;
        while (true) {
            try {
                // Retries after each interrupt, then sets the interrupt flag again so the caller
                // still sees it.
                updateLock();
                break;
            }
            catch (InterruptedException ex) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public synchronized void updateUnLock() {
        // A thread that does not own the lock changes nothing; the final unlock wakes every
        // waiter, and one of them takes the lock next.
        if (_lockOwner == Thread.currentThread() && --_lockCount == 0) {
            _lockOwner = null;
            notifyAll();
        }
    }

    /** Restores a persistent model and makes this the model of record of this VM. */
    public void universeOpened() {
        // Every open sets the model of record, whether or not the model is persistent.
        _modelOfRecord = this;
        if (!_persistent) {
            return;
        }
        // Restore errors are read from status afterwards rather than thrown; with no memento the
        // model is just cleared.
        _Memento memento = (_Memento) PersistenceEngine.getEngine().restore(_PERSISTENCE_NAME, _Memento.class, true);
        PersistenceEngine.PersistenceException ex = PersistenceEngine.getEngine().status(_PERSISTENCE_NAME);
        if (ex != null) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to restore the core model", ex);
        }
        // The old elements go silently, then the restored ones are announced as ADDED through
        // updateManagedElements with no source plug, so this load stamps no new report.
        clearModel(false);
        if (memento != null) {
            try {
                updateManagedElements(memento.getManagedElements());
            }
            catch (MalformedCoreModelNetworkException mex) {
                Debug.printStackTrace(Debug.CRITICAL, _TAG, "Restored core model is malformed", mex);
            }
        }
    }

    /** Saves a persistent model. */
    public void universeClosing() {
        _save();
    }

    /** Saves a persistent model, so the export takes it along. */
    public void universeExporting() {
        _save();
    }

    private void _save() {
        if (!_persistent) {
            return;
        }
        // Failures are logged, not thrown, so closing or exporting goes on.
        PersistenceEngine.getEngine().save(_PERSISTENCE_NAME, getMemento(), true);
        PersistenceEngine.PersistenceException ex = PersistenceEngine.getEngine().status(_PERSISTENCE_NAME);
        if (ex != null) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to save the core model", ex);
        }
    }

    /** A switch with eight unconnected ports, standing in for discovery in tests. */
    public static Collection getTestModelIsolatedSwitch() {
        List elements = new ArrayList();
        FCNode node = new FCNode("10000060690000A0", FCNode.FCNodeType.SWITCH);
        node.setName("Isolated Switch");
        elements.add(node);
        for (short i = 0; i < 8; i++) {
            // The port names differ only in the digit after "20", which runs from 0 to 7.
            FCPort port = node.addPort("20" + i + "00060690000A0");
            port.setPortNumber(i);
            elements.add(port);
        }
        return elements;
    }

    public synchronized String toString() {
        return "MEService " + _version + " with " + _elements.size() + " elements";
    }

    private void _fire(List events, List changes) {
        Object[] coreModelListeners;
        Object[] avcListeners;
        synchronized (this) {
            // The listener lists are copied under the monitor, so listeners can be added while
            // events fire and are called without the monitor held.
            coreModelListeners = _coreModelListeners.toArray();
            avcListeners = _avcListeners.toArray();
        }
        if (!events.isEmpty()) {
            CoreModelEvent updated = new CoreModelEvent(CoreModelEvent.UPDATED, null);
            for (int i = 0; i < coreModelListeners.length; i++) {
                ICoreModelListener listener = (ICoreModelListener) coreModelListeners[i];
                try {
                    // Each core model listener gets the batch, then one UPDATED marker; a listener
                    // that throws is logged and the others still run.
                    listener.coreModelChanged(events);
                    listener.coreModelChanged(updated);
                }
                catch (RuntimeException ex) {
                    Debug.printStackTrace(Debug.CRITICAL, _TAG, "Core model listener failed", ex);
                }
            }
        }
        for (Iterator it = changes.iterator(); it.hasNext();) {
            AVCEvent change = (AVCEvent) it.next();
            for (int i = 0; i < avcListeners.length; i++) {
                Object[] entry = (Object[]) avcListeners[i];
                // An entry matches when it has no filter, names the element's type, or equals the
                // attribute; for example, a listener added for ElementType.HOST hears every
                // attribute change of a Host.
                if (entry[1] == null || entry[1] == change.getElementType() || change.getAttribute().equals(entry[1])) {
                    try {
                        ((IAVCListener) entry[0]).avc(change);
                    }
                    catch (RuntimeException ex) {
                        Debug.printStackTrace(Debug.CRITICAL, _TAG, "AVC listener failed", ex);
                    }
                }
            }
        }
    }

    /** On the wire a model is named, not sent: the receiving side reads its own opened model. */
    private Object writeReplace() {
        // Only a marker is written, so neither elements nor listeners are serialized.
        return new _Wire();
    }

    private static class _Wire implements Serializable {
        private Object readResolve() {
            // Gives the model of record of the reading VM, which is null when no universe has
            // opened there.
            return _modelOfRecord;
        }
    }

    /**
     * The saved and restored form of a model: its version and copies of its elements.
     */
    private static class _Memento implements IMEService.IMemento {
        private final String _version;
        private final List _elements;

        _Memento(String version, List elements) {
            _version = version;
            _elements = elements;
        }

        public Collection getManagedElements() {
            return _elements;
        }

        public String toString() {
            return "Core model " + _version + " of " + _elements.size() + " elements";
        }
    }
}
