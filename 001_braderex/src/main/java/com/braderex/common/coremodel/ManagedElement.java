package com.braderex.common.coremodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The root of the element tree: a key and attribute values. A relation to another element is kept
 * as that element's key and found through the model holding this element, or, while it is in no
 * model, among the elements it was linked with. List values are replaced, never changed in place.
 */
public abstract class ManagedElement implements IManagedElement, Cloneable {

    /** How sure a source is of a value: a sure value is kept against unsure ones. */
    public static final class Confidence implements Serializable {
        /**
         * This is the only instance, so any confidence recorded is HIGH; update() only asks
         * whether one is recorded at all.
         */
        public static final Confidence HIGH = new Confidence();

        private Confidence() {
        }

        /**
         * Deserializing gives back HIGH, so the single-instance rule holds after serialization.
         */
        private Object readResolve() {
            return HIGH;
        }
    }

    /** How a list value of an update meets the stored one; unless replaced, the two are merged. */
    public static final class UpdateType implements Serializable {
        /**
         * This is the only instance; update() only asks whether any update type is recorded for
         * the attribute.
         */
        public static final UpdateType REPLACE = new UpdateType();

        private UpdateType() {
        }

        /**
         * Deserializing gives back REPLACE, so the single-instance rule holds after serialization.
         */
        private Object readResolve() {
            return REPLACE;
        }
    }

    /** The key of an element: its kind and an id unique within the kind. */
    static final class Key implements IKey {
        private final ElementType _type;
        private final String _id;

        Key(ElementType type, String id) {
            _type = type;
            _id = id;
        }

        public Object getId() {
            return _id;
        }

        public ElementType getElementType() {
            return _type;
        }

        public boolean equals(Object o) {
            // Types are compared by identity and ids as text, so two null ids of the same type
            // match.
            return o instanceof Key && ((Key) o)._type == _type && String.valueOf(_id).equals(String.valueOf(((Key) o)._id));
        }

        /**
         * The hash uses the id alone, which stays consistent with equals; keys of different types
         * with the same id share a bucket but stay unequal.
         */
        public int hashCode() {
            return String.valueOf(_id).hashCode();
        }

        public String toString() {
            return _type + ":" + _id;
        }
    }

    static final Attribute DESCRIPTION = Attribute.define("Description", ManagedElement.class);

    private final Key _key;
    /**
     * A key present with a null value counts as set.
     */
    private HashMap _values = new HashMap();
    private HashMap _sure = new HashMap();        // attribute -> Confidence
    private HashMap _updateTypes = new HashMap(); // attribute -> UpdateType
    private HashMap _peers = new HashMap();       // key -> linked element, while in no model
    private MEService _meService;
    private DiscoveryHistory _history;

    protected ManagedElement(ElementType kind, String id) {
        _key = new Key(kind, id);
    }

    public IKey getKey() {
        return _key;
    }

    public ElementType getElementType() {
        return _key.getElementType();
    }

    public IMEService getMEService() {
        return _meService;
    }

    /**
     * There are no statistics at this level; NetworkPort returns its linked statistics element.
     */
    public IManagedElement getStatistics() {
        return null;
    }

    public DiscoveryHistory getHistory() {
        return _history;
    }

    public String getName() {
        return (String) get(Attribute.NAME);
    }

    public void setName(String name) {
        set(Attribute.NAME, name);
    }

    public boolean isNameSet() {
        return isSet(Attribute.NAME);
    }

    public void setName(String name, Confidence confidence) {
        set(Attribute.NAME, name);
        setNameConfidence(confidence);
    }

    public void setNameConfidence(Confidence confidence) {
        setConfidence(Attribute.NAME, confidence);
    }

    public String getLabel() {
        return (String) get(Attribute.LABEL);
    }

    public void setLabel(String label) {
        set(Attribute.LABEL, label);
    }

    public boolean isLabelSet() {
        return isAttributeSet(Attribute.LABEL);
    }

    public String getDescription() {
        return (String) get(DESCRIPTION);
    }

    public void setDescription(String description) {
        set(DESCRIPTION, description);
    }

    public boolean hasAttribute(IAttribute attribute) {
        // The attribute is matched by its name, not by the object passed in.
        return Attribute.create(attribute.getName()).isOf(this);
    }

    public boolean isAttributeSet(IAttribute attribute) {
        return _values.containsKey(attribute);
    }

    /**
     * Returns null both for an unset attribute and for one set to null.
     */
    public Object getAttributeValue(IAttribute attribute) throws MEException {
        if (!hasAttribute(attribute)) {
            throw new MEException.InvalidAttribute(attribute, _key);
        }
        return _values.get(attribute);
    }

    /**
     * Sets a value from outside discovery; a value that may not be dynamic is kept against
     * discovered ones. Returns the change, or null when there is none.
     */
    AVCEvent setAttributeValue(IAttribute attribute, Object value, boolean mayBeDynamic)
        throws MEException.InvalidAttribute, MEException.InvalidAttributeValue {
        if (!hasAttribute(attribute)) {
            throw new MEException.InvalidAttribute(attribute, _key);
        }
        Object old = _values.get(attribute);
        // The type is checked only against a stored non-null value; with none stored, any type is
        // taken.
        if (value != null && old != null && !old.getClass().isInstance(value)) {
            throw new MEException.InvalidAttributeValue(attribute, value);
        }
        Attribute a = Attribute.create(attribute.getName());
        // The value is marked sure before the equality check, so even an unchanged value becomes
        // sure and later unsure updates pass it by.
        if (!mayBeDynamic) {
            _sure.put(a, Confidence.HIGH);
        }
        // Setting an already stored equal value gives no event; setting an unset attribute to null
        // does give one.
        if (_values.containsKey(a) && equal(old, value)) {
            return null;
        }
        _values.put(a, value);
        return new AVCEvent(this, a, old, value);
    }

    public String prettyPrint() {
        // Entries come out in HashMap order, which is not stable.
        StringBuffer sb = new StringBuffer(toString());
        Iterator it = _values.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            sb.append("\n    ").append(e.getKey()).append(" = ").append(e.getValue());
        }
        return sb.toString();
    }

    public String toString() {
        return getElementType() + " " + _key.getId() + (getName() != null ? " (" + getName() + ")" : "");
    }

    //
    // Values and relations, for the element classes
    //

    Object get(Attribute attribute) {
        return _values.get(attribute);
    }

    void set(Attribute attribute, Object value) {
        _values.put(attribute, value);
    }

    boolean isSet(Attribute attribute) {
        return _values.containsKey(attribute);
    }

    void setConfidence(Attribute attribute, Confidence confidence) {
        _sure.put(attribute, confidence);
    }

    /** Sets how a list attribute meets the stored one; the list counts as given, even empty. */
    void setUpdateType(Attribute attribute, UpdateType updateType) {
        _updateTypes.put(attribute, updateType);
        // Marking leaves an empty list when none is stored, so an update carrying no items still
        // reaches update() and, with REPLACE, clears the stored list.
        mark(attribute, true);
    }

    /** The list value of the attribute, empty when unset. */
    List list(Attribute attribute) {
        Object value = _values.get(attribute);
        // A stored list is returned as is and must not be changed, since copies share it.
        return value == null ? new ArrayList() : (List) value;
    }

    /** Adds a value to a list attribute unless it holds it already. */
    void add(Attribute attribute, Object value) {
        // Copy before adding: copy() shares list objects between elements, so a change in place
        // would show in both.
        List values = new ArrayList(list(attribute));
        if (!values.contains(value)) {
            values.add(value);
        }
        _values.put(attribute, values);
    }

    /** Marks a list attribute as given, even when empty, or as not given. */
    void mark(Attribute attribute, boolean given) {
        // Not given drops the value whatever it is; given keeps a list already stored.
        if (!given) {
            _values.remove(attribute);
        }
        else if (!_values.containsKey(attribute)) {
            _values.put(attribute, new ArrayList());
        }
    }

    /** Relates this element to another through the attribute. */
    void link(Attribute attribute, ManagedElement other) {
        set(attribute, other == null ? null : other._key);
        // A null element stores a null value and leaves the attribute set; only the key is kept,
        // so lookups resolve it later.
        peer(other);
    }

    /** Adds another element to the relation held by a list attribute. */
    void addLink(Attribute attribute, ManagedElement other) {
        add(attribute, other._key);
        peer(other);
    }

    void peer(ManagedElement other) {
        // This is null after bind(), so once in a model no peers are collected.
        if (_peers != null && other != null) {
            _peers.put(other._key, other);
        }
    }

    /** The element of the key, from the model or, in none, from the linked elements. */
    ManagedElement find(Object key) {
        if (key == null) {
            return null;
        }
        // In a model, only the model is asked.
        if (_meService != null) {
            return (ManagedElement) _meService.getManagedElement((IKey) key);
        }
        return _peers == null ? null : (ManagedElement) _peers.get(key);
    }

    ManagedElement linked(Attribute attribute) {
        return find(_values.get(attribute));
    }

    /** The elements related through a list attribute that can be found. */
    List linkedAll(Attribute attribute) {
        List elements = new ArrayList();
        Iterator it = list(attribute).iterator();
        while (it.hasNext()) {
            // Keys that cannot be found are skipped, so the result may be shorter than the list.
            ManagedElement element = find(it.next());
            if (element != null) {
                elements.add(element);
            }
        }
        return elements;
    }

    //
    // For the model
    //

    void bind(MEService service) {
        _meService = service;
        // From here on, relations resolve only through the service; peers gathered before are
        // dropped.
        _peers = null;
    }

    void setHistory(DiscoveryHistory history) {
        _history = history;
    }

    /** A copy with its own values, in the same model. */
    ManagedElement copy() {
        try {
            ManagedElement copy = (ManagedElement) clone();
            // The maps are copied but not the values in them; shared lists are safe only because
            // they are replaced, never changed.
            copy._values = (HashMap) _values.clone();
            copy._sure = (HashMap) _sure.clone();
            // The copy starts with no update types, so its lists merge unless a type is set again.
            copy._updateTypes = new HashMap();
            copy._peers = _peers == null ? null : (HashMap) _peers.clone();
            return copy;
        }
        catch (CloneNotSupportedException ex) {
            throw new InternalError(ex.toString());
        }
    }

    /**
     * Takes the values an update of this element carries. A sure value stays unless the update is
     * sure too; lists are merged unless the update replaces them, and a counter sample follows the
     * stored one. Returns the changes as AVC events.
     */
    List update(ManagedElement in) {
        List changes = new ArrayList();
        Iterator it = in._values.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            Attribute a = (Attribute) e.getKey();
            Object value = e.getValue();
            // A sure stored value ignores an unsure update: no change and no event.
            if (_sure.containsKey(a) && !in._sure.containsKey(a)) {
                continue;
            }
            Object old = _values.get(a);
            // A counter sample joins the stored one; a sample no later than the stored one leaves
            // the stored unit in place.
            if (value instanceof StatisticUnit && old instanceof StatisticUnit) {
                value = ((StatisticUnit) value).after((StatisticUnit) old);
            }
            // Example: stored [a, b] and update [b, c] give [a, b, c]; with an update type set,
            // the result is [b, c].
            if (value instanceof List && old instanceof List && in._updateTypes.get(a) == null) {
                List merged = new ArrayList((List) old);
                for (Iterator v = ((List) value).iterator(); v.hasNext();) {
                    Object o = v.next();
                    if (!merged.contains(o)) {
                        merged.add(o);
                    }
                }
                value = merged;
            }
            // Sureness carries over only from a sure update; an unsure one never clears it.
            if (in._sure.containsKey(a)) {
                _sure.put(a, in._sure.get(a));
            }
            // Merging happens before the compare, so a merge that adds nothing yields no event.
            if (!_values.containsKey(a) || !equal(old, value)) {
                _values.put(a, value);
                changes.add(new AVCEvent(this, a, old, value));
            }
        }
        return changes;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
