package com.braderex.server.event;

import com.braderex.common.datatype.DeviceStatus;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventFilter;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.EventUI;
import com.braderex.common.event.IEventListener;
import com.braderex.common.exception.ParseException;
import com.braderex.common.exception.SANMailException;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.persistence.PersistenceEngine.PersistenceException;
import com.braderex.common.sanmgr.data.EventNotificationInfo;
import com.braderex.common.sanmgr.data.User;
import com.braderex.common.util.DateUtil;
import com.braderex.common.util.EmailUtil;
import com.braderex.common.util.IPropertyPersistable;
import com.braderex.server.SANMgr;
import com.braderex.server.mail.BradeRexMailHandler;
import com.braderex.transmogrifier.IPersistenceTransmogrifier;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens for system events and e-mails them to users whose filters pass them, either one mail per
 * event or batched per type and level on a fixed-rate timer. Batching applies only while the batch
 * flag is set and the interval is above zero.
 */
public class UserMailHandler implements IEventListener, IPropertyPersistable {

    /* Debug tag */
    private static final DebugTag _TAG = DebugTag.createDebugTag("userMailHandler", null);

    /* Event info key names */
    private static final String EVENT_NOTIFICATION_KEY = "event_notification_info";

    /* Event constants */
    private static final String USER_MAIL_HANDLER_EVENT_NAME = "User Mail Handler Event";

    /* Default sequencer interval in seconds */
    private static final int _DEFAULT_INTERVAL = 60;

    /* Default email queue types */
    private static final int _ACTIVE_QUEUE = 1;
    /**
     * Queue selectors for _initArrayQueue: _ACTIVE_QUEUE clears the array that receives new
     * events, and any other value clears the copy that the timer drains.
     */
    private static final int _BACKUP_QUEUE = 2;

    /* Separator between e-mail addresses */
    public static final String EMAIL_SEP = ";";

    /* Alias to the one-and-only user mail handler */
    private static UserMailHandler _instance = null;

    /* Global SanMgr reference */
    private SANMgr _sanmgr = null;

    /* Interval in seconds. Too Large value might overflow */
    private int _interval = _DEFAULT_INTERVAL;

    /* Selected unit code */
    private int _selectedUnitCode = 0;

    /* Even batching flag */
    private boolean _batchFlag = true;

    /**
     * Copy-on-Write sequencer. Ideally, we might want to use 2D array of Vector
     */
    private String[][] _queueByTypeByLevel = new String[EventType.getEventTypeCount()][EventLevel.getEventLevelCount()];

    /* The copy of sequencer. When notifyUser is called, the next email sequence has taken place */
    private String[][] _queueByTypeByLevelTheCopy = new String[EventType.getEventTypeCount()][EventLevel.getEventLevelCount()];

    /* Automated email routine */
    private Timer _timer = new Timer(true);
    /**
     * These field initialisers create a daemon timer that is never scheduled; the constructor and
     * _activateEventBatching replace it before use.
     */
    private _NotifyUser _timerTask = new _NotifyUser(this);

    /* Used to hold settings from persisted data */
    private EventNotificationInfo _eventNotificationInfo = new EventNotificationInfo("",/*mailServer*/
                                                "",/*replyEmailAddress*/
                                                false,/*isActive*/
                                                1,/*notificationInterval*/
                                                1);/*notificationIntervalUnitCode*/

    /**
     * UserMailHandler is the one-and-only object that can listen to the events
     * in BradeRex system. It either mails each event right away or batches
     * up emails depending on the settings of user.
     */
    static final boolean _universal = true;

    // ui singleton call
    public static UserMailHandler getInstance(SANMgr sanmgr) {
        // Both branches make the same call, so there is at most one instance whatever _universal
        // holds. Later calls ignore their sanmgr argument, and the check is not synchronized.
        if(null == _instance && !_universal ) {
            _instance = new UserMailHandler(sanmgr);
        }
        // server singleton call
        else if(null == _instance){
            _instance = new UserMailHandler(sanmgr);
        }
        return _instance;
    }

    /**
     * @param sanmgr - needed for getting users.
     */
    private UserMailHandler(SANMgr sanmgr) {
        _sanmgr = sanmgr;
        // restore before using event notification info!
        _restore();

        // Both queues must start as empty strings, not nulls, or the first appended event would
        // begin with the text "null".
        _initArrayQueue(_ACTIVE_QUEUE);
        _initArrayQueue(_BACKUP_QUEUE);

        // if batching requested then start the timer
        if(getBatchFlag() && getInterval() > 0){
            // The timer is rebuilt here because a cancelled java.util.Timer cannot be scheduled
            // again.
            _timer = new Timer(true);
            _timerTask = new _NotifyUser(this);

            try {
                // The period is in milliseconds and computed in int arithmetic, so 60 seconds
                // becomes 60000. An interval above about 2147483 seconds overflows to a negative
                // period, and scheduleAtFixedRate rejects that; the catch below logs it.
                _timer.scheduleAtFixedRate(_timerTask, new Date(System.currentTimeMillis()), 1000 * getInterval());
                String message = "Event notifications email will be sent in every " + _interval + " seconds" ;
                Debug.println(Debug.INFORMATIONAL, _TAG, getCurrentTime() + ", " + message);
                _log();
            }
            catch(Exception ex) {
                Debug.println(Debug.INFORMATIONAL, _TAG, "Failed to start the timer");
                _log(new Event(EventType.NO_EVENT_TYPE, USER_MAIL_HANDLER_EVENT_NAME, "Fail to start the timer", null));
            }
        }
    }

    //##############################  EVENT NOTIFICATION INFO ###############################

    /**
     * Returns the event notification info
     *
     * @return <code>EventNotificationInfo</code> data
     */
    public EventNotificationInfo getEventNotificationInfo() {
        return _eventNotificationInfo;
    }

    /**
     * Sets the notification info
     *
     * @param eventNotificationInfo - new info
     */
    public void setEventNotificationInfo(EventNotificationInfo eventNotificationInfo) {
        if(eventNotificationInfo == null) {
            Debug.println(Debug.INFORMATIONAL, _TAG, "setEventNotificationInfo(null)");
            return;
        }

        _eventNotificationInfo = eventNotificationInfo;
        _save();

        // An interval of 0 means send at once, so anything still batched is swapped out and mailed
        // now, before the timer is stopped by setInterval.
        if(eventNotificationInfo.getNotificationInterval() == 0) {
            _takeSnapShot();
            for(int c = EventType.SNMP_TRAP.getCode(); c < EventType.getEventTypeCount(); ++c) {
                for(int s = EventLevel.FATAL.getCode(); s < EventLevel.getEventLevelCount(); ++s) {
                    notifyUser(EventType.getEventType(c), EventLevel.getLevel(s));
                }
            }
            // Clearing the copy after sending keeps the next swap from handing these messages back
            // into the active queue.
            _initArrayQueue(_BACKUP_QUEUE);
        }
        setInterval(eventNotificationInfo.getNotificationInterval());
        _selectedUnitCode = eventNotificationInfo.getNotificationIntervalUnitCode();
    }

    /**
     * Save the fields to the persistent store.
     */
    private void _save() {
        PersistenceEngine.getEngine().save("eventNotification", this, true);
    }

    /**
     * Restore from persistent store the values we require.
     */
    private synchronized void _restore() {
        // refresh calls fromProperties on this object, which replaces _eventNotificationInfo, so
        // the interval read below comes from the stored settings.
        PersistenceEngine.getEngine().refresh("eventNotification", this, true);
        if(_eventNotificationInfo != null) {
            _interval         = _eventNotificationInfo.getNotificationInterval();
            setSelectedIndex(_eventNotificationInfo.getNotificationIntervalUnitCode());
        }
    }

    /* Transmogrifier for universe migration */
    public static class UserMailHandlerTransmogrifier implements IPersistenceTransmogrifier, IPropertyPersistable {

        /* Notification info being migrated */
        private EventNotificationInfo _info = null;

        public boolean isServer() {
            return true;
        }

        public boolean isClient() {
            return false;
        }

        public void universeClosing() throws PersistenceException {

            if(_info != null) {
                // Only runs when fromProperties found a stored entry, because toProperties
                // dereferences _info without a null check.
                PersistenceEngine.getEngine().save("eventNotification", this, true);
                PersistenceException ex = PersistenceEngine.getEngine().status("eventNotification");
                if(null == ex) System.out.println("\tStore event notification info");
                else {
                    Debug.printStackTrace(Debug.CRITICAL, _TAG, "UserMailHandler Transmogrifier failed universeClosing()", ex);
                    throw ex;
                }
            }
        }

        public void universeOpened() throws PersistenceException {
            PersistenceEngine.getEngine().refresh("eventNotification", this, true);
            PersistenceException ex = PersistenceEngine.getEngine().status("eventNotification");
	    if(null == ex) System.out.println("\tFetch event notification info");
            else {
                Debug.printStackTrace(Debug.CRITICAL, _TAG, "UserMailHandler Transmogrifier failed universeOpened()", ex);
                throw ex;
            }
        }

        public void universeExporting() throws PersistenceException {
            ;//ignore
        }

        public void fromProperties(Properties properties, String keyPrefix) throws ParseException {
            String s = properties.getProperty(EVENT_NOTIFICATION_KEY);
            if(s != null) {
                _info = new EventNotificationInfo();
                _info.fromPropertyString(s);
            }
        }

        public void toProperties(Properties properties, String keyPrefix) {
            properties.setProperty(EVENT_NOTIFICATION_KEY, _info.toPropertyString());
        }

        public String toString() {
            return getClass().getName() + ": Migrate event notification data";
        }
    }

    //############################### UI SEQUENCING ################################

    private static class _NotifyUser extends TimerTask {

        private final UserMailHandler mailHandler;

        private _NotifyUser(UserMailHandler mailHandler) {
            this.mailHandler = mailHandler;
        }

        public void run() {
            // The swap comes first so that events arriving while mail is sent go into the fresh
            // active array and are not lost or sent twice.
            mailHandler._takeSnapShot();
            // Indices start at 1, so type code 0 and level code 0 are never mailed by the timer.
            for(int c = 1; c < EventType.getEventTypeCount(); ++c) {
                for(int s = 1; s < EventLevel.getEventLevelCount(); ++s) {
                    mailHandler.notifyUser(EventType.getEventType(c), EventLevel.getLevel(s));
                }
            }
            // clear the backup queue
            mailHandler._initArrayQueue(_BACKUP_QUEUE);
        }
    }

    //##################### ACTION PERFORMED CALLBACKS #####################

    public final boolean getBatchFlag() {
        return _batchFlag;
    }

    public final void setBatchFlag(boolean batchFlag) {
        _batchFlag = batchFlag;
    }

    /**
     * There is one of potential problems: what if user called setInterval() twice
     * in a row. Then the summary email might be re-fired twice in a row
     */
    private synchronized void _activateEventBatching() {

        try {
            // Cancelling an already cancelled timer is allowed; the old timer must stop before a
            // new one starts, or summaries would be sent twice.
            _timer.cancel();
        } catch(IllegalStateException ise) {
            // allowed
        }
        // activate timer
        _timer = new Timer(true);
        _timerTask = new _NotifyUser(this);

        try {
            _timer.scheduleAtFixedRate(_timerTask, new Date(System.currentTimeMillis()), 1000 * getInterval());
            String message = "Event notifications email will be sent in every " + _interval + " seconds" ;
            Debug.println(Debug.INFORMATIONAL, _TAG, message);
            _log();
        }
        catch(Exception ex) {
            Debug.println(Debug.INFORMATIONAL, _TAG, "Failed to start the timer");
            _log(new Event(EventType.NO_EVENT_TYPE, USER_MAIL_HANDLER_EVENT_NAME, "Failed to start the timer", null));
        }
    }

    /**
     * Applies the new interval; stops the timer for an interval of 0 and
     * restarts event batching if notification is active.
     */
    public void setInterval(int interval) {

        _interval = interval;

        if (_interval == 0) {
            try {
                _timer.cancel();
            } catch(IllegalStateException ise) {
                // allowed
            }
        }
        // Batching restarts only when notification is active. An inactive setting leaves any
        // existing timer running.
        if((getBatchFlag()) && (getInterval() > 0) && _eventNotificationInfo.isActive()) {
            _activateEventBatching();
        }
        Debug.println(Debug.INFORMATIONAL, _TAG, "setInterval: " + _interval);
    }

    /* Provide the interval mechanism to client. Units in seconds */
    public final int getInterval() {
        return _interval;
    }

    /**
     * Kill the scheduling thread
     */
    public synchronized void shutdown() {

        if (_timerTask != null) {
            try {
                // _timerTask is never null after construction, so both cancels always run.
                _timerTask.cancel();
                _timer.cancel();
            } catch(IllegalStateException ise) {
                // allowed
            }
        }
    }

    /**
     *
     * @param selectedUnitCode - index of a unit in combo box.
     */
    public final void setSelectedIndex(int selectedUnitCode) {
        _selectedUnitCode = selectedUnitCode;
    }

    /**
     *
     * @return - selected unit code
     */
    public final int getSelectedIndex() {
        return _selectedUnitCode;
    }

    //++++++++++++++++++++++++++ IEventListener implementation +++++++++++++++++++++

    public void eventOccurred(Event event) {
        notifyUser(event);
    }

    public void eventsOccurred(List events) {
        Iterator iter = events.iterator();
        while(iter.hasNext()) {
            try {
                // One bad event is logged and skipped so the rest of the list still gets
                // processed.
                notifyUser((Event)iter.next());
            }
            catch(Exception ex) {
                Debug.printStackTrace(Debug.CRITICAL, ex);
            }
        }
    }

    //++++++++++++++++++++++++++ Private utilies ++++++++++++++++++++++++++++++++++++++++

    /**
     * Appends the event description to the active queue entry for its type and level
     */
    private void addTrapEventToQueue(int eventType, int eventLevel, String detailDescription) {
        StringBuffer buffer = new StringBuffer();

        String[] ss = _queueByTypeByLevel[eventType];
        // Each event becomes one line of the summary. The entry holds the plain concatenation, for
        // example "a\n" followed by "b\n".
        ss[eventLevel] = buffer.append(ss[eventLevel]).append(detailDescription).append("\n").toString();
    }

    /**
     *  When a new event occurred, user can choose to receive email instantly or in batch
     *  mode. In batch mode the event is only queued.
     *
     * @param event Class containing the information about the event.
     */
    public void notifyUser(Event event) {

        // Returns before any queuing, so events arriving while notification is inactive are
        // dropped, not kept for later.
        if(! _eventNotificationInfo.isActive()) return;
        String trapDetailDescription = null; // initial value

        if(_sanmgr != null && event != null) {
            trapDetailDescription = _getTrapEventDetailDescription(event);

            // In batch mode the event is only queued, whether or not any user would receive it;
            // filtering happens when the batch is sent.
            if(getBatchFlag() && getInterval() > 0) { // Let it log in queue!
                addTrapEventToQueue(event.getType().getCode(), event.getLevel().getCode(), trapDetailDescription);
                return;
            }
            List users = _sanmgr.getUsersWithoutValidation();

            Iterator iter = users.iterator();
            while(iter.hasNext()) {

                User user = (User)iter.next();

                if(!user.isNotificationActive() || user.getEventFilter() == null) continue;
                if(user.getEventFilter().eventPasses(event)) {
                    String title = _buildTitle(event);
                    String emailServer = _eventNotificationInfo.getEmailServer();
                    if (emailServer == null || emailServer.length() == 0) {
                        Debug.println(Debug.INFORMATIONAL, _TAG, getClass().getName() + ", mail server is not set, no mail was sent");
                        // Without a mail server nobody can be mailed, so the whole call ends.
                        return;
                    }
                    String email = user.getEmailAddress();
                    if (email == null || email.length() == 0) {
                        Debug.println(Debug.INFORMATIONAL, _TAG, getClass().getName() + ", user email is not set or bad format, not mail was sent");
                        continue;
                    }
                    String replyAddr = _eventNotificationInfo.getReplyEmailAddress();
                    try {
                        EmailUtil.send(emailServer, _makeAddrList(email), replyAddr, title, trapDetailDescription, null);
                    }
                    catch(SANMailException sme) {
                        StringBuffer sb = new StringBuffer("Send operation failed. Server:" + emailServer);
                        sb.append(", From: " + replyAddr).append(", To: " + _makeAddrList(email));
                        sb.append(", Title:" + title).append(", Message:" + trapDetailDescription);
                        Event failEvent = new Event(EventType.NO_EVENT_TYPE, USER_MAIL_HANDLER_EVENT_NAME, sb.toString(), null);
                        Debug.println(Debug.INFORMATIONAL, _TAG, getClass().getName() + sb.toString());
                        _log(failEvent);
                    }
                }

            }
        }
    }

    private List _makeAddrList(String toAddrs) {
        return EmailUtil.toListOfEmailString(toAddrs);
    }

    /**
     * Produces long description for each event: category, time, IP,
     * source and description
     */
    private String _getTrapEventDetailDescription(Event event) {
        StringBuffer sb = new StringBuffer(EventUI.getCategoryString(event.getType().getCode()));
        sb.append(';').append(DateUtil.toSortableString(event.getTimeStamp()));
        // A missing "IP" or "Source" value is appended as the text "null".
        sb.append(';').append(event.getValue("IP"));
        sb.append(';').append(event.getValue("Source"));
        sb.append(';').append(event.getDescription());
        return sb.toString();
    }

    /**
     *
     * @param type type of event
     * @param level event level
     */
    public void notifyUser(EventType type, EventLevel level) {
        String messages = null;
        // Only reads the copy, so callers must call _takeSnapShot first or nothing new is sent.
        if(_queueByTypeByLevelTheCopy == null) return;

        messages = _queueByTypeByLevelTheCopy[type.getCode()][level.getCode()];
        if(messages == null || messages.length() == 0) return;

        String mailServer = _eventNotificationInfo.getEmailServer();
        if(mailServer == null || mailServer.length() == 0) return;

        List users = _sanmgr.getUsersWithoutValidation();
        Iterator itr = users.iterator();
        while(itr.hasNext()) {
            User u = (User)itr.next();
            String uID = u.getID();
            if(uID == null) continue;
            EventFilter filter = u.getEventFilter();

            // A user with no event filter is skipped here, as on the immediate path.
            if(!u.isNotificationActive() || filter == null || !(filter.eventPasses(type, level))) continue;

            String replyAddr = _eventNotificationInfo.getReplyEmailAddress();
            // A fallback sender is used because batched mail always goes out even when no reply
            // address is configured.
            if(replyAddr == null || replyAddr.length() == 0) replyAddr = "unknown@unknown.com";
            String title = _buildTitle(type, level);
            String email = u.getEmailAddress();
            if(email == null || email.length() == 0) {
                Debug.println(Debug.CRITICAL, _TAG, "Bad user email");
                _log(new Event(EventType.NO_EVENT_TYPE, USER_MAIL_HANDLER_EVENT_NAME, "Bad user email: null or length of 0", null));
                continue;
            }

            try {
                EmailUtil.send(mailServer, _makeAddrList(email), replyAddr, title, messages,null);
            }
            catch(SANMailException sme) {
                StringBuffer sb = new StringBuffer("Send operation failed. Server:" + mailServer);
                sb.append(", From: " + replyAddr).append(", To: " + _makeAddrList(email));
                // substring(0,10) throws if the batch text is shorter than 10 characters.
                sb.append(", Title:" + title).append(", Message: " + messages.substring(0,10) + " ...");
                Event failEvent = new Event(EventType.NO_EVENT_TYPE, USER_MAIL_HANDLER_EVENT_NAME, sb.toString(), null);
                Debug.println(Debug.INFORMATIONAL, _TAG, sb.toString());
                _log(failEvent);
            }
        }
    }

    //---------------------- IPropertyPersistable implementation --------------------

    public void toProperties(Properties properties, String keyPrefix) {
        properties.setProperty(EVENT_NOTIFICATION_KEY, _eventNotificationInfo.toPropertyString());
    }

    public void fromProperties(Properties properties, String keyPrefix) throws ParseException {
        _eventNotificationInfo = new EventNotificationInfo();
        String s = properties.getProperty(EVENT_NOTIFICATION_KEY);
        if(s != null) {
            _eventNotificationInfo.fromPropertyString(s);
            // Every restore also passes the settings on to BradeRexMailHandler.
            BradeRexMailHandler.getInstance().setEventNotificationInfo(_eventNotificationInfo);
        }
    }

    //++++++++++++++++++++++++++ Protected Utilities ++++++++++++++++++++++++++++++++++

    public static String getCurrentTime() {

        long currenttime = System.currentTimeMillis();
        Date now = new Date(currenttime);
        return now.toString();
    }

    /**
     * Simple function to set all string entries to empty strings.
     */
    private synchronized void _initArrayQueue(int queueType) {

        if(queueType == _ACTIVE_QUEUE) {
            for(int c = 1; c < EventType.getEventTypeCount(); ++c) {
                for(int s = 1; s < EventLevel.getEventLevelCount(); ++s) {
                    _queueByTypeByLevel[c][s] = new String("");
                }
            }
        }
        else {
            // The copy is cleared from type index 0 and the active queue from index 1, so entries
            // with type 0 in the active array stay null.
            for(int c = 0; c < EventType.getEventTypeCount(); ++c) {
                for(int s = 1; s < EventLevel.getEventLevelCount(); ++s) {
                    _queueByTypeByLevelTheCopy[c][s] = new String("");
                }
            }
        }
    }

    /**
     * Logging the fact that timer has started
     */
    private void _log() {
        // The same fixed text is built here and where the timer starts; if it changes, change all
        // of them together.
        String message = "Event notifications email will be sent in every " + _interval + " seconds" ;
        Event infoEvent = new Event(EventType.NO_EVENT_TYPE, USER_MAIL_HANDLER_EVENT_NAME, message, null);
        _log(infoEvent);
    }

    private void _log(Event infoEvent) {
        // Failures and timer starts are stored as system events. Nothing here passes them back to
        // the caller.
        PersistenceEngine.getEngine().save("", infoEvent, false);
    }

    /**
     * Swap the active sequencer with the copied one
     */
    private synchronized void _takeSnapShot() {

        String[][] temp = null;
        temp = _queueByTypeByLevelTheCopy;
        // Swapping references instead of copying keeps both arrays allocated. Callers clear the
        // drained one afterwards.
        _queueByTypeByLevelTheCopy = _queueByTypeByLevel;
        _queueByTypeByLevel = temp;
    }

    /**
     * Build the title for our mail message
     *
     * @return mail title
     */
    private String _buildTitle(Event event) {
        return _buildTitle(event.getType(), event.getLevel());
    }

    private String _buildTitle(EventType type, EventLevel level) {
        StringBuffer sb = new StringBuffer("BradeRex ");
        sb.append(type.getName()).append(" ");
        // Device-communication titles show the device state for the level. Any other level adds
        // nothing after the type name.
        if(type == EventType.APP_DEV_COMM) {
            if(level == EventLevel.FATAL) {
                sb.append(DeviceStatus.OFF_LINE);
            }
            else if(level == EventLevel.WARNING) {
                sb.append(DeviceStatus.ZONE_DISCOVERY_FAILED);
            }
            else if(level == EventLevel.INFORMATIONAL) {
                sb.append(DeviceStatus.ON_LINE);
            }
        }
        else {
            sb.append(level.getName());
        }
        return sb.toString();
    }
}
