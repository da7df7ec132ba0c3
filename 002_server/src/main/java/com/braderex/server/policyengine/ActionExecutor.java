package com.braderex.server.policyengine;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.datatype.DataType;
import com.braderex.common.debug.Debug;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.FieldBuffer;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.eventsystem.IEventManager;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.macroengine.MacroEngine;
import com.braderex.common.policyengine.PolicyInfo;
import com.braderex.common.util.IPUtil;
import com.braderex.common.util.IResourceManager;
import com.braderex.common.util.threadpool.ThreadPool;
import com.braderex.plugsnpeers.plugs.ActionCapability;
import com.braderex.plugsnpeers.plugs.Catalog;
import com.braderex.plugsnpeers.plugs.IPlug;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Static helper responsible for offloading policy actions
 * to the plug corresponding to the ActionCapability
 */

final public class ActionExecutor {

	public static final String ACTION_EVENT_DEFINITION_NAME = "ActionTaken";
	public static final String ACTION_EVENT_DESCRIPTION = "Policy engine has automatically taken action";

	/**
	 * Maps a policy ID to how many runs were skipped while its task was outstanding; the ID is
	 * present only while a task runs, and this map is also the lock for that bookkeeping.
	 */
	private static Map _runningPolicyMap = new HashMap();
	private static FieldDefinitionGroup _actionEventDefinition = null;

	/**
	 * Read and incremented only from execute, under the lock on the running policy map.
	 */
	private static long _taskID = 0;
	private static _ActionTaskRegistry _taskRegistry = new _ActionTaskRegistry();



	/**
	 *  Inner-class used by ActionExecutor to keep track of ActionTasks
	 *  that have been submitted to ThreadPools.
	 */
	private static class _ActionTaskRegistry implements ChangeListener {

		private Map _taskMap;

		public _ActionTaskRegistry() {
			_taskMap = new HashMap();
		}

		public void addTask(PolicyTask task) {
			_taskMap.put(new Long(task.getTaskID()), task);
		}

		/**
		 * Tasks leave the registry when they report a change and are no longer alive; that is also
		 * when this listener detaches.
		 */
		public void stateChanged(ChangeEvent ev) {
			if (ev.getSource() instanceof PolicyTask) {
				PolicyTask task = (PolicyTask) ev.getSource();
				if (task.isAlive()) {
					Debug.println("Just started task " + task);
				} else {
					_taskMap.remove(new Long(task.getTaskID()));
					task.removeChangeListener(this);
					Debug.println("ActionTaskRegistry just removed task " + task);
				}
			} else {
				Debug.printStackTrace(
					Debug.CRITICAL,
					BradeRexCommonConstants.POLICY_TAG,
					"Why is a " + ev.getSource().getClass().getName() + " calling me?");
			}
		}
	} // end inner class _ActionTaskRegistry




	public static void execute(
		List fdgList,
		PolicyInfo policyInfo,
		IContext context,
		Catalog catalog,
		IEventManager eventManager,
		ThreadPool threadPool) {

		// The whole build-and-submit runs under the map lock, so marking the policy as running
		// cannot interleave with taskFinish or the outstanding-work check.
		synchronized (_runningPolicyMap) {

			if (fdgList == null) {
				Debug.printStackTrace(
					Debug.CRITICAL,
					BradeRexCommonConstants.POLICY_TAG,
					"ActionExecutor asked to execute with null List of FieldDefinitionGroups");
				return;
			}
			
			if (catalog == null) {
				Debug.printStackTrace(
					Debug.CRITICAL,
					BradeRexCommonConstants.POLICY_TAG,
					"ActionExecutor asked to execute with null Catalog");
				return;
			}
	
			if (threadPool == null) {
				Debug.printStackTrace(
					Debug.CRITICAL,
					BradeRexCommonConstants.POLICY_TAG,
					"ActionExecutor asked to execute with null threadpool");
				return;
			}
			
			List actionCapaAndPlugList = new ArrayList();
			List requestedActionList = new ArrayList();
			FieldDefinitionGroup fdg;
			ActionCapability requestedAction;

			Iterator iter = fdgList.iterator();

			while (iter.hasNext()) {
				// A failure on one definition group is logged and skipped; the rest are still run.
				try {
					fdg = (FieldDefinitionGroup) iter.next();
					
					if (fdg == null) {
						Debug.printStackTrace(
							Debug.CRITICAL,
							BradeRexCommonConstants.POLICY_TAG,
							"Found null FieldDefinitionGroup while executing action list");
						continue;
					}
					
					ActionManager.ActionCapaAndPlug capNplug = ActionManager.getActionCapability(fdg, catalog);

					if (capNplug == null) {
						Debug.println(
							Debug.CRITICAL,
							BradeRexCommonConstants.POLICY_TAG,
							"No corresponding ActionCapability found for " + "action FieldDefinitionGroup " + fdg);
						continue;
					} else {
						actionCapaAndPlugList.add(capNplug);
					}

					// The capability list and requested-action list are built in step so entry i
					// of each refers to the same action, but if this call throws after the add
					// above, the lists fall out of step.
					fdg = addPolicyFieldsToDefinitionGroup(policyInfo, fdg, capNplug.plug, context);
					requestedAction = new ActionCapability(capNplug.capa.getCategory(), fdg);
					requestedActionList.add(requestedAction);

				} catch (Exception ex) {
					Debug.printStackTrace(
						Debug.CRITICAL,
						BradeRexCommonConstants.POLICY_TAG,
						"Error in ActionExecutor getting capability from definition",
						ex);
				}
			}

			// If nothing matched, no task is queued and the policy is not marked running.
			if (actionCapaAndPlugList.size() > 0) {
				PolicyTask task =
					new PolicyTask(actionCapaAndPlugList, requestedActionList, eventManager, policyInfo.getID(), getNextTaskID());
				_taskRegistry.addTask(task);
				task.setSubmittedTime(System.currentTimeMillis());
				threadPool.addTask(task);
				// Starts the skip count at 0; each blocked trigger later raises it by one.
				getRunningPolicyMap().put(policyInfo.getID(), new Integer(0));
			}
		}
	}

	public static void taskFinish(IEventManager eventManager, int policyID) {

		synchronized (_runningPolicyMap) {

			Integer policyIDObject = new Integer(policyID);
			Integer count = (Integer) getRunningPolicyMap().get(policyIDObject);

			if (count == null) {
				Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.POLICY_TAG, "Should not get here!");
				return;
			}

			// A count above zero means triggers were dropped while this task ran; for example 3
			// gives a warning event saying policy 3 times was skipped.
			if (count.intValue() > 0) {
				// must have skipped a few executions of this policy due to outstanding policy tasks so fire an event to that
				// affect
				Event event = _getPolicyEvent(policyID, count);
				eventManager.eventOccurred(event);
			}

			getRunningPolicyMap().remove(policyIDObject);

		}
	}

	/**
	 * Returns true when the policy may run. When it returns false it also records one skipped run,
	 * so each call counts as one trigger.
	 */
	public static boolean isNoOutStandingWorkForThisPolicy(PolicyInfo policyInfo) {

		synchronized (_runningPolicyMap) {

			Integer count = (Integer) getRunningPolicyMap().get(policyInfo.getID());

			if (count != null) {
				getRunningPolicyMap().put(policyInfo.getID(), new Integer(count.intValue() + 1));
			}

			return count == null;
		}

	}


	private static Event _getPolicyEvent(int policyID, int count) {
				 				 
		String keyPrefix = "com.braderex.server.policyengine.ActionExecutor";
		String key = keyPrefix + ".Misfired_Policy_Event";
		Event event = null;

		// add some fields to description
		FieldBuffer fb = new FieldBuffer();

		fb.append("Source", "Policy " + policyID);
		fb.append("IP", IPUtil.getHostAddress());

		IResourceManager rm = CommonResourceManager.getInstance();
		String format = rm.getString(key);

		// Placeholder 0 is the policy ID and placeholder 1 is the skip count in the resource
		// format string.
		Object[] context = new Object[2];
		context[0] = new Integer(policyID);
		context[1] = new Integer(count);
		String description = MessageFormat.format(format, context);

		// create event
		event = new Event(EventType.POLICY_TRIGGERED, "Policy Event", description, fb.toList(), EventLevel.WARNING);

		return event;
	}

	private static Map getRunningPolicyMap() {
		return _runningPolicyMap;
	}

	private static Map _macroFields = new HashMap();

	public static void addMacroFieldsForPlug(IPlug plug, List fieldNames) {
		_macroFields.put(plug, fieldNames);
	}

	private static void interpretMacros(List fieldDefinitions, IPlug plug, IContext context) {

		// Plugs that registered no names get no macro expansion.
		List fieldNames = (List) _macroFields.get(plug);

		if (fieldNames == null) {
			return; // plug did not register macro fields
		}

		Iterator iter = fieldNames.iterator();
        String fieldName;
        
		while (iter.hasNext()) {
        
			fieldName = iter.next().toString();
			int len = fieldDefinitions.size();

			for (int i = 0; i < len; i++) {
            
				FieldDefinition fd = (FieldDefinition) fieldDefinitions.get(i);
                
				// Every matching field is expanded, so duplicate names are all rewritten.
				if (!fd.getName().equals(fieldName)) {
					continue;
				}
                
				// Fields with null values are left as they are; the others are replaced by a copy
				// rather than changed in place.
				if (fd.getValue() != null) {
					FieldDefinition fdCopy =
						new FieldDefinition(fd.getName(),
							fd.getDescription(),
							fd.getDataType(),
							MacroEngine.interpret(fd.getValue().toString(), context));
					fieldDefinitions.set(i, fdCopy);
				}

			} // end inner for
		} // end while
	}

	/**
	 * Built once and then reused; this check is not synchronized, so concurrent first calls may
	 * each build one.
	 */
	public static FieldDefinitionGroup getActionEventDefinition() {

		if (_actionEventDefinition != null) {
			return _actionEventDefinition;
		}

		List fieldDefinitions = new ArrayList();
		FieldDefinition fd = null;
		try {
			fd = new FieldDefinition("Name", "Action name", DataType.STRING, null);
			fieldDefinitions.add(fd);
			fd = new FieldDefinition("result", "plug update result", DataType.STRING, null);
			fieldDefinitions.add(fd);
		} catch (Exception ex) {
			Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.POLICY_TAG, "Failed to create FieldDefinition for ActionEvent"

			,ex);
		}

		_actionEventDefinition =
			new FieldDefinitionGroup(ACTION_EVENT_DEFINITION_NAME, ACTION_EVENT_DESCRIPTION, fieldDefinitions);

		return _actionEventDefinition;
	}


	
	/**
	 *  Helper method to generate increasing taskID's
	 */

	private static long getNextTaskID() {
		// Pre-increment, so the first ID is 1.
		return ++_taskID;
	}

	
	/**
	* Add fields PolicyID and PolicyName to a FieldDefinitionGroup prior to
	* dispatching to the appropriate plug.
      * Also interprets macros in the fields the plug registered.
	*/

	public static FieldDefinitionGroup addPolicyFieldsToDefinitionGroup(
		PolicyInfo info,
		FieldDefinitionGroup fdg,
		IPlug plug,
		IContext context) {
			
		if (fdg == null)
			return null;

		// remove any existing PolicyID and PolicyName fields
		List fieldDefList = new ArrayList();
		FieldDefinition fd;
		Iterator iter = fdg.getFieldDefinitions().iterator();

		while (iter.hasNext()) {
			fd = (FieldDefinition) iter.next();
			// Dropping existing entries first means the group ends with exactly one PolicyID and
			// one PolicyName, both set from this policy.
			if ((!fd.getName().equals("PolicyID"))
				&& (!fd.getName().equals("PolicyName"))) {
				fieldDefList.add(fd);
			}
		}
		fieldDefList.add(
			new FieldDefinition(
				"PolicyID",
				"ID of policy that triggered this action",
				DataType.INTEGER,
				info.getID()));
		fieldDefList.add(
			new FieldDefinition("PolicyName",
				"Name of policy that triggered this action",
				DataType.STRING,
				info.getName()));
		
		// interpret all the fields that have macros specified
		interpretMacros(fieldDefList, plug, context);

		// create the new fdg
		FieldDefinitionGroup fdgNew =
			new FieldDefinitionGroup(fdg.getName(), fdg.getDescription(), fieldDefList, fdg.getUIHints());

		return fdgNew;

	}
	
} // end ActionExecutor class
