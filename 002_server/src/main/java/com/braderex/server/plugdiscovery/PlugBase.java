package com.braderex.server.plugdiscovery;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.persistence.Deployment;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;
import com.braderex.common.util.IPubliclyCloneable;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Connection;
import com.braderex.plugsnpeers.plugs.DiscoverySpecialistCapability;
import com.braderex.plugsnpeers.plugs.HBA_Connection;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IDiscoveryPlug;
import com.braderex.plugsnpeers.plugs.IP_Connection;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.plugsnpeers.plugs.ZoningCapability;
import com.braderex.server.device.IDiscoverer;
import com.braderex.server.device.IInBandDiscoverer;
import com.braderex.server.device.IZoner;
import com.braderex.server.snmp.OIDMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The default implementation of the DiscoveryPlug.
 * <br/><br/>
 * Design Assumptions:
 * <ol>
 * <li>In-Band discoverers must be bound with our In-Band Management library for In-Band discovery to function.</li>
 * <li>Attached discoverers will not discard old device records, and will only report successful discoveries!</li>
 * <li>Zoning capability will work only with bound discoverers</li>
 * </ol>
 */
public abstract class PlugBase implements Runnable, IDiscoveryPlug
{
    private static final DebugTag DEBUG_TAG = DebugTag.createDebugTag("PlugBase", IDiscoverer.DISCOVERY_DEBUG_TAG);
    
    // The number of threads servicing this plug
    private static final int THREAD_COUNT = 3;

    // The minimum allowable time between subsequent discovery cycles
    private static final long MIN_WAIT_TIME = 3000;
    
    // You will need a synchronization object for the data structures that follow
    // This is the collection of discovery records
    private Map _records = new HashMap();
    
    // maps OID to class names
    private OIDMap _classMap;
    // maps API string to class names
    private Map _handlerMap;
    
    // If a device has been idle for 5000ms, it will be discard from the _records collection
    private long _idleThreshold = 5000;
    // Once true, all plug threads will return
    private boolean _done = false;
    
    // IDiscoveryRecords list for the current cycle
    private ArrayList _discoveryParams = new ArrayList();
    // True if we are between the beginning and the end of a discovery cycle
    private boolean _discoveryCycleRunning;
    // The time that last discovery cycle started
    private long _lastDiscoveryStartTime = 0;
    // The expected time to start the next discovery cycle
    private long _nextDiscoveryStartTime = 0;

    // The minimum freshness among currently pending requests.  this is the minimum number different requests agree on
    // as an acceptable turn around time between two discoveries of the same device
    private long _minFreshness = 2147483647L;
    
    // Array list to keep the default capabilities trawled from discoverers, but as a performance
    // measure while getting the capabilities of this plug.
    private ArrayList _defaultCapList;
    
    /**
     * Kept after init so capabilities() can ask each in-band discoverer for its current
     * connections.
     */
    private IInBandDiscoverer[] _ibDiscoverers;
    
    private boolean promiscuousCapas = Deployment.getBooleanParamSafely("DiscoveryManagement", "Promiscuous_Capas");
    
    // EFFICIENCY: Make _records HashMap<Object, HashSet<DiscoveryRecord>>, it will make querying faster as we can
    // focus on queries along color delimiters
    
    /**
     * Registers each requirement for discovery and answers with one response record per requirement.
     *
     * @param requirements The requiremensts
     * @param freshness The amount of lifetime a device ought to have for this request to be considered fresh.
     * @return Response records to requests.
     */
    public final PlugResponseRecord[] update(Capability[] requirements, long freshness)
    {
        // A null array still gets one FAILED entry; otherwise the result has one entry per
        // requirement, in the same order.
        if(requirements == null)
            return new PlugResponseRecord[] { PlugResponseRecord.FAILED };

        int size = requirements.length;
        PlugResponseRecord[] res = new PlugResponseRecord[size];
        
        for(int i=0; i < size; i++)
        {
            if(requirements[i] == null) {
                res[i] = PlugResponseRecord.FAILED;
            } else {
                res[i] = _update(requirements[i], freshness, null);
            }
        }
        
        return res;
    }
    
    public final PlugResponseRecord update(Capability requirement, long freshness, 
    		Object parameter) {
      if(requirement == null) {
    	  return PlugResponseRecord.FAILED;
      }
      // Any requirement that is not a discovery capability is treated as a zoning request; a cast
      // failure lands in the catch and answers FAILED.
      if (requirement instanceof DiscoverySpecialistCapability) {
        return _update(requirement, freshness, parameter);
      }
      
      try {
        ZoningCapability zcap = (ZoningCapability) requirement;
        String key = null;
        Connection connection = zcap.getConnection();
        // In-band zoners are keyed by port WWN and others by IP, matching the keys their discovery
        // records were stored under.
        if (zcap.getZoningType() == ZoningCapability.INBAND_ZONING) {
          key = ((HBA_Connection) connection).getPortWWN();
        } else {
          key = ((IP_Connection) connection).getIpAddr().getIP();
        }
        IZoner zoner = null;
        IDiscoveryRecord r = null;
        synchronized (_records) {
          r = (IDiscoveryRecord) _records.get(key);
        }
        if (r == null) {
          Debug.println(Debug.CRITICAL, DEBUG_TAG,
              "PlugBase: Zoner " + key +
              " not found in records.  Incapable to zone.");
          return PlugResponseRecord.INCAPABLE;
        }
        zoner = (IZoner) r.getHandler();
                
        if (zoner == null) {
          Debug.println(Debug.CRITICAL, DEBUG_TAG,
              "PlugBase: Zoner " + key +
              " is NULL.  Incapable to zone.");
          return PlugResponseRecord.INCAPABLE;
        }
        // The record is cleared both before and after zoning, so requests during or after the
        // change get "Soon" instead of pre-zoning data until the device is rediscovered.
        r.setRecord(null); // force it to rediscover
        PlugResponseRecord prr = zoner.zone(zcap.getZoneAction(),
                      zcap.getDefaultZoneAction(),
                      zcap.getConnection(),
                      zcap.getFabric(),
                      zcap.getZoneSet());
        r.setRecord(null);
        
        return prr;
      } catch (Exception e) {
    	Debug.printStackTrace(Debug.CRITICAL, DEBUG_TAG,
            "Exception occurred in (zoning) update", e);
        return PlugResponseRecord.FAILED;
      }
    }

    private final PlugResponseRecord _update(
        Capability requirement, 
        long freshness, 
        Object parameter)
    {
        IDiscoveryRecord param = _extractDiscoveryRecord(requirement, parameter);
        // If there was a problem extracting, then ignore
        if(param == null) return PlugResponseRecord.FAILED;
        
        // Otherwise, add it.
        synchronized(_records)
        {
            // Check to see if we have a freshness value that is a larger idle threshold than our
            // currently used one.  If so, then switch to it, as this new one is from a recent
            // client (poor means of LRU!)
            if(freshness > _idleThreshold)
                _idleThreshold = freshness * 2;
            
            // If this freshness is lesser than our minFreshness, then save it.
            if(freshness < _minFreshness)
                _minFreshness = freshness;
            
            // See if we have a discovery record already on record.
            IDiscoveryRecord r = (IDiscoveryRecord)_records.get(param.getRecordKey());
            
            if(r == null)
            {
                // It's new, so just put it into the records.
                _records.put(param.getRecordKey(), param); // doesn't exist, so add it
            }
            else
            {
                // It exists.  Update it and put it off for discovery later.
                r.updateDiscoveryInfo(param);
            }
            
            // Indicate that, if there is a delay, it can bail out after this (by resetting the next discovery cycle
            // time to zero)
            _nextDiscoveryStartTime = 0;
            
            // Get the plug working
            _records.notifyAll();
        }
        
        // Construct a response record and return it!
        return _buildRecord(param, freshness);
    }

    /**
     * This is the discovery cycle that is run.<br/><br/>
     * Implementation:
     * <ol>
     * <li>Either get a discoveryRecord from the list of extracted ones, or wait on the records
     * until there is one available.</li>
     * <li>Run the device record through the discovery process.</li>
     * <li>Repeat until the DONE flag becomes true.  Then release the data structures and exit.</li>
     * </ol>
     */
    public final void run()
    {
        // All THREAD_COUNT threads run this same method on shared fields, so each thread resets
        // them as it starts.
        _discoveryCycleRunning = false;
        _nextDiscoveryStartTime = 0;
        
        while(!_done)
        {
        	Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
            " PLUG RUNNING ");
            // Loop while we're told to stay in the loop.
            try{
                while(!_done)
                {
                    IDiscoveryRecord param = null;
                    // Pull the last discovery parameter out, or wait
                    // in case the list is empty...
                    synchronized(_records)
                    {
                        int size = _discoveryParams.size();
                        if(size <= 0) // empty!
                        {
                         	// get the current time
                            long currentTime = System.currentTimeMillis();

                            // If a discovery cycle is running...
                            if(_discoveryCycleRunning)
                            {
                                // then flag it to be off
                                _discoveryCycleRunning = false;
                            	// When it is paused, we ought to pause until the near start time.
                                long waitTime = _lastDiscoveryStartTime + _minFreshness - currentTime;
                                // Sets a floor so an overdue or small freshness can't make cycles
                                // spin; for example a start at 10000 with freshness 2000 at time
                                // 13000 gives -1000, which becomes 3000.
                                if(waitTime < MIN_WAIT_TIME)
                                {
                                    // just to make sure we always have something larger than the minimum available.
                                    // If it is negative, that's considered too.
                                    waitTime = MIN_WAIT_TIME;
                                }
                                // Indicate the expected time for the next discovery.
                                _nextDiscoveryStartTime = currentTime + waitTime; 
                            }
                            
                            // If we have something, then wait until we expect to do the next discovery
                            if(_records.size() == 0) {
                                // Nothing is registered, so the thread sleeps until _update adds a
                                // record and calls notifyAll.
                                _records.wait();// just waiting to get an awakening
                            } else if(_nextDiscoveryStartTime > currentTime) {
                                // If we have a discovery cycle, but it isn't yet time, 
                                // then wait out the time remaining
                                _records.wait(_nextDiscoveryStartTime - currentTime);
                            } else {
                                // Otherwise, we might just be able to start a new discovery cycle!
                                // Expand the minimum time to earn it!!!
                                _minFreshness += 1000;
                                // Do some cleanup of the records
                                _cleanupRecords();
                                // Populate the discovery parameter list
                                _discoveryParams.addAll(_records.values());
                                // Setup the discovery cycle state
                                _discoveryCycleRunning = true;
                                // And kick us off!!
                                _lastDiscoveryStartTime = currentTime;
                            }

                            // Waiting or starting a cycle both loop back so the thread re-reads
                            // the list while still synchronizing correctly.
                            continue; // restart the loop
                        } // end IF - the discovery parameters have no records
                        else
                        {
                            // get the last discovery record out of the parameter list
                            param = (IDiscoveryRecord)_discoveryParams.remove(size-1);
                        }
                    }// end sync block - parameter variable contains the item to discover
                    
                    // Do the discovery, unless the record is already being discovered
                    if(param == null || param.getState() >= IDiscoveryRecord.RECORD_SKIP) 
                        continue; // restart the loop

                    _discover(param);
                    
                    // End of inner while loop
                }
            } catch(Exception e) { // catch all exceptions.. prevent things from crashing
            	Debug.printStackTrace(Debug.CRITICAL, DEBUG_TAG,
                    "Exception occurred while plug running", e);
            }
        } // master loop continues, just to see if DONE is true
        
        _defaultCapList = null;
        _classMap = null;
        _handlerMap = null;
        _ibDiscoverers = null;
        // Other threads still in the loop, and later update calls, would hit null fields after
        // this, since these references are not guarded.
        _records = null;
        _discoveryParams = null;
        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
        " PLUG STOPPED ");
    }
    
    /**
     * Pulls the DiscoveryRecord from the specified parameter, or return NULL if the parameter does not
     * contain one.
     * @param requirement The capability passed to the update method
     * @param parameter The parameter passed to the update method
     */
    private IDiscoveryRecord _extractDiscoveryRecord(Capability requirement, Object parameter)
    {
        try{
            // Cast the requirement to a recognizable capability, but just be sure
            DiscoverySpecialistCapability re = (DiscoverySpecialistCapability)requirement;
            // Find the connection object stored in the capability
            Connection conn = re.getConnection();
            // A fabricating exploit could craft a Capability that doesn't have a correct connection,
            // but it would only fail to show up in your records, as far as I can see!
            if(conn == null) return null;
            
            // On this plug...
            // we handle all sorts of different how-to-discover-things.  Capability
            // describes how the data is constructed in a roundabout way.  You have
            // to figure out which protocol it is and which type of container
            // it is...  
            
            if ("SNMP".equals(conn.getProtocol())) {
                 // SNMP connections get an SNMP discovery record
                 OID sysOID = re.getOID();
                 // Non-IP connections fail this cast, throw, and are reported as null, which
                 // update turns into FAILED.
                 return new SnmpDiscoveryRecord((IP_Connection)conn, sysOID, parameter);
            }
             // otherwise the conn is an HBA_Connection
            return new InBandDiscoveryRecord((HBA_Connection)conn, parameter);
         } catch(Exception e) { // someone gave us a Capability that we can't do anything with...
             Debug.printStackTrace(Debug.CRITICAL, DEBUG_TAG,
        "Exception occurred while extracting discovery records", e);
             return null; // then fail
         }
     }
    
    private void _discover(IDiscoveryRecord param) {
         // Now that we have the param, we have to do an OOB, IB, or General discovery
         // Don't have to check on type, it ought to be right.
        
        // Set state to be DISCOVERING.
        param.setState(IDiscoveryRecord.RECORD_BUSY);
         
         IDiscoverer dver = (IDiscoverer) param.getHandler();
         
         // If this is the first time, find a discoverer for this device
         if(dver == null)
         {
             dver = _findHandler(param.getHandlerKey());
             if(dver == null)
             {
                 Debug.println(Debug.CRITICAL, DEBUG_TAG,
                    "PlugBase: Failed to find a discoverer for " + param.getRecordKey() +
                     ".  Removing it from list.");
                 // A device with no matching discoverer is dropped; a later request re-registers
                 // it and it is tried again.
                 synchronized(_records) { _records.remove(param.getRecordKey()); }
               	return;
             }

             else {
            	 param.setHandler(dver);
            	 Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
            	     "PlugBase: Binding " + param.getRecordKey() + " to new discoverer");
             }
         }
         else {
        	 Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
        	     "PlugBase: Discoverer is already on record for " + param.getRecordKey());
         }
        
         // The capabilities and discovery information will become stored here
        IDiscoveryRecord r = (IDiscoveryRecord)((IPubliclyCloneable) param).clone();
        // Measure how long the discovery takes, to be recorded as the device's discovery timer
        long timer = System.currentTimeMillis();
         try {
        	 dver.discover(r);
        	 // When discover throws, timer still holds the start time, but that value is never
        	 // used because the clone's record stays null.
        	 timer = System.currentTimeMillis() - timer;
         } catch (Exception e) {
        	 Debug.println(Debug.CRITICAL, DEBUG_TAG,
        	     "PlugBase: Exception occurred while discovering " + param.getRecordKey());
        	 Debug.printStackTrace(Debug.CRITICAL, DEBUG_TAG,
        	     "", e);
         }
               
         // Update the state to ensure that the discoverer updated it's actual record
         if (r.getRecord() == null) {
        	 // Failure clears capabilities and sets state 2, which _buildRecord reports as
        	 // "Failed" until a later cycle succeeds.
        	 param.setCapabilities(null);
        	 param.setState(IDiscoveryRecord.RECORD_FAILED);
        	 Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
        	     "PlugBase: Found no supported device at " + r.getRecordKey());
         }
         else {
        	 param.setDiscoveryTimer(timer);
        	 Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
        	     "PlugBase: Successful discovery for " + param.getRecordKey() +
        	     " took " + timer + " ms.");
             if (r.getCapabilities() != null) {
            	 param.setCapabilities(r.getCapabilities());
             }
        	 
        	 param.setState(IDiscoveryRecord.RECORD_IDLE);
        	 // setRecord also stamps the discovery time, so it goes last, after the capabilities
        	 // and timer are in place.
        	 param.setRecord(r.getRecord()); // Only when discovery is actually successful
         }
     }
    
    private PlugResponseRecord _buildRecord(IDiscoveryRecord requirement, long freshness)
    {
        long now = System.currentTimeMillis();
        // Any discovery stamped before this moment is too old for this caller; for example a
        // freshness of 60000 at time 1000000 needs a stamp after 940000.
        long expiration = now - freshness ;
        
        synchronized(_records)
        {
            // Keep this code coordinated or features will drop out of sync!!
            IDiscoveryRecord device = (IDiscoveryRecord)_records.get(requirement.getRecordKey());
            if(device == null)
            {
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
        	    "PlugBase:\tDevice " + requirement.getRecordKey() + " not found in record.");
                // The record may already be gone if no discoverer was found for it between
                // registration and this lookup.
                return new PlugResponseRecord("Failed", 0, null); 
                               
            }

            if(device.getState() == IDiscoveryRecord.RECORD_FAILED) 
            {
                if(device.getLastDiscoveryTimestamp() != 0) // otherwise we don't log it
                {
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
        	        "PlugBase:\tRecord " + device.getRecordKey() + " found, but device became unavailable.");
                }
                return new PlugResponseRecord("Failed", 0, null);
            }
            
            // The timestamp is so exact, that it will work without a problem.  It is possible that its
            // value is zero, if the device has not yet been discovered.
            long lastDiscoveryTimestamp = device.getLastDiscoveryTimestamp();
            if(expiration > lastDiscoveryTimestamp)
            {   
                if(lastDiscoveryTimestamp == 0)
                {
                    // A zero timestamp means the device has never been discovered, so the caller
                    // is told to retry and given the expected duration.
                    return new PlugResponseRecord("Soon", device.getDiscoveryTimer(), null);
                }
                // A result stale by less than five minutes is expected to refresh soon; an older
                // one suggests discovery is stuck.
                if(now - lastDiscoveryTimestamp < 300000) // Five minutes
                {
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
        	        "PlugBase:\tDevice " + device.getRecordKey() + " found, but expired.");
                    return new PlugResponseRecord("Soon", device.getDiscoveryTimer(), null);
                }
                else
                {
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
        	        "PlugBase:\tDevice " + device.getRecordKey() + " may be holding up a discovery thread!!");
                    return new PlugResponseRecord("Failed", 0, null);//discovery timer don't care
                }

            }
            Object mec = device.getRecord();
            // A null record here comes from zoning, which clears it without resetting the
            // timestamp.
            if (mec != null) {
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
        	    "PlugBase:\tDevice " + device.getRecordKey() + " found.");
                return new PlugResponseRecord("OK", device.getDiscoveryTimer(), mec);
            } else {
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
        	        "PlugBase:\tDevice " + device.getRecordKey() + " found, but zoning information may have been changed.");
                        return new PlugResponseRecord("Soon", device.getDiscoveryTimer(), null);
            }
        }
    }

    private void _cleanupRecords()
    {
        // Removes the shared placeholder key used by records that had no WWN.
        _records.remove(IDiscoveryRecord.INVALID_KEY);
        // First establish that we actually have records to cut...
        if(_records.size() == 0) return;
        
        Iterator itr = _records.values().iterator();
        if(itr == null) return;
        
        IDiscoveryRecord r = null;
        long expiration = System.currentTimeMillis() - _idleThreshold;
        // Removals are collected first, because removing through the map while iterating its
        // values would throw ConcurrentModificationException.
        ArrayList removeList = new ArrayList();

        while(itr.hasNext())
        {
            r = (IDiscoveryRecord)itr.next();
            // A record idle for longer than _idleThreshold is dropped; for example a threshold of
            // 5000 at time 20000 removes records last requested before 15000.
            if(expiration > r.getLastRequestTimestamp())
            {
                removeList.add(r);
            }
        }

        int size = removeList.size();
        if(size == 0) return;
        
        for(int i=0; i < size; i++)
        {
            r = (IDiscoveryRecord)removeList.get(i);
            _records.remove(r.getRecordKey());
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
        	    "PlugBase: Removed stale record for " + r.getRecordKey());
        }
    }
    
    /**
     * Called by subclasses; it builds the handler maps before starting THREAD_COUNT threads, which
     * run this plug.
     */
    protected final void init()
    {
        _classMap = new OIDMap();
        _handlerMap = Collections.synchronizedMap(new HashMap());
        _defaultCapList = new ArrayList();
        
        IDiscoverer[] oobClass =
        	(IDiscoverer[])Deployment.getImplementations(
                    iDiscovererClass == null ? iDiscovererClass = loadClass("com.braderex.server.device.IDiscoverer") : iDiscovererClass);
        if(oobClass != null)
        {
            int classCount = oobClass.length;
            if(classCount != 0)
            {
                SimpleIPAddrItem item = new SimpleIPAddrItem(true);
                IDiscoverer d = null;
                String toid = null;
                OID oid = null;
                String[] oids = null;
                for(int i=0; i < classCount; i++)
                {
                    try{
                        // See IDiscoverer class for specification of what goes in here
                        d = oobClass[i];
                        d.setPlug(this);
                        oids = d.getHandlerKeys();
                        if(oids == null) continue;

                        int oidCount = oids.length;
                        for(int j=0; j < oidCount; j++)
                        {
                            toid = oids[j];
                            if(toid == null) continue; // be careful about worst case scenarios
                            oid = new OID(toid);
                            // in case two have the same OID, then make sure we only put it in once
                            _classMap.put(oid, oobClass[i]); 

                            // Each capability gets its own copied address item, so setting
                            // promiscuous on one does not change the others.
                            item = new SimpleIPAddrItem(item);
                            item.setPromiscuous(promiscuousCapas);
                            
                            // store a generic representation of the OID..
                            _defaultCapList.add(new DiscoverySpecialistCapability(oid, item));
                        }
                    } catch (Exception e) {
                    	Debug.printStackTrace(Debug.CRITICAL, DEBUG_TAG,
                            "Exception occurred while initializing Out-of-Band handlers", e);
                    }
                }
            }
        }

        _ibDiscoverers =
            (IInBandDiscoverer[])Deployment.getImplementations(
                    iInBandDiscovererClass == null ? iInBandDiscovererClass = loadClass("com.braderex.server.device.IInBandDiscoverer") : iInBandDiscovererClass);
        if(_ibDiscoverers != null)
        {
            int classCount = _ibDiscoverers.length;
            if(classCount != 0)
            {
                IInBandDiscoverer d = null;
                String api = null;
                String[] apis = null;
                for(int i=0; i < classCount; i++)
                {
                    try{
                        d = _ibDiscoverers[i];
                        d.setPlug(this);
                        apis = d.getHandlerKeys();
                        if(apis == null) continue;

                        int apiCount = apis.length;
                        for(int k=0; k < apiCount; k++)
                        {
                            api = apis[k];
                            if(api == null) continue;
                            // When several discoverers give the same API key, the last one wins.
                            _handlerMap.put(api, d);
                        }
                    } catch (Exception e) {
                    	Debug.printStackTrace(Debug.CRITICAL, DEBUG_TAG,
                            "Exception occurred while initializing In-Band handlers", e);
                    }
                }
            }
        }
        
        // This set of threads will become, effectively, the discovery threads.  It may be
        // more efficient to keep one Runnable per discoverer (or group them).
        
        String threadId = "PlugBase-" + this.hashCode() + ".";
        // All threads share this instance and its data, and coordinate through the _records
        // monitor.
        for(int i=0; i < THREAD_COUNT; i++)
        {
            new Thread(this, threadId + i).start();
        }
    }
    
    private IDiscoverer _findHandler(Object key)
    {
        if(key == null) return null;
        
        // API-keyed handlers are checked first; OID handlers found later are cached here under the
        // same map.
        IDiscoverer handler = (IDiscoverer)_handlerMap.get(key);
        if(handler != null) return handler;
        
        try{
            // A key that is neither a known API string nor an OID fails the cast and is reported
            // as no handler.
            handler = (IDiscoverer)_classMap.get( (OID) key);
        } catch (Exception e) {
        	Debug.printStackTrace(Debug.CRITICAL, DEBUG_TAG,
                "Exception occurred while finding handler", e);
            return null; // not gonna catch it, obviously
        }
        
        if(handler == null) return null;
        
        // Get out, now..
        _handlerMap.put(key, handler); // cache for next time
        return handler;        
    }
    
    /**
     * Aggregates the default out-of-band capabilities, the current in-band capabilities and the
     * capabilities of all discovery records into one array.
     */
    public final Capability[] capabilities()
    {
        // Start from the least expensive _current_ capabilities in my code...
        ArrayList capList = new ArrayList(_defaultCapList);

        Collection ibCapas = _updateDefaultInbandCapabilities();
        if(ibCapas != null && ibCapas.size() != 0)
        {
            capList.addAll(ibCapas);
        }
        
        Capability[] caps = null;
        // Snag the capas of the discovery records if they exist
        Iterator itr = null;
        IDiscoveryRecord dr = null;
        synchronized(_records)
        {
            itr = _records.values().iterator();
            while(itr.hasNext())
            {
                dr = (IDiscoveryRecord)itr.next();
                caps = dr.getCapabilities();
                if(caps == null) continue; // play it safe... this is OHH SO DANGEROUS!
                
                // Collect the capabilities!!!
                for(int j=0; j < caps.length; j++)
                {
                    if(caps[j] == null) continue;
                    capList.add(caps[j]);
                }
            }
        }
        
        if(capList.size() == 0) return new Capability[0]; // kill early
        
        // Just return 'em
        caps = new Capability[capList.size()];
        capList.toArray(caps);
        return caps;
    }
    
    private Collection _updateDefaultInbandCapabilities()
    {
        if(_ibDiscoverers == null) return null;
        
        int size = _ibDiscoverers.length;
        ArrayList ibCapas = new ArrayList();
        HBA_Connection[] conns = null;
        DiscoverySpecialistCapability cap = null;
        
        for(int i=0; i < size; i++)
        {
            if(_ibDiscoverers[i] == null) continue;
            conns = _ibDiscoverers[i].reportConnections();
            if(conns == null) continue;
            
            for(int j=0; j < conns.length; j++)
            {
                if(conns[j] == null) continue;
                // Only connections with a registered in-band handler are advertised, so each one
                // reported can later be bound in _discover.
                if(_handlerMap.get(conns[j].getTag()) != null)
                {
                    cap = new DiscoverySpecialistCapability(0);
                    cap.setConnection(conns[j]);
                    ibCapas.add(cap);
                }
            }
        }
        
        return ibCapas;
    }
    
    public final void done()
    {
        // Threads notice this only when they next loop; threads blocked in an untimed wait stay
        // blocked until a notify.
        _done = true;
    }
    
    /**
     * Gets the container for this plug.  You do not need to do anything
     * with this container, though note that this plug has a state attached
     * to the container.  Changing the state could result in undefined plug
     * operation.
     * @return The container attached for this plug.
     */
    public abstract IContainer getContainer();

    /**
     * Sets the container for this plug.  You would need to implement this if you're
     * pasting it along to deeper plugs... or holdling it for your own purposes
     * @param container The container to attach to this object.
     */
    public abstract void setContainer(IContainer container);

    /**
     * The identification of this plug.
     * @return The identification of this plug.
     */
    public abstract Identification about();

    static Class iDiscovererClass;
    static Class iInBandDiscovererClass;
    
    static Class loadClass(String className) {
      try {
        // Resolved lazily and cached in the static fields; a missing interface surfaces as an
        // error, not a checked exception.
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
}
