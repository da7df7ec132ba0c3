package com.braderex.server.report;

import com.braderex.common.datatype.DeviceStatus;
import com.braderex.common.event.Event;

/**
 * Tallies online and offline events for one device and tracks its latest state and longest offline
 * stretch.
 */
public class OpStatus {

	// Constants for IDs
	public static final int ONLINE = 1;
	public static final int OFFLINE = 2;

	// The number of online events for this object
	private int _onlineCount = 0;
	// The number of offline events for this object
	private int _offlineCount = 0;
	// Last device state - either online or offline
	private int _lastDeviceState = 0;
    // The timestamp the last event for the lastDeviceState
	private long _lastEventTime = 0;
	// The longest offline time for this object
	private long _longestOfflineTime = 0;
    // The last event received by order
	private Event _lastEventByOrder = null;
	// The last event received by timestamp
	private Event _lastEventByTime = null;

    /**
     * Returns the number of times this device has gone offline
     *
     * @return the offline count
     */
    public int getOfflineCount() {
        return _offlineCount;
    }

    /**
     * Returns the number of time this device has gone online
     *
     * @return the online count
     */
    public int getOnlineCount() {
        return _onlineCount;
    }

	/**
	 * This method will update the offline information based upon the event. <br><br>
     *
     * The following items need to be calculated from this method:
     *      - The number of times offline to online
     *      - The amount of time offline
     *
     *
	 * @param event the current event record
     */
	public void update(Event event) {

		if (isOnline(event)) {
			_onlineCount++;
			// Only a strictly newer timestamp moves the latest state, so events arriving out of
			// order cannot roll the state back.
			if (event.getTimeStamp() > _lastEventTime) {
				_lastDeviceState = ONLINE;
				_lastEventTime = event.getTimeStamp();
				_lastEventByTime = event;
			}
		} else {
			_offlineCount ++;
			if (event.getTimeStamp() > _lastEventTime) {
				_lastDeviceState = OFFLINE;
				_lastEventTime = event.getTimeStamp();
				_lastEventByTime = event;
			}
			// Measured from this offline event to the event fed in just before it, which assumes
			// events arrive newest first; the first event measures up to now instead.
			long offlineTime = 0;
			if (_lastEventByOrder != null) {
				offlineTime = _lastEventByOrder.getTimeStamp() - event.getTimeStamp();
			}
			else {
				offlineTime = System.currentTimeMillis() - event.getTimeStamp();
			}

			// Keeps the maximum only, so a negative span from out-of-order input never replaces
			// it.
			if (offlineTime > _longestOfflineTime) {
				_longestOfflineTime = offlineTime;
			}
		}
		// Recorded for every event, online or offline, as the reference point for the next offline
		// span.
		_lastEventByOrder = event;
	}

    /**
     * Checks the event status type to see if we're online
     *
     * @param event the current event received
     * @return whether we're online or not
     */
    private boolean isOnline(Event event) {
        DeviceStatus type = (DeviceStatus)event.getValue("Status");
        // Any status other than ON_LINE, including a missing one, counts as offline.
        return type == DeviceStatus.ON_LINE;
    }

    /**
     * Gets the last device state
     *
     * @return the last device state
     */
    public int getLastDeviceState() {
        return _lastDeviceState;
    }

    /**
     * Gets the last event received by time
     *
     * @return the last event by time
     */
    public Event getLastEvent() {
        return _lastEventByTime;
    }

    /**
     * Returns the longest offline time
     *
     * @return the longest offline time
     */
    public long longestOfflineTime() {
        return _longestOfflineTime;
    }

}
