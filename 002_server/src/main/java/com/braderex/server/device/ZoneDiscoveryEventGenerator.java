package com.braderex.server.device;

import com.braderex.common.coremodel.IKey;
import com.braderex.common.datatype.DeviceStatus;
import com.braderex.common.datatype.DiscoveryType;
import com.braderex.common.datatype.ManagedDeviceType;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.Field;
import com.braderex.common.event.FieldBuffer;
import com.braderex.common.eventsystem.IEventManager;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.plugsnpeers.plugs.IPlug;

import java.util.HashMap;
import java.util.Map;

/** 
 * Generates Server-side Zone Discovery Failed event, if and only if one does
 * not already exist.  This class prevents a server from being flooded with one
 * event per Zone Discovery failure.
 */
public class ZoneDiscoveryEventGenerator
{

    /**
     * DebugTag value
     */
    private static DebugTag DEBUG_TAG = DebugTag.createDebugTag("ZoneEventGenerator",
                                                                IDiscoverer.DISCOVERY_DEBUG_TAG);
                                                                
    /**
     * Map to keep track of Failed Zone Discovery Event created.
     */
    private static HashMap _eventSourceMap = new HashMap();


    //------------------------------------------------------------------------------
    //
    /**
     * Compares two SimpleIPAddrItem objects for equality.  SimpleIPAddrItems are
     * considered equal if their TelnetUserName and TelnetPassword values are equal.
     *
     * @param ipItem1 the IPAddrItem to compare
     * @param ipItem2 the IPAddrItem to compare to ipItem1
     *
     * @return <code>true</code> if the two IPAddrItems are equal
     */
    private static boolean ipAddrItemEquals(SimpleIPAddrItem ipItem1,
                                            SimpleIPAddrItem ipItem2)
    {
        // The same instance, or both null, counts as equal; this is how a lookup that finds no
        // entry matches a null ipItem.
        if (ipItem1 == ipItem2)
        {
            return true;
        }

        // Exactly one side is null here. A missing map entry therefore never matches a real
        // ipItem.
        if (ipItem1 == null || ipItem2 == null)
        {
            // One is null and other is not.
            return false;
        }

        // Check to see that they are equal.
        String user1 = ipItem1.getTelnetUserName();
        String user2 = ipItem2.getTelnetUserName();
        // Reference equality first, so two null user names count as equal; only then are null and
        // equals() checked.
        if (user1!=user2)
        {
            if (user1 == null || user2 == null)
                return false;
            else if (!user1.equals(user2))
                return false;
        }
        String pwd1 = ipItem1.getTelnetPassword();
        String pwd2 = ipItem2.getTelnetPassword();
        // Password uses the same null rules as user name: both null match, one null does not.
        if (pwd1!=pwd2)
        {
            if (pwd1 == null || pwd2 == null)
                return false;
            else if (!pwd1.equals(pwd2))
                return false;
        }
        // Only user name and password are compared, not the IP. The map key already fixes the IP,
        // so a changed login for the same IP raises a fresh event.
        return true;
    }    


    //------------------------------------------------------------------------------
    //--- Static Methods
    //------------------------------------------------------------------------------


    public static synchronized void  zoneDiscoveryFailed(IPlug plug,
                                                  SimpleIPAddrItem ipItem,
                                                  String eventDescription,
                                                  String source,
                                                  IKey key,
                                                  String wwn)
    {
        // With no plug there is no container to supply the event manager, so nothing is raised or
        // recorded.
        if (plug == null)
        {
            return;
        }

        // If an event has already been created for this IP, do nothing.
        String ipAddress = ipItem.getIP();
        // Suppresses the event only when the stored item for this IP has the same user name and
        // password. ipItem must be non-null, since getIP() was already called on it.
        if (ipAddrItemEquals(ipItem, (SimpleIPAddrItem)_eventSourceMap.get(ipAddress)))
        {
            Debug.println(Debug.INFORMATIONAL,DEBUG_TAG,
                              "ZoneDiscoveryFailed Duplicate Event " +
                              "****NOT**** generated for IPAddress : "+
                              ipAddress);

            return;
        }

        Debug.println(Debug.INFORMATIONAL,DEBUG_TAG,
                          "Generating ZoneDiscoveryFailed Event for " +
                          "IPAddress : "+ipAddress);
        // Both the method and zoneDiscoverySucceeded are static synchronized, so the map check
        // here and the put below cannot interleave with a removal.
        Map env = plug.getContainer().getEnvironment();

        IEventManager eventManager = (IEventManager)env.get("EVENT_MANAGER");
        // With no event manager, nothing is recorded in the map, so the next failure for this IP
        // tries again.
        if (eventManager != null)
        {
            // Create Field Buffer
            FieldBuffer fb = new FieldBuffer();
            fb.append(new Field("Status",
                                DeviceStatus.ZONE_DISCOVERY_FAILED));
            fb.append(new Field("DiscoveryType",
                                DiscoveryType.OUT_OF_BAND));
            fb.append(new Field("ManagedDeviceType",
                                ManagedDeviceType.DEVICE));
            fb.append(new Field("Source",
                                source));
            fb.append(new Field("IP",
                                ipItem.getIP()));
            fb.append(new Field("WWN",
                                wwn ));
            // The Key and WWN fields are passed through as given, even when null.
            fb.append(new Field("Key",
                                key));
            // Create & save event
            eventManager.eventOccurred(new Event(EventType.APP_DEV_COMM,
                                             "SAN Event",
                                             eventDescription,
                                             fb.toList(),
                                             EventLevel.WARNING));

            // Add the event to the list so as to avoid generating multiple events for same IP.
            _eventSourceMap.put(ipAddress, ipItem);
        }
    }


    /**
     * Clears the suppression for this IP so that its next failure raises a new event. ipItem must
     * be non-null.
     */
    public static synchronized void zoneDiscoverySucceeded(SimpleIPAddrItem ipItem)
    {
        if (_eventSourceMap.get(ipItem.getIP()) != null)
        {
            Debug.println(Debug.INFORMATIONAL,DEBUG_TAG,
                              "ZoneDiscoverySucceeded. Removing from event "+
                              "source map, IPAddress : "+ ipItem.getIP());
            // The key is removed whatever user name or password the stored item has.
            _eventSourceMap.remove(ipItem.getIP());
        }
    }
}
