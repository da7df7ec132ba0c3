package com.braderex.common.debug;

import java.util.HashMap;
import java.util.Map;

/**
 * A named node in the tree of debug tags. A tag prints when its state is ON, or when it inherits
 * and its parent prints. Tags are kept by their dotted full name.
 */
public class DebugTag {
    /**
     * ROOT starts OFF, so a tag that inherits all the way up prints only once ROOT or an ancestor
     * is set ON. ROOT is not in the map; findDebugTag maps "" to it.
     */
    public static final DebugTag ROOT = new DebugTag("", null, DebugState.OFF);

    private static final Map _tags = new HashMap();

    private final String _fullName;
    private final DebugTag _parent;
    private DebugState _state;

    private DebugTag(String fullName, DebugTag parent, DebugState state) {
        _fullName = fullName;
        _parent = parent;
        _state = state;
    }

    /**
     * Returns the tag of that name under the parent (ROOT when null), making it on first use.
     */
    public static synchronized DebugTag createDebugTag(String name, DebugTag parent) {
        if (parent == null) parent = ROOT;
        // Children of ROOT keep their bare name; deeper tags get "parent.name", e.g. "disc" under
        // "net" is "net.disc".
        String fullName = parent == ROOT ? name : parent._fullName + "." + name;
        DebugTag tag = (DebugTag) _tags.get(fullName);
        if (tag == null) {
            tag = new DebugTag(fullName, parent, DebugState.INHERIT);
            _tags.put(fullName, tag);
        }
        return tag;
    }

    static synchronized DebugTag findDebugTag(String fullName) {
        // Null for a name never created.
        return fullName.length() == 0 ? ROOT : (DebugTag) _tags.get(fullName);
    }

    public void setDebugState(DebugState state) {
        _state = state;
    }

    public boolean isOn() {
        // An INHERIT tag asks its parent; a tag with no parent that inherits is off.
        if (_state == DebugState.INHERIT) return _parent != null && _parent.isOn();
        return _state == DebugState.ON;
    }

    public String toString() {
        return _fullName;
    }
}
