/*
 * Defines a closed set of policy activity kinds, each pairing an integer code with a message
 * pattern. The private constructor means the public static fields are the only instances, so
 * callers pick a kind by field and read its code and pattern through the getters.
 */
package com.braderex.server.policyengine;

public class PolicyActivityType  {
    private static final int _ADD_POLICY_CODE = 1;
    private static final int _REMOVED_POLICY_CODE = 2;
    private static final int _EDIT_POLICY_CODE = 3;
    private static final int _ACTIVATE_POLICY_CODE = 4;
    private static final int _DEACTIVATE_POLICY_CODE = 4;
    private static final int _ACTIVATE_POLICY_ENGINE_CODE = 5;
    private static final int _DEACTIVATE_POLICY_ENGINE_CODE = 5;
    
    /**
     * Each per-policy pattern has two indexed placeholders, {0} and {1}, which the caller fills
     * when formatting. The engine on/off patterns below take no arguments.
     */
    private static final String _ADD_POLICY_MESSAGE_FORMAT = "Add Policy {0}, {1}";
    private static final String _REMOVED_POLICY_MESSAGE_FORMAT = "Delete Policy {0}, {1}";
    private static final String _EDIT_POLICY_MESSAGE_FORMAT = "Edit Policy {0}, {1}";
    private static final String _ACTIVATE_POLICY_MESSAGE_FORMAT = "Activated Policy {0}, {1}";
    private static final String _DEACTIVATE_POLICY_MESSAGE_FORMAT = "Deactivated Policy {0}, {1}";
    private static final String _ACTIVATE_POLICY_ENGINE_MESSAGE_FORMAT = "Turned ON Policy Engine";
    private static final String _DEACTIVATE_POLICY_ENGINE_MESSAGE_FORMAT = "Turned OFF Policy Engine";

    /**
     * Both fields are set only by the constructor and are never changed afterwards.
     */
    private int _code;
    private String _message_format = null;
    
    /**
     * Being private, this constructor can be called only inside this class, so instances can be
     * compared by reference.
     */
    private PolicyActivityType(int code, String message_format) {
        _code = code;
        _message_format = message_format;
    }
    
    public String getMessageFormat() {
        return _message_format;
    }
    
    public int getCode() {
        return _code;
    }
    
    /**
     * Each constant is built once, when the class loads, from the code and pattern constants
     * above.
     */
    public static PolicyActivityType ADD = new PolicyActivityType(_ADD_POLICY_CODE,
            _ADD_POLICY_MESSAGE_FORMAT);
    
    public static PolicyActivityType REMOVE = new PolicyActivityType(_REMOVED_POLICY_CODE,
            _REMOVED_POLICY_MESSAGE_FORMAT);
    
    public static PolicyActivityType EDIT = new PolicyActivityType(_EDIT_POLICY_CODE,
            _EDIT_POLICY_MESSAGE_FORMAT);
    
    public static PolicyActivityType ACTIVATE_POLICY = new PolicyActivityType(_ACTIVATE_POLICY_CODE, 
            _ACTIVATE_POLICY_MESSAGE_FORMAT);
    
    public static PolicyActivityType DEACTIVATE_POLICY = new PolicyActivityType(_ACTIVATE_POLICY_CODE, 
            _DEACTIVATE_POLICY_MESSAGE_FORMAT);
    
    public static PolicyActivityType ACTIVATE_POLICY_ENGINE = new PolicyActivityType(_ACTIVATE_POLICY_ENGINE_CODE, 
            _ACTIVATE_POLICY_ENGINE_MESSAGE_FORMAT);
    
    public static PolicyActivityType DEACTIVATE_POLICY_ENGINE = new PolicyActivityType(_ACTIVATE_POLICY_ENGINE_CODE, 
            _DEACTIVATE_POLICY_ENGINE_MESSAGE_FORMAT);
}
