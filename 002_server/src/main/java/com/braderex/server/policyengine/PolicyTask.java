/*
 * Runs one firing of a policy as a thread-pool task. The constructor pairs each action capability
 * with its plug in an ActionStats slot, and execute then walks the slots in order, asking each
 * plug to start its action. For each action it records when the plug answered and what it
 * answered. It turns an ActionResponseRecord into an ActionToken tagged with the policy ID, slot
 * index and task ID, and it posts an action event unless the plug holds a logging certificate.
 * Change listeners are told when a run starts, after each action handled without an exception, and
 * when the run ends, and they can read the running slot through _capabilityIndex.
 */
package com.braderex.server.policyengine;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.FieldBuffer;
import com.braderex.common.eventsystem.IEventManager;
import com.braderex.common.sanmgr.data.ActionToken;
import com.braderex.common.util.IPUtil;
import com.braderex.common.util.threadpool.ITask;
import com.braderex.plugsnpeers.plugs.ActionCapability;
import com.braderex.plugsnpeers.plugs.ActionResponseRecord;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.server.ServerCertificate;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** This class represents an executing instance - a task - of a policy.
 * <p>
 * Policy task implements <code>ITask</code> so that it can be run
 * by a thread pool.
 *
 */

class PolicyTask implements ITask
{
    /**
     * Used to post action events and handed to ActionExecutor.taskFinish; when it is null, no
     * action events are posted.
     */
    private IEventManager _eventManager = null;

    private long    _taskID;
    private int     _policyID;
    private long    _submitted = 0;
    private long    _started = 0;
    private long    _finished = 0;
    /**
     * Holds -1 when no action is running; during execute it is the loop variable itself, so
     * listeners see which slot is in progress.
     */
    private int     _capabilityIndex = -1;
    private boolean _isAlive = false;

    /**
     * A HashSet, so adding the same listener twice gives one notification, and the notification
     * order is unspecified.
     */
    private Set _changeListeners = new HashSet();


    /**
     * One slot per action, in the same order as the lists given to the constructor.
     */
    private ActionStats[] _actionStats = null;
    
	/**
	 * A per-action record holding the capability and plug, when the plug answered and its
	 * response, and the token for tracking the action. execute sets only the start time, start
	 * status and token; the completion fields and the cancel flag are not set anywhere in this
	 * class.
	 */
	public static class ActionStats
	{
    	private ActionCapability _actionCapability = null;
    	private IPlug            _plug = null;
    	private long _startTime = 0;
    	private long _completionTime = 0;
    	private PlugResponseRecord _startStatus = null;
    	private PlugResponseRecord _completionStatus = null;
    	private boolean _cancelled = false;
    	/**
    	 * Each ActionStats owns its own backoff counter, so waits grow separately for each action.
    	 */
    	private _TaskMonitorWaitTime _taskMonitorWaitTime = new _TaskMonitorWaitTime();
    	private ActionToken _actionToken = null;
    	
    	ActionStats(ActionCapability actionCapability, IPlug plug)
    	{
    		_actionCapability = actionCapability;
    		_plug             = plug;
    	}
    	
    	ActionCapability getActionCapability() { return _actionCapability; }
    	IPlug            getActionPlug()       { return _plug; }
    	long             getStartTime()        { return _startTime; }
    	void             setStartTime(long startTime) { _startTime = startTime; }
    	long             getCompletionTime()   { return _completionTime; }
    	void             setCompletionTime(long completionTime)
    	                                     { _completionTime = completionTime; }
		PlugResponseRecord getStartStatus()
		                                     { return _startStatus; }
		void             setStartStatus(PlugResponseRecord status)
		                                     { _startStatus = status; }
		PlugResponseRecord getCompletionStatus()
		                                     { return _completionStatus; }
		void             setCompletionStatus(PlugResponseRecord status)
		                                     { _completionStatus = status; }
		void             cancel()            { _cancelled = true; }
		boolean          isCancelled()       { return _cancelled; }
		ActionToken      getActionToken()    { return _actionToken; }
		void             setActionToken(ActionToken actionToken)
		                                     { _actionToken = actionToken; }		
		int              getTaskMonitorWaitTime()
		                                     { return _taskMonitorWaitTime.getWaitTime(); }
    }

	/**
	 * A backoff schedule in which each call advances one step: successive calls return
	 * 1,1,1,2,2,3,5,5,10, and every call after the ninth returns 10.
	 */
	private static class _TaskMonitorWaitTime
	{
		private int _waitIndex = -1;
		private static int[] _waitTime = { 1,1,1,2,2,3,5,5,10 };
		
		int getWaitTime()
		{
			_waitIndex++;
			if (_waitIndex >= _waitTime.length)
			{
				return _waitTime[_waitTime.length-1];
			}
			return _waitTime[_waitIndex];
		}
	}
	
    /**
     * The two lists must be parallel. Element i of actionCapaAndPlugs supplies the plug and
     * element i of capabilities supplies the capability. If capabilities is shorter, get throws
     * IndexOutOfBoundsException; elements of the wrong type make the casts throw
     * ClassCastException.
     */
    PolicyTask(List actionCapaAndPlugs, List capabilities,
			IEventManager eventManager, int policyID, long taskID)
	{
    	_eventManager = eventManager;
		_policyID = policyID;
		_taskID = taskID;
		int len = actionCapaAndPlugs.size();
		_actionStats = new ActionStats[len];
		for (int i=0; i<len; i++)
		{
			ActionManager.ActionCapaAndPlug capaAndPlug =
				(ActionManager.ActionCapaAndPlug) actionCapaAndPlugs.get(i);
			ActionCapability capability =
				(ActionCapability) capabilities.get(i);
			_actionStats[i] = new ActionStats(capability, capaAndPlug.plug);
		}		
	}
	
	public int getActionCount()
	{
		return _actionStats.length;
	}
	
	/**
	 * Valid indexes run from 0 to getActionCount()-1; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public ActionStats getActionStats(int index)
	{
		return _actionStats[index];
	}
	
	public int getCurrentActionIndex()
	{
		return _capabilityIndex;
	}
	

    /**
     * With no actions, execute only sets the start time and isAlive to true and returns. It sends
     * no notifications, sets no finish time and does not call taskFinish, so isAlive stays true
     * and isFinished stays false.
     */
    public void execute()
    {
       _started = System.currentTimeMillis();
        _isAlive = true;
        ActionCapability cap = null;
        PlugResponseRecord record = null;
        if (_actionStats != null && _actionStats.length > 0)
        {
            try {
                // Listeners first hear of the run here, while _capabilityIndex still holds -1 from
                // before the run.
                _notifyChangeListeners();
                int len = _actionStats.length;
                for (_capabilityIndex=0; _capabilityIndex<len; _capabilityIndex++)
                {
                    cap = null;
                    record = null;
                    {
                    	cap = _actionStats[_capabilityIndex].getActionCapability();
                        IPlug plug = _actionStats[_capabilityIndex].getActionPlug();
                        try
                        {
                            // The start time is taken after update returns, so it marks when the
                            // plug answered rather than when it was asked.
                            record = plug.update(cap, 0L, null);
                            _actionStats[_capabilityIndex].setStartTime(System.currentTimeMillis());
                            _actionStats[_capabilityIndex].setStartStatus(record);
                            // A null record, a null result or a result of the wrong type is only
                            // logged, and that slot keeps a null token.
                            if(record == null)
                                Debug.printStackTrace( Debug.CRITICAL,
					                               BradeRexCommonConstants.POLICY_TAG,
				                                   "Got null PlugResponseRecord for action " +
                                                   cap.getDefinition().getName());
                            else
                            {
                                // parse the result
                            	Object o = record.getResult();
                                if(o == null)
                                	Debug.printStackTrace( Debug.CRITICAL,
													BradeRexCommonConstants.POLICY_TAG,
													"Got null result inside PlugResponseRecord for action " +
													cap.getDefinition().getName() +
													", i.e. no ActionResponseRecord");
                                else
                                {
									// The token ties the plug's response ID to this run; for
									// example, response ID r in slot 2 of task 15 for policy 4
									// gives ActionToken(r, 4, 2, 15).
									if(o instanceof ActionResponseRecord)
									{
										ActionResponseRecord r = (ActionResponseRecord) o;
										_actionStats[_capabilityIndex].setActionToken(
											new ActionToken(
												r.getID(),
												_policyID,
												_capabilityIndex,
												getTaskID()));
									}
									else
										Debug.printStackTrace( Debug.CRITICAL,
														BradeRexCommonConstants.POLICY_TAG,
										"Asked plug to do an action and response result was not an ActionResponseRecord, it is a " +
										o.getClass().getName());
                                }
                            }
                            _notifyChangeListeners();
                        }
                        catch (Exception ex)
                        {
                        	// Any exception from the plug or from response handling is logged and
                        	// the loop moves on. If update itself threw, this slot has no start
                        	// time or status, and listeners get no notification for it.
                        	Debug.printStackTrace( Debug.CRITICAL,
						                           BradeRexCommonConstants.POLICY_TAG,
						                           "Policy task failed - action: " +
						                           cap.getDefinition().getName() +
					                               ", going on to next task", ex);
                        }
                        finally
                        {
                          	// Runs whether or not the action succeeded. It posts one event per
                          	// action unless the plug holds a logging certificate. If update threw,
                          	// record is null, so the event reports a failure.
                          	if (!_holdsLoggingCertificate(plug))
                          	{
                          		if (cap != null && _eventManager != null)
                          		{
									_eventManager.eventOccurred(
										_getActionEvent(getPolicyID(), cap, record));
                          		}
                          	}
                        }
                    }
                }

                // Reached after all slots are processed; the task is marked finished and the index
                // goes back to -1 before listeners are told.
                _finished = System.currentTimeMillis();
                _isAlive = false;
                _capabilityIndex = -1;
                _notifyChangeListeners();
            }
            catch (RuntimeException rex)
            {
                // The exception is rethrown unchanged; the finally below still reports the finish.
                throw rex;
            }
            finally
            {
                // Called once per non-empty run, whether the run ends normally or through an
                // exception.
                ActionExecutor.taskFinish(_eventManager, getPolicyID());
            }
        }
    }
    
    /**
     * Matches by object identity against the ServerCertificate singleton, not by equals.
     */
    private boolean _holdsSystemCertificate(IPlug plug)
    {
        Set s = plug.about().getApprovalCertificates();
        Iterator iter = s.iterator();
        while (iter.hasNext())
        {
            if (iter.next() == ServerCertificate.getInstance())
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Matches by toString text, so any certificate whose string is exactly "Logging Certificate"
     * counts; plug.about() and its certificate set must be non-null.
     */
    private boolean _holdsLoggingCertificate(IPlug plug)
    {
        Set s = plug.about().getApprovalCertificates();
        Iterator iter = s.iterator();
        while (iter.hasNext())
        {
            if ("Logging Certificate".equals(iter.next().toString()))
            {
                return true;
            }
        }
        
        return false;
    }

    public void addChangeListener(ChangeListener l)
    {
        _changeListeners.add(l);
    }

    public void removeChangeListener(ChangeListener l)
    {
        _changeListeners.remove(l);
    }

    /**
     * Listeners run synchronously on the executing thread. If a listener adds or removes listeners
     * from inside stateChanged, the HashSet iterator throws ConcurrentModificationException. When
     * there are no listeners, no ChangeEvent is created.
     */
    private void _notifyChangeListeners()
    {
        if (_changeListeners.size() <= 0)
        {
            return;
        }
        ChangeEvent ev = new ChangeEvent(this);
        ChangeListener l;
        Iterator iter = _changeListeners.iterator();
        while (iter.hasNext())
        {
            l = (ChangeListener) iter.next();
            l.stateChanged(ev);
        }
    }

    public void setSubmittedTime(long time)
    {
        _submitted = time;
    }

    public long getSubmittedTime()
    {
        return _submitted;
    }

    public long getStartedTime()
    {
        return _started;
    }

    public long getFinishedTime()
    {
        return _finished;
    }

    public long getTaskID()
    {
        return _taskID;
    }

    public int getPolicyID()
    {
        return _policyID;
    }

    public int getCapabilityCount()
    {
        return _actionStats.length;
    }

    public int getCapabilityIndex()
    {
        return _capabilityIndex;
    }

    public boolean isAlive()
    {
        return _isAlive;
    }



    public boolean isFinished()
    {
        // Returns true once _finished is set, that is, after the task has finished.
        return (_finished != 0);
    }


    /**
     * The event is FATAL with the prefix "Failed to start " when the record is null, its result is
     * null or not an ActionResponseRecord, or its status is "Failed"; otherwise it is
     * INFORMATIONAL. The text ends with the action name and a space, such as "Failed to start X ".
     * The fields carry "Policy <id>" as the source and this host's IP.
     */
    private static Event _getActionEvent(
                        int policyID,
                        ActionCapability capability,
                        PlugResponseRecord record
                        )
    {
    	
        EventType type = EventType.NO_EVENT_TYPE;
        EventLevel level = EventLevel.NO_EVENT_LEVEL;
        StringBuffer sb = new StringBuffer();
        FieldBuffer fb = new FieldBuffer();
        fb.append("Source", "Policy " + policyID);
        fb.append("IP",IPUtil.getHostAddress());
       
        if( record == null ||
        		record.getResult() == null ||
        		!(record.getResult() instanceof ActionResponseRecord) ||
        		"Failed".equals(record.getStatus()))
        {
        	level = EventLevel.FATAL;
        	sb.append("Failed to start ");
        }
        else
        {
        	level = EventLevel.INFORMATIONAL;
        }
        
        sb.append(capability.getDefinition().getName()).append(" ");
        
        return new Event(EventType.POLICY_TRIGGER, ACTION_EVENT_DEFINITION_NAME,
            sb.toString(), fb.toList(), level);
            
    }

    /**
     * Used as the definition name of every action event that _getActionEvent builds.
     */
    public static final String ACTION_EVENT_DEFINITION_NAME = "Policy Action Event";
    public static final String ACTION_EVENT_DESCRIPTION = "Policy engine has automatically taken action";

	/**
	 * Builds a header with the task ID, times and action count, then a newline only when there are
	 * actions. It then appends each slot's string with no separator; ActionStats does not override
	 * toString, so Object's default form is used.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer(getClass().getName());
		sb.append(" - taskID: " + getTaskID());
		sb.append("  submitted: " + getSubmittedTime());
		sb.append("  started: " + getStartedTime());
		sb.append("  finished: " + getFinishedTime());
		sb.append("  # capabilities: " + getCapabilityCount());
		if (getCapabilityCount() > 0)
		{
			sb.append('\n');
		}
		int len = _actionStats.length;
		for (int i=0; i<len; i++)
		{
			sb.append(_actionStats[i].toString());
		}

		return sb.toString();
	}

}
