/*
 * Builds policies in code and submits them to the policy engine, to exercise the policy framework
 * without loading a stored policy. Both create methods first build a trigger. They then ask the
 * catalog singleton for event capabilities, which are only printed, and for action capabilities,
 * which are printed and whose definitions form the policy's action list. Each method takes a fresh
 * ID from the engine, wraps everything in a PolicyInfo and passes it to updatePolicy. The two
 * capability Class objects are cached in static fields on first use, so both methods share them. A
 * PolicyException from the engine is only printed, so callers get no signal that storing the
 * policy failed.
 */
package com.braderex.server.policyengine;

import com.braderex.common.exception.ChainedException;
import com.braderex.common.macroengine.ContextType;
import com.braderex.common.policyengine.ExpressionBasedTriggerInfo;
import com.braderex.common.policyengine.PolicyInfo;
import com.braderex.common.policyengine.TimeBasedTriggerInfo;
import com.braderex.common.policyengine.TriggerInfo;
import com.braderex.common.policyengine.TriggerType;
import com.braderex.common.treenodes.AttributeValueNode;
import com.braderex.common.treenodes.EqualNode;
import com.braderex.common.treenodes.StringLiteralValueNode;
import com.braderex.plugsnpeers.plugs.ActionCapability;
import com.braderex.plugsnpeers.plugs.Catalog;
import com.braderex.server.SANMgr;

import java.util.ArrayList;
import java.util.List;

/** This is a method of testing the policy framework by constructing an actual
 * policy (as opposed to one deserialized from disk). */

public class PolicyGeneratorForTest
{
    
    private SANMgr  _sanMgr                  = null;
    private PolicyEngine    _policyEngine    = null;


    /**
     * The engine must be non-null before either create method runs, because both methods call
     * getNextPolicyID and updatePolicy on it.
     */
    public PolicyGeneratorForTest(SANMgr sanMgr, PolicyEngine policyEngine)
    {
        _sanMgr = sanMgr;
        _policyEngine = policyEngine;
    }
    
    /**
     * minuteAfterTheHour is passed unchanged as the second argument of TimeBasedTriggerInfo, and
     * the policy gets a TIME trigger.
     */
    public void createHourSchedule(int minuteAfterTheHour)
    {
        TimeBasedTriggerInfo tbti = new TimeBasedTriggerInfo(
                2,
                minuteAfterTheHour);
        
        TriggerInfo ti = new TriggerInfo(
			TriggerType.TIME, tbti);
        
        Catalog.CapasAndPlugs capAndPlug;
        // Loads and caches the EventCapability class on first use; if the class cannot be found,
        // loadClass throws NoClassDefFoundError out of this method.
        capAndPlug = Catalog.getInstance().listCapabilities(
            eventCapabilityClass == null
                ? (eventCapabilityClass = loadClass("com.braderex.plugsnpeers.plugs.EventCapability"))
                : eventCapabilityClass);
        
        // Event capabilities are printed for inspection only; none of them becomes part of the
        // policy.
        for (int i=0; i<capAndPlug.capas.length; i++)
        {
            System.out.println(capAndPlug.capas[i]);
        }

        capAndPlug = Catalog.getInstance().listCapabilities(
            actionCapabilityClass == null
                ? (actionCapabilityClass = loadClass("com.braderex.plugsnpeers.plugs.ActionCapability"))
                : actionCapabilityClass);

        // Every action capability the catalog lists becomes an action of the policy, in catalog
        // order; an entry that is not an ActionCapability makes the cast throw ClassCastException.
        List l = new ArrayList();
        for (int i=0; i<capAndPlug.capas.length; i++)
        {
            System.out.println(capAndPlug.capas[i]);
            l.add(((ActionCapability) capAndPlug.capas[i])
                    .getDefinition());
        }

        // The ID is fetched before the PolicyInfo is built so the name can embed it; for example,
        // ID 7 gives "Name of Policy Number 7".
        Integer id = _policyEngine.getNextPolicyID();
        PolicyInfo pi = new PolicyInfo("admin", 
                true, true, "TheCode", id,
                "Name of Policy Number " + id,
                "PolicyGroup", "Policy Description (this is for test)",
                ti, l);

        try
        {
            // The first argument is 0L; a failure is printed and swallowed, and the method returns
            // normally either way.
            _policyEngine.updatePolicy(0L, pi);
        }
        catch (PolicyException pe)
        {
            pe.printStackTrace();
        }
     }

    /**
     * Builds an EVENT policy whose trigger expression is an EqualNode comparing the event's "IP"
     * attribute against a fixed string literal.
     */
    public void createEventBasedPolicy()
    {

        // create expression node
        AttributeValueNode ipNode = new AttributeValueNode("IP", ContextType.EVENT);
        StringLiteralValueNode node = new StringLiteralValueNode("172.31.1.17");
        EqualNode eqNode = new EqualNode(ipNode, node);
        // create expression based trigger
        ExpressionBasedTriggerInfo expressionBasedTriggerInfo =
            new ExpressionBasedTriggerInfo(eqNode, 2);
        // create trigger info
        TriggerInfo ti = new TriggerInfo(
                       TriggerType.EVENT, expressionBasedTriggerInfo);
        
        Catalog.CapasAndPlugs capAndPlug;
        capAndPlug = Catalog.getInstance().listCapabilities(
            eventCapabilityClass == null
                ? (eventCapabilityClass = loadClass("com.braderex.plugsnpeers.plugs.EventCapability"))
                : eventCapabilityClass);
        
        for (int i=0; i<capAndPlug.capas.length; i++)
        {
            System.out.println(capAndPlug.capas[i]);
        }

        capAndPlug = Catalog.getInstance().listCapabilities(
            actionCapabilityClass == null
                ? (actionCapabilityClass = loadClass("com.braderex.plugsnpeers.plugs.ActionCapability"))
                : actionCapabilityClass);

        List l = new ArrayList();
        for (int i=0; i<capAndPlug.capas.length; i++)
        {
            System.out.println(capAndPlug.capas[i]);
            l.add(((ActionCapability) capAndPlug.capas[i])
                    .getDefinition());
        }

        Integer id = _policyEngine.getNextPolicyID();
        PolicyInfo pi = new PolicyInfo("admin", 
                true, true, "TheCode", id,
                "Name of Policy Number " + id,
                "PolicyGroup", "Policy Description (Event Based Trigger)",
                ti, l);

        try
        {
        	_policyEngine.updatePolicy(0L, pi);
        }
        catch (PolicyException pe)
        {
            pe.printStackTrace();
        }
        
    }


    /** Loads a class by name, turning a missing class into a
     * NoClassDefFoundError. */
    
    static Class eventCapabilityClass;
    static Class actionCapabilityClass;
    /**
     * Class.forName resolves the name with this class's loader and initializes the class; the
     * checked ClassNotFoundException becomes an unchecked error, so callers need no throws clause.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    
}
