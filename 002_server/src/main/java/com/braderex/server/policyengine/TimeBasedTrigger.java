/*
 * Works out when a time-based trigger should next fire and holds that moment in a Calendar built
 * from its TimeBasedTriggerInfo. The schedule type code selects one-time, hourly, daily, weekly or
 * monthly helpers through two matching switches, one for init and one for update. The constructor
 * validates its input and builds the calendar. Through ISchedule, getNextExecutionTime reads the
 * calendar, execute notifies the inherited listeners with the stored context, and
 * updateNextExecutionTime moves the calendar past the current time.
 */
package com.braderex.server.policyengine;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.policyengine.TimeBasedTriggerInfo;
import com.braderex.common.policyengine.TriggerType;
import com.braderex.common.util.scheduler.ISchedule;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeBasedTrigger extends Trigger implements ISchedule, Serializable {
	static final long serialVersionUID = 1L;
	
	private TimeBasedTriggerInfo _schedInfo = null;
	protected Calendar _calendar = null;
	
	private IContext _context = null;
	
	/**
	 * _schedInfo is set before initCalendar because getScheduleType reads it. A null context is
	 * only logged, so execute would then pass null to the listeners.
	 */
	public TimeBasedTrigger(TimeBasedTriggerInfo schedUI, TriggerType triggerType, IContext context) throws IllegalArgumentException {
		super(triggerType);
		
		if (schedUI == null) {
			throw new IllegalArgumentException(getClass().getName() + ", schedUI cannot be null");
		}
		
		if (triggerType != TriggerType.TIME) {
			throw new IllegalArgumentException(getClass().getName() + ", expecting triggerType: " + TriggerType.TIME + ", got: " + triggerType);
		}
		
		_schedInfo = schedUI;
		
		initCalendar(_schedInfo);		
		_context = context;
		if (_context == null) {
			Debug.println(Debug.CRITICAL, BradeRexCommonConstants.POLICY_TAG,
				getClass().getName() + ", system context is null");
		}
		
	}
	
	/**
	 * Implemented from ISchedule
	 */
	public void updateNextExecutionTime() {
		// The one-time case and any code outside 1 to 5 leave the calendar unchanged.
		switch (getScheduleType()) {
			case 1:
				_updateNextExecutionTime4OneTime();
			break;
			
			case 2:
				_updateNextExecutionTime4Hourly();
			break;
			
			case 3:
				_updateNextExecutionTime4Daily();
			break;
			
			case 4:
				_updateNextExecutionTime4Weekly();
			break;
			
			case 5:
				_updateNextExecutionTime4Monthly();
			break;
			
			default:
			break;
		}			 		
	}


	// get the time in milliseconds since the mid-night of January 1, 1970 UTC 
	public long getNextExecutionTime() {
	    // -1000 marks "no time": either a one-time moment that has passed, or no calendar at all,
	    // which happens for a type outside 1 to 5 because initCalendar's default branch builds
	    // none.
	    if (getScheduleType() == 1) {
	    	return _getNextExecutionTime4OneTime();
	    }
	    
	    if (_calendar == null) {
	    	return -1000;
	    }
	    
	    // coordinated-universal time
		return _calendar.getTime().getTime();
	}


	public int getScheduleType() {
		return _schedInfo.getScheduleType();
	}
 
	public void execute() {
		super.execute(_context);
	}


	public String toString() {
		return _schedInfo.toString();
	}
	
	/**
	 * Replaces _calendar with a fresh one; every branch except one-time also advances it past now.
	 */
	public void initCalendar(TimeBasedTriggerInfo schedUI) {
		switch (getScheduleType()) {
			case 1:
				_initCalendar4OneTime(schedUI);
			break;
			
			case 2:
				_initCalendar4Hourly(schedUI);
			break;
			
			case 3:
				_initCalendar4Daily(schedUI);
			break;
			
			case 4:
				_initCalendar4Weekly(schedUI);
			break;
			
			case 5:
				_initCalendar4Monthly(schedUI);
			break;
			
			default:
			break;
		}			 		
	}


	/**
	 * AM is set before HOUR so the hour counts from midnight. With the default lenient calendar,
	 * 13 carries into the afternoon as 1 PM. Calendar.MONTH is zero-based, so the month value is
	 * read with January as 0.
	 */
	private void _initCalendar4OneTime(TimeBasedTriggerInfo schedUI) {
		_calendar = new GregorianCalendar();
		_calendar.set(Calendar.AM_PM, Calendar.AM);
		_calendar.set(Calendar.HOUR, schedUI.getHour());
		_calendar.set(Calendar.MINUTE, schedUI.getMinute());
		_calendar.set(Calendar.SECOND, 0);
		
		_calendar.set(Calendar.MONTH, schedUI.getMonth());
		_calendar.set(Calendar.DATE, schedUI.getDay());
		_calendar.set(Calendar.YEAR, schedUI.getYear());
	}
	
	private void _updateNextExecutionTime4OneTime() {
		// do nothing
	}
	
	private long _getNextExecutionTime4OneTime() {
		Calendar currentTime = new GregorianCalendar();
		// Checked on every call rather than stored, so the result turns to -1000 as soon as the
		// clock passes the moment, with no update call.
		if (currentTime.after(_calendar)) {
			return -1000;
		}
		return _calendar.getTime().getTime();
	}
	
	
	
	/**
	 * Keeps today's date and current hour and replaces only minute and second. Example: at 10:40
	 * with minute 15 the calendar holds 10:15, which is past, so the update moves it to 11:15, at
	 * most one hour per call.
	 */
	private void _initCalendar4Hourly(TimeBasedTriggerInfo schedUI) {				
		_calendar = new GregorianCalendar();
		_calendar.set(Calendar.MINUTE, schedUI.getMinuteAfterHour());
		_calendar.set(Calendar.SECOND, 0);		
	 	
	 	updateNextExecutionTime();
	}
	
	private void _updateNextExecutionTime4Hourly() {
		// should test in detail
		int day = _calendar.get(Calendar.DAY_OF_WEEK);
		
    	Calendar currentTime = new GregorianCalendar();
    	if (_calendar.after(currentTime)) {
			return;	
	    } else {
	    	_calendar.add(Calendar.HOUR_OF_DAY, 1);
	    }		
	}
	
	/**
	 * Starts from today at the set time; the update then moves to the first selected day still
	 * ahead.
	 */
	private void _initCalendar4Daily(TimeBasedTriggerInfo schedUI) {
		_calendar = new GregorianCalendar();
		_calendar.set(Calendar.AM_PM, Calendar.AM);
		_calendar.set(Calendar.HOUR, schedUI.getHour());		
		_calendar.set(Calendar.MINUTE, schedUI.getMinute());
		_calendar.set(Calendar.SECOND, 0);
		
		_updateNextExecutionTime4Daily();
	}
	
	private void _updateNextExecutionTime4Daily() {
		int day = _calendar.get(Calendar.DAY_OF_WEEK);
		
		int count = 0;
		boolean selectedDayArray[] = _schedInfo.getSelectedDayArray();
		while (true) {
			
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so day - 1 indexes the seven-entry array.
			if (selectedDayArray[day - 1]) {
				Calendar currentTime = new GregorianCalendar();
				if (_calendar.after(currentTime)) {
					break;	
				} 
			}
			
			// Example: only Monday is selected and today's Monday time has passed. Seven one-day
			// steps reach next Monday with count 7, and the test above breaks first. With no day
			// selected, this check ends the loop after seven steps.
			if (count >= 7) {
				Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.POLICY_TAG, 
					getClass().getName() + ", _updateNextExecutionTime4Daily(): something go wrong here, should break before this");
				break;
			}	
			_calendar.add(Calendar.DAY_OF_WEEK, 1);
			count++;
			// Wraps 7 back to 1 so day keeps matching the calendar's weekday after each one-day
			// add.
			day = (day % 7) + 1;	
		}		
		
		return;
	}
	
	
	private void _initCalendar4Weekly(TimeBasedTriggerInfo schedUI) {
		_calendar = new GregorianCalendar();
		_calendar.set(Calendar.AM_PM, Calendar.AM);
		_calendar.set(Calendar.HOUR, schedUI.getHour());		
		_calendar.set(Calendar.MINUTE, schedUI.getMinute());
		_calendar.set(Calendar.SECOND, 0);
		
		// Setting DAY_OF_WEEK stays within the current week and may land before today. Example: on
		// a Thursday with Monday chosen, this week's Monday is past, so the update adds one week.
		_calendar.set(Calendar.DAY_OF_WEEK, schedUI.getDayOfWeek());
		_updateNextExecutionTime4Weekly();
	}		
		
	private void _updateNextExecutionTime4Weekly() {
    	Calendar currentTime = new GregorianCalendar();
    	
    	int count = 0;
    	while (true) {
			if (_calendar.after(currentTime)) {
				break;	
	    	} else {
	    		// At most two one-week steps are taken before the error is logged and the calendar
	    		// is left as it is.
	    		if (count > 1) {
	    			Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.POLICY_TAG, 
						getClass().getName() + ", _updateNextExecutionTime4Weekly(): something wrong here, it should be break before this");
					break;
	    		}
	    		
	    		_calendar.add(Calendar.WEEK_OF_YEAR, 1);
	    		count++;
	    	}
    	}		
	}
	
	
	
	private void _initCalendar4Monthly(TimeBasedTriggerInfo schedUI) {	
		_calendar = new GregorianCalendar();
		_calendar.set(Calendar.AM_PM, Calendar.AM);
		_calendar.set(Calendar.HOUR, schedUI.getHour());		
		_calendar.set(Calendar.MINUTE, schedUI.getMinute());
		_calendar.set(Calendar.SECOND, 0);   
		
		// Clamped to the month's last day; for example, day 31 in a 30-day month becomes 30.
		_calendar.set(Calendar.DAY_OF_MONTH, Math.min(schedUI.getDayOfMonth(),
			_calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
		_updateNextExecutionTime4Monthly();
	}
	
	private void _updateNextExecutionTime4Monthly() {
    	Calendar currentTime = new GregorianCalendar();  	
    	
    	int count = 0;
    	while (true) {
			if (_calendar.after(currentTime)) {
				break;	
	    	} else {
	    		// Steps at most two months forward; each step returns to the scheduled day, clamped
	    		// to the month's last day.
	    		if (count > 1) {
	    			Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.POLICY_TAG, 
						getClass().getName() + ", _updateNextExecutionTime4Monthly(): something wrong here, it should be break before this");
					break;
	    		}
	    		
	    		// Example for day 31: from January 31, adding a month gives February 28 or 29, and
	    		// the clamp keeps that day. The next step gives March 28 or 29, and re-setting the
	    		// day restores March 31.
	    		_calendar.add(Calendar.MONTH, 1);
	    		_calendar.set(Calendar.DAY_OF_MONTH, Math.min(_schedInfo.getDayOfMonth(),
	    			_calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
	    		count++;
	    	}
    	}		
	}
}
