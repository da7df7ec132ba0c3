/*
 * A serializable value object describing one policy: identity, active and valid flags, last editor
 * and time, a trigger, and a list of actions. Every field is set by the constructor except the
 * modification time, which starts at construction time. Only the active flag and that time can be
 * changed afterwards, and toPropertyString flattens everything into one string.
 */
package com.braderex.common.policyengine;

import java.io.Serializable;
import java.util.List;

/**
 * A policy as clients edit it: what triggers it and the actions it takes, each action a
 * FieldDefinitionGroup.
 */
public class PolicyInfo implements Serializable {
    static final long serialVersionUID = 1L;

    private String _userIDLastModified;
    private boolean _active;
    private boolean _valid;
    private String _code;
    /**
     * This is a boxed Integer, so it may be null; toPropertyString then prints "null".
     */
    private Integer _id;
    private String _name;
    private String _group;
    private String _description;
    private TriggerInfo _triggerInfo;
    private List _fieldDefinitionGroupList;
    /**
     * The initializer runs only in the constructor, so a deserialized copy keeps the time it was
     * sent with until setTimeLastModified changes it.
     */
    private long _timeLastModified = System.currentTimeMillis();

    public PolicyInfo(String userIDLastModified, boolean active, boolean valid, String code, Integer id,
            String name, String group, String description, TriggerInfo triggerInfo,
            List fieldDefinitionGroupList) {
        _userIDLastModified = userIDLastModified;
        _active = active;
        _valid = valid;
        _code = code;
        _id = id;
        _name = name;
        _group = group;
        _description = description;
        _triggerInfo = triggerInfo;
        // The list is stored as given, not copied, so the caller and this object share it and
        // later changes show through getFieldDefinitionGroupList.
        _fieldDefinitionGroupList = fieldDefinitionGroupList;
    }

    public Integer getID() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public String getDescription() {
        return _description;
    }

    public String getUserIDLastModified() {
        return _userIDLastModified;
    }

    public boolean getActive() {
        return _active;
    }

    public void setActive(boolean active) {
        _active = active;
    }

    public void setTimeLastModified(long timeLastModified) {
        _timeLastModified = timeLastModified;
    }

    public TriggerInfo getTriggerInfo() {
        return _triggerInfo;
    }

    /** The actions, a list of FieldDefinitionGroup. */
    public List getFieldDefinitionGroupList() {
        return _fieldDefinitionGroupList;
    }

    /** All settings as name=value pairs separated by ';'. */
    public String toPropertyString() {
        // Values are appended as they are, without escaping, and the trigger and action list
        // appear through their own toString.
        return "id=" + _id + ";name=" + _name + ";group=" + _group + ";description=" + _description
                + ";active=" + _active + ";valid=" + _valid + ";code=" + _code
                + ";userIDLastModified=" + _userIDLastModified + ";timeLastModified=" + _timeLastModified
                + ";trigger=" + _triggerInfo + ";actions=" + _fieldDefinitionGroupList;
    }
}
