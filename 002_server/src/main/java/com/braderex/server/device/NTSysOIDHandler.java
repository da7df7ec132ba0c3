/*
 * Routes discovery of devices whose sysObjectID falls under its wildcard key to one of two
 * delegate discoverers. The choice comes from probing the device and is cached per IP address in a
 * static map shared by all instances. Each cache entry holds the chosen discoverer and an expiry
 * time; a new or expired entry triggers an SNMP MIB check and possibly a TCP connect probe, while
 * an unexpired entry is reused without network traffic. The chosen delegate runs outside the lock
 * and fills the discovery record itself; when none is chosen, the record is left untouched.
 */
package com.braderex.server.device;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;
import com.braderex.plugsnpeers.plugs.IP_Connection;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.server.plugdiscovery.IDiscoveryRecord;
import com.braderex.server.plugdiscovery.SnmpDiscoveryRecord;
import com.braderex.server.snmp.Snmp;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;

public class NTSysOIDHandler implements IDiscoverer {
   private static DebugTag DEBUG_TAG = DebugTag.createDebugTag("NTSysOIDHandler",
         IDiscoverer.DISCOVERY_DEBUG_TAG);

   private static String MICROSOFT_OID_STRING = ".1.3.6.1.4.1.311";
   private static OID MICROSOFT_OID = new OID(MICROSOFT_OID_STRING);
   /**
    * Used only for a connect-and-close probe; no data is sent over the socket.
    */
   private static int CLARIION_DISCOVERY_PORT = 6389;

   private static final OID MIBII_SYS_OID = new OID(".1.3.6.1.2.1.1.2");
   private static final OID FIBRE_ALLIANCE_OID = new OID(".1.3.6.1.3.94.1.6.1");
   /**
    * Both OIDs are checked in one call, and which of them answer decides the delegate.
    */
   private static final OID[] s_oids = { MIBII_SYS_OID, FIBRE_ALLIANCE_OID };
   /**
    * Maps IP address strings to DeviceRecord; discover does the lookup and insert while holding
    * this map's lock.
    */
   private static HashMap s_devices = new HashMap();
   /**
    * Cache lifetime for devices that pass the system OID check, whatever the probe result.
    */
   private static final long DEVICE_EXPIRY_TIME = 1800000; // 30 minutes
   /**
    * Shorter cache lifetime for devices whose system OID check fails, so they are re-checked
    * sooner.
    */
   private static final long UNKNOWN_DEVICE_EXPIRY_TIME = 300000; // 5 minutes
   /**
    * These are instance fields despite the prefix; since s_devices is static, a record may hold a
    * delegate created by another handler instance.
    */
   private IDiscoverer s_clariionDiscoverer = new Clariion();
   private IDiscoverer s_storeAgeDiscoverer = new StoreAge();
   private IPlug     _plug;

   /**
    * Per-address cache entry; discover reads and writes its fields while holding the record's own
    * lock.
    */
   static class DeviceRecord {
      IDiscoverer _discoverer;
      /**
       * Absolute time in milliseconds; a new record starts at 0, so it counts as expired on first
       * use.
       */
      long _expiryTime;

      public DeviceRecord() {
      }

      public DeviceRecord(IDiscoverer discoverer, long expiryTime) {
         _discoverer = discoverer;
         _expiryTime = expiryTime;
      }
   }

   public NTSysOIDHandler() {
   }

   public String[] getHandlerKeys() {
      // Wildcard key that matches any sysObjectID under this prefix.
      return new String[] { MICROSOFT_OID_STRING + ".*" };
   }

   public void discover(IDiscoveryRecord discoveryRecord) {
      SnmpDiscoveryRecord snmpRecord = (SnmpDiscoveryRecord)discoveryRecord;
      SimpleIPAddrItem ipItem = snmpRecord.getSimpleIPAddr();
      DeviceRecord record = null;
      String ipAddress = ipItem.getIP();
      String methodInfo = "NTSysOIDHandler.discover(" + ipAddress + ") ";

      // Lookup-or-create under the map lock, so concurrent calls for the same address share one
      // record.
      synchronized (s_devices) {
         record = (DeviceRecord) s_devices.get(ipAddress);
         if (record == null) {
            record = new DeviceRecord(null, 0);
            s_devices.put(ipAddress, record);
         }
      }

      long time = System.currentTimeMillis();
      IDiscoverer discoverer ;
      // Locking the record serialises probing per address while other addresses proceed in
      // parallel.
      synchronized (record) {
         // For example, a new record with expiry 0 is always less than the current time, so it is
         // probed.
         if (record._expiryTime < time) {
            HashMap mibCheckResults = Snmp.checkMIBAvailability(ipItem, s_oids);
            if (mibCheckResults != null && mibCheckResults.size() != 0 &&
               mibCheckResults.containsKey(MIBII_SYS_OID)) {
               // Both MIBs present selects the delegate in s_storeAgeDiscoverer.
               if (mibCheckResults.containsKey(FIBRE_ALLIANCE_OID)) {
                  // It has valid NT SysOID as well as Fibre Alliance tables.
                  // That's a StoreAge server.
                  record._discoverer = s_storeAgeDiscoverer;
                  record._expiryTime = time + DEVICE_EXPIRY_TIME;
               }
               else {
                  // When this returns false, the record is left unchanged and its expiry is not
                  // advanced, so the next call probes again.
                  if (Clariion.isCLIAvailable()) {
                     // Possible Clariion device. Probe the Clariion discovery port.
                     record._expiryTime = time + DEVICE_EXPIRY_TIME;
                     try {
                        // A successful connect is enough; any IOException, such as refused,
                        // unreachable or unknown host, leaves no delegate.
                        Socket socket = new Socket(ipAddress, CLARIION_DISCOVERY_PORT);
                        socket.close();
                        record._discoverer = s_clariionDiscoverer;
                     } catch (IOException ioe) {
                        record._discoverer = null;
                     }
                  }
               }
            } else {
               // Device does not have ValidMib. Don't know who it is. Just return.
               record._discoverer = null;
               record._expiryTime = time + UNKNOWN_DEVICE_EXPIRY_TIME;
            }
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Device Record expired. Discoverer : " + record._discoverer);
         } else {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Found Valid Device Record. Discoverer : " + record._discoverer);
         }
         // Copied while the lock is held, so the delegate call below uses one consistent value.
         discoverer = record._discoverer;
      }
      if (discoverer != null) {
         try {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Calling Discoverer : " + record._discoverer);
            discoverer.discover(discoveryRecord);
         } catch (Exception e) {
            // A failing delegate is cleared but the expiry is kept, so this address gets no
            // delegate call until the entry expires.
            synchronized (record) {
               Debug.printStackTrace(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " discovery failed. Discoverer : " + discoverer, e);
               record._discoverer = null;
            }
         }
      }
   }

   /**
    * Forwards the owner to both delegates, which are otherwise never given one.
    */
   public void setPlug(IPlug owner) {
      s_clariionDiscoverer.setPlug(owner);
      s_storeAgeDiscoverer.setPlug(owner);
      _plug = owner;
   }

   /**
    * Manual run: reuses one discovery record, changing its address between three discover calls,
    * then exits with status 1.
    */
   public static void main(String[] args) {
      String ipAddress = "172.31.2.2";
      String readCommunity = "public";
      String writeCommunity = "public";
      String userName = "admin";
      String password = "password";
      try {
         SimpleIPAddrItem ipAddr = new SimpleIPAddrItem(ipAddress, "", false, false, -1, null, readCommunity, writeCommunity);
         NTSysOIDHandler ntHandler = new NTSysOIDHandler();
         SnmpDiscoveryRecord snmpRecord = new SnmpDiscoveryRecord(new IP_Connection(ipAddr), null, null);
         ntHandler.discover(snmpRecord);

         ipAddr.setIP("172.31.2.1");
         ntHandler.discover(snmpRecord);

         ipAddr.setIP("172.31.2.3");
         ntHandler.discover(snmpRecord);
     } catch (Exception e) {
        e.printStackTrace();
     }
     System.exit(1);
   }
}
