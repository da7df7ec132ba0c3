/*
 * Builds discovery schedules from the plug catalog and keeps them up to date. fetchCapabilities
 * takes a snapshot of the survey and specialist capabilities, along with the plugs that offer
 * them, and indexes the specialists by OID. reconcile turns a DiscoveryInfo into a new
 * DiscoverySchedule. It picks one survey capability per IP domain and one specialist per active
 * HBA, groups them by plug, and adds one schedule item per capability. checkForSpecialists later
 * adds OID-matched specialist items for addresses that a survey found, so it must run after
 * reconcile. DiscoverySchedule holds the items and the per-run counters.
 */
package com.braderex.server.plugdiscovery;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanmgr.data.DiscoveryTimingInfo;
import com.braderex.common.sanmgr.data.HBAInfo;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;
import com.braderex.common.util.ArrayUtil;
import com.braderex.common.util.DateUtil;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Catalog;
import com.braderex.plugsnpeers.plugs.Connection;
import com.braderex.plugsnpeers.plugs.DiscoverySpecialistCapability;
import com.braderex.plugsnpeers.plugs.DiscoverySurveyCapability;
import com.braderex.plugsnpeers.plugs.HBA_Connection;
import com.braderex.plugsnpeers.plugs.IP_Connection;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.server.snmp.OIDMap;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class DiscoveryCatalogFacade {

	private Catalog catalog;
	private DiscoverySchedule schedule;
	/**
	 * Index i of surveyCapas was offered by surveyPlugs[i], and specialCapas and specialPlugs pair
	 * up the same way; consCapaPlug callers rely on this pairing.
	 */
	private DiscoverySurveyCapability[] surveyCapas;
	private DiscoverySpecialistCapability[] specialCapas;
	private IPlug[] surveyPlugs;
	private IPlug[] specialPlugs;
	/**
	 * Maps each specialist OID to an ArrayList of CapaPlug, in catalog order, which bestCapaPlug
	 * scans.
	 */
	private OIDMap specialistCapaPlugsMap;
	private SimpleDiscoveryManager discoveryMgr;
	
	static final boolean flattenSchedulePolicy = true;
	static final DebugTag _STAG = BradeRexServerConstants.DSCHEDULE_TAG;

	static Capability[] sampleCapabilityArray = new Capability[0];

	
	public DiscoveryCatalogFacade(Catalog catalog, SimpleDiscoveryManager discoveryMgr) {
		this.catalog = catalog;
		this.discoveryMgr = discoveryMgr;
		// Fetched at once so the capability arrays are filled before any other method reads them.
		fetchCapabilities();
	}
	
	public void rebuildCatalog() {
		// The arrays and the OID map are snapshots, so they must be fetched again after the
		// catalog rebuilds.
		catalog.rebuild();
		fetchCapabilities();
		}
			
	void fetchCapabilities() {
		specialistCapaPlugsMap = new OIDMap();
		// The Class objects are looked up once and cached in static fields; a missing class
		// surfaces as NoClassDefFoundError from classForName.
		Catalog.CapasAndPlugs capasAndPlugs = catalog.listCapabilities(
							discoverySpecialistCapabilityClass != null ?
											discoverySpecialistCapabilityClass :
											(discoverySpecialistCapabilityClass = classForName("com.braderex.plugsnpeers.plugs.DiscoverySpecialistCapability"))
		);
		specialCapas = (DiscoverySpecialistCapability[]) capasAndPlugs.capas;
		specialPlugs = capasAndPlugs.plugs;
		capasAndPlugs = catalog.listCapabilities(
						discoverySurveyCapabilityClass != null ? 
										discoverySurveyCapabilityClass :
										(discoverySurveyCapabilityClass = classForName("com.braderex.plugsnpeers.plugs.DiscoverySurveyCapability"))
		);
		surveyCapas = (DiscoverySurveyCapability[]) capasAndPlugs.capas;
		surveyPlugs = capasAndPlugs.plugs;
		for(int i = 0; i < specialCapas.length; i++) {
			if(specialCapas[i].getOID() != null) {
				// Several specialists with the same OID collect in one list, so one OID can map to
				// several plugs.
				ArrayList cps = (ArrayList) specialistCapaPlugsMap.get(specialCapas[i].getOID());
				if(cps == null) {
					cps = new ArrayList();
					specialistCapaPlugsMap.put(specialCapas[i].getOID(), cps);
				}
				cps.add(new CapaPlug(specialCapas[i], specialPlugs[i]));
			}
			//If the OID is null, it will never be used in a mapping lookup.
		}
	}
	
	/**
	 * Lists the IP survey connections, with similar() duplicates dropped, together with the
	 * catalog's HBAs as a starting DiscoveryInfo.
	 */
	public DiscoveryInfo getCatalogInfo() {
		HashSet ip = new HashSet();
		HashSet hba = new HashSet();
		for(int i = 0; i < surveyCapas.length; i++) {
			Connection conn = surveyCapas[i].getConnection();
			if(conn instanceof IP_Connection)
				conditionalAdd(ip, conn);
		}
		return new DiscoveryInfo(list2SimpleIPAddrItems(ip), null, new DiscoveryTimingInfo(1,16,0), makeHBAInfo(), true, false);
	}
	
	/**
	 * Replaces the HBA list with the catalog's current one but keeps each HBA's active flag from a
	 * similar old entry. HBAs that are new, or all of them when the old info or its buffer list is
	 * null, start inactive.
	 */
	public void updateHBAInfo(DiscoveryInfo info) {
		HBAInfo newInfo = makeHBAInfo();
		HBAInfo oldInfo = info.getHBAInfo();
		Iterator iterNew = newInfo.getHBABuffers().iterator();
		while(iterNew.hasNext()) {
			HBA_Connection hbaAddrNew = (HBA_Connection)iterNew.next();
			hbaAddrNew.setActive(false);
			for(
					Iterator iterOld = 
						(oldInfo==null)||(oldInfo.getHBABuffers()==null) ? 
								null : 
								oldInfo.getHBABuffers().iterator(); 
						(iterOld!=null) && iterOld.hasNext();) {
				HBA_Connection hbaAddrOld = (HBA_Connection)iterOld.next();
				if(hbaAddrOld.similar(hbaAddrNew)) {
					hbaAddrNew.setActive(hbaAddrOld.isActive());
					break;   } } }
		info.setHBAInfo(newInfo);   }
	
	/**
	 * Adds clones of the catalog connections, so the setActive calls in updateHBAInfo act on the
	 * clones.
	 */
	HBAInfo makeHBAInfo() {
		HashSet hba = new HashSet();
		for(int i = 0; i < specialCapas.length; i++) {
			Connection conn = specialCapas[i].getConnection();
			if(conn instanceof HBA_Connection)
				conditionalAdd(hba, (HBA_Connection)((HBA_Connection)conn).clone());   }
		return new HBAInfo( new ArrayList(hba));   }
	
	List list2SimpleIPAddrItems(Collection items) {
		ArrayList out = new ArrayList();
		for(Iterator iter = items.iterator(); iter.hasNext();)
			out.add(((IP_Connection)iter.next()).getIpAddr());
		return out;
	}
	

	/**
	 * Linear scan, so with duplicates the first similar element stays and later ones are dropped.
	 */
	void conditionalAdd(Collection list, Connection addr) {
		for(Iterator iter = list.iterator(); iter.hasNext();)
			if(addr.similar(iter.next()))
				return;
		list.add(addr);
	}

	public void clear() {
		schedule = null;
		}
		
	public DiscoverySchedule reconcile(DiscoveryInfo info) {
		// This table of capabilities is indexed by Plugs.
		Hashtable tbl = new Hashtable();
		List ip = info.getDiscoveryDomains();
		// The timeout is multiplied by 1000 (5 becomes 5000) before it is set on every chosen IP
		// address.
		int infoTimeOut = info.getDiscoveryTimingInfo().getSNMPTimeout() * 1000;
	
		// First consider the OOB set of capabilities.
		if(info.isOOBEnabled()) 
			for(Iterator iter = ip.iterator(); iter.hasNext();) {	// this loop considers one IPsegment
				SimpleIPAddrItem addrItem = (SimpleIPAddrItem)iter.next();
				CapaPlug superCapa = null;
				CapaPlug promiscuousCapa = null;
				// The first SNMP survey capability whose subset covers the domain wins and ends
				// the scan. Otherwise the last promiscuous overlap seen is kept, because each
				// later one overwrites promiscuousCapa.
				for(int i = 0; i < surveyCapas.length; i++) { 
					Connection con = surveyCapas[i].getConnection();
					if(con.getProtocol().equals("SNMP")) {
						IP_Connection ipCon = (IP_Connection)con;
	
						// First check for leftover ipAddrs and create a superset capability if possible:
	
						IP_Connection newCon = ipCon.subset(addrItem);
						if(newCon != null) {
							newCon.getIpAddr().setSNMPTimeOut(infoTimeOut);
							superCapa = consCapaPlug(
								surveyCapas[i], surveyPlugs[i], newCon);
							break;
						}
	
						// Otherwise, check for promiscuous addr overlap.
						newCon = ipCon.usePromiscuous(addrItem);
						if((newCon != null) && newCon.getIpAddr().isPromiscuous()) {
							newCon.getIpAddr().setSNMPTimeOut(infoTimeOut);
							promiscuousCapa = consCapaPlug(
								surveyCapas[i], surveyPlugs[i], newCon);
						}
						if(superCapa != null)
							break;
					}
				}
				// A subset match beats a promiscuous one. When neither exists, the domain is left
				// out of the schedule, and the miss is logged and raised as a warning event.
				if(superCapa != null)
					addToTable(tbl,superCapa);
				else if(promiscuousCapa != null)
														addToTable(tbl,promiscuousCapa);
				else {
					Debug.println(Debug.CRITICAL,
														_STAG,
														"Could not find capability for "+addrItem
														);
														discoveryMgr._log(EventType.SOFTWARE_EXCEPTION, "MissedCapabilityEvent", EventLevel.WARNING,
														addrItem.toString());   }   }   
		
		// Then consider the INB set of capabilities.
		if(info.isInBandEnabled())   {
			HBAInfo hbaInfo = info.getHBAInfo();
			Iterator iter;
			// Inactive HBAs are skipped. For an active one, the first FC_HBA specialist similar to
			// it wins, and a miss is only printed, with no event.
			for(iter = hbaInfo.getHBABuffers().iterator(); iter.hasNext();) { // this loop considers one HBA addr
				HBA_Connection hbaAddr = (HBA_Connection)iter.next();
				if(hbaAddr.isActive()) {
					CapaPlug superCapa = null;
					for(int i = 0; i < specialCapas.length; i++) { //  Constructs the best 
											// capability of this type for the given addr
						Connection con = specialCapas[i].getConnection();
						if(con.getProtocol().equals("FC_HBA") && con.similar(hbaAddr)) {
							superCapa = consCapaPlug(
								specialCapas[i], specialPlugs[i], hbaAddr);
							break;
						}
					}
					if(superCapa != null)
						addToTable(tbl,superCapa);
					else
						Debug.println(
														Debug.CRITICAL,
														_STAG,
														"Could not find capability for "+hbaAddr
														);   }   }  }

		// The new schedule replaces the old one along with its specialistMap, so
		// checkForSpecialists treats every address as unvisited again.
		schedule = new DiscoverySchedule(info);
		// The polling delay is multiplied by 1000 to give each item's interval.
		dumpCapaTable(tbl, schedule, info.getDiscoveryTimingInfo().getPollingDelay()*1000);
		return schedule;   }

	/**
	 * For each surveyed address not yet in specialistMap, it finds a specialist by OID and inserts
	 * an item through scheduleIter. ListIterator.add places the item before the cursor, so the
	 * caller's next() does not return it. It returns true if any item was added.
	 */
	public boolean checkForSpecialists(Map surveyMap, ListIterator scheduleIter, SimpleIPAddrItem surveySource) {
		boolean scheduleWasUpdated = false;
		for(Iterator mapIter = surveyMap.keySet().iterator(); mapIter.hasNext();)   {
			InetAddress surveyInetAddr = (InetAddress) mapIter.next();
			OID surveyOID = (OID) surveyMap.get(surveyInetAddr);
			String surveyIP = surveyInetAddr.getHostAddress();
			if(! schedule.specialistMap.containsKey(surveyIP))   {
				// Not visited
				CapaPlug capaPlug = findCapaPlugForOID(surveyIP, surveyOID, surveySource);
				// A null result is stored too, so an address with no specialist is marked visited
				// and is not looked up or logged again until the next reconcile.
				schedule.specialistMap.put(surveyIP, capaPlug);
				if(capaPlug != null) {
					Debug.println(Debug.TEMPORARY, _STAG, "           Map OID "+surveyOID);
					scheduleWasUpdated = true;
					// Each specialist gets its own item holding one capability, with the polling
					// delay in milliseconds as its interval.
					scheduleIter.add(new DiscoveryScheduleItem(capaPlug.plug, new Capability[]{capaPlug.capa}, schedule.getDiscoveryInfo().getDiscoveryTimingInfo().getPollingDelay() * 1000));
				}   
				else   {
					Debug.println(Debug.CRITICAL, _STAG, "           NO MAP FOR OID "+surveyOID+" at "+surveyInetAddr);
					discoveryMgr._log(EventType.SOFTWARE_EXCEPTION, "MissedCapabilityEvent", EventLevel.WARNING, surveyIP.toString());
				}
			}
		}
		return scheduleWasUpdated;
	}
	
	/**
		Get either the most superset or the most promiscuous capability,
		but if there is both a promiscuous and a fine-grained superset capability,
		use the more precise one.
	 */
	CapaPlug bestCapaPlug(String IP, ArrayList cps) {
		if(cps == null)
			return null;
		CapaPlug superCapa = null;
		CapaPlug promiscuousCapa = null;
		for(Iterator iter = cps.iterator(); iter.hasNext();) {
			CapaPlug cp = (CapaPlug)iter.next();
			IP_Connection conn = (IP_Connection)((DiscoverySpecialistCapability)cp.capa).getConnection();
			if(conn.isMatch(IP)) {
				if(! conn.getIpAddr().isPromiscuous()) {		// the best possible
					superCapa = cp;
					break;
					}
				else
					promiscuousCapa = cp;
				}
			else if(conn.getIpAddr().isPromiscuous()  && promiscuousCapa == null)
				promiscuousCapa = cp;
			}
		return superCapa != null ? superCapa : promiscuousCapa;
	}
	
	CapaPlug findCapaPlugForOID(String IP, OID oid, SimpleIPAddrItem surveySource) {
		// A null list for an unknown OID gives null from bestCapaPlug, so no capability is built.
		CapaPlug specCapaPlug = bestCapaPlug(IP, (ArrayList)specialistCapaPlugsMap.get(oid));
		CapaPlug newCapaPlug = null;
		if(specCapaPlug != null) {
			// The new target is the single surveyed host (all-ones mask). Its promiscuous flag
			// comes from the chosen specialist's address, and its credentials and timeout come
			// from the survey source.
			SimpleIPAddrItem newAddr = new SimpleIPAddrItem(IP, "255.255.255.255");
			newAddr.setPromiscuous(((IP_Connection)((DiscoverySpecialistCapability)specCapaPlug.capa).getConnection()).getIpAddr().isPromiscuous());
			newAddr.setReadCommunityString(surveySource.getReadCommunityString());
			newAddr.setWriteCommunityString(surveySource.getWriteCommunityString());
			newAddr.setZoningEnabled(surveySource.isZoningEnabled());
			newAddr.setTelnetPassword(surveySource.getTelnetPassword());
			newAddr.setTelnetUserName(surveySource.getTelnetUserName());
			newAddr.setSNMPTimeOut(surveySource.getSNMPTimeOut());
			
			// A fresh capability for the OID and host is paired with the chosen specialist's plug.
			newCapaPlug = new CapaPlug(new DiscoverySpecialistCapability(oid, newAddr), specCapaPlug.plug);
			Debug.println(Debug.TEMPORARY, _STAG, "         New Capa for "+IP+" -> "+newAddr.getIP()+(newAddr.isPromiscuous()? "+ " : "- "));
		}
		return newCapaPlug;
	}
	
	/**
	 * Plugs are compared by identity. The capability is appended to the first item of the matching
	 * plug, and nextRequest is set to 0 so the item is due at once. It returns false when no item
	 * uses that plug.
	 */
	boolean mergeIntoSchedule(CapaPlug capaPlug) {
		for(Iterator iter = schedule.schedule.listIterator(); iter.hasNext();) {
			DiscoveryScheduleItem item = (DiscoveryScheduleItem) iter.next();
			if(item.plug == capaPlug.plug) {
				item.capabilities = (Capability[])ArrayUtil.add(item.capabilities, capaPlug.capa);
				item.nextRequest = 0;
				return true;   }   }
		return false;   }

	/**
	 * The copy carries only the data type of a specialist template and none of its other settings,
	 * plus the given connection. Any other capability kind throws IllegalArgumentException.
	 */
	CapaPlug consCapaPlug(Capability capa, IPlug plug, Connection connection)
													{
		if(capa instanceof DiscoverySpecialistCapability) {
			int type = ((DiscoverySpecialistCapability)capa).getDataType();
			DiscoverySpecialistCapability newCapa =
									new DiscoverySpecialistCapability(type);
			newCapa.setConnection(connection);
			return new CapaPlug(newCapa, plug);   }
		else if(capa instanceof DiscoverySurveyCapability) {
			DiscoverySurveyCapability newCapa =
									new DiscoverySurveyCapability();
			newCapa.setConnection(connection);
			return new CapaPlug(newCapa, plug);   }
		else
			throw new IllegalArgumentException("Not DiscoveryCapa");   }

	/**
	 * One item per capability, not per plug. Items for one plug are added together, in the
	 * Hashtable's unspecified key order.
	 */
	void dumpCapaTable(Hashtable tbl, DiscoverySchedule sched, long interval) { // Puts the items into the schedule
		for(Enumeration plugEnum = tbl.keys(); plugEnum.hasMoreElements();) {
			IPlug plug = (IPlug)plugEnum.nextElement();
			List capas = (List)tbl.get(plug);
			for(Iterator capaIter = capas.iterator(); capaIter.hasNext();) {
				sched.addScheduleItem(new DiscoveryScheduleItem(plug,
					new Capability[]{(Capability)capaIter.next()}, interval));
				}
				}
				}

	/**
	 * Grouping depends on IPlug equals and hashCode.
	 */
	void addToTable(Hashtable tbl, CapaPlug cp) {
		IPlug plug = cp.plug;
		List list = (List)tbl.get(plug);
		if(list == null) {
			list = new ArrayList();
			tbl.put(plug,list);
			}
		list.add(cp.capa);
		}

	public DiscoverySchedule getSchedule() {
		return schedule;
		}

	static private class CapaPlug {
		Capability capa;
		IPlug plug;
	
		CapaPlug(Capability capa, IPlug plug) {
			this.plug = plug;
			this.capa = capa;
			}
		}


	
	/**
	 * Turns the checked ClassNotFoundException into an error, so callers need no catch.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
 }  }
	
	static Class discoverySpecialistCapabilityClass;
	static Class discoverySurveyCapabilityClass;
	
	public static class DiscoverySchedule {
		List schedule;
		/**
		 * Holds the surveyed IP string, mapped to the chosen CapaPlug or to null as a visited
		 * marker.
		 */
		HashMap specialistMap = new HashMap();
		private boolean running;
		private long start;
		private long finish ;
		private int itemCounter;
		private long workCounter;
		private long totalWork;
		private DiscoveryInfo scheduleInfo;
		private int executionCounter;
		private HashSet players;
		/**
		 * Starting at -1 makes the first finish always count as a change in length.
		 */
		private int savedLength;
		
		public DiscoverySchedule(DiscoveryInfo scheduleInfo) {
			schedule = new ArrayList();
			this.scheduleInfo = scheduleInfo;
			savedLength = -1;
			}
		
		public boolean isRunning() {
			return running;
			}
		
		public long workCounter() {
			return workCounter;			
			}
			
		public int itemCounter() {
			return itemCounter;
			}
			
		public long totalWork() {
			return totalWork;
			}
			
		public long execTime() {
			return finish - start;
			}
			
		public int executionCounter() {
			return executionCounter;
			}
			
		public DiscoveryInfo getDiscoveryInfo() {
			return scheduleInfo;
			}
		
		/**
		 * Resets the per-run counters; executionCounter counts the runs started.
		 */
		void start(long startTime) {
			running = true;
			start = startTime;
			itemCounter = 0;
			workCounter = 0;
			executionCounter++;
			}

		/**
		 * totalWork keeps this run's work after the next start clears workCounter. The player
		 * check runs only when the item count has changed since the last finish.
		 */
		void finish(long finishTime) {
			running = false;
			finish = finishTime;
			totalWork = workCounter;
			if(schedule.size() != savedLength) {
				savedLength = schedule.size();
				checkForNewPlayers();
			}
			}

		void doWork(long workTime) {
			workCounter += workTime;
			}

		void itemDone() {
			itemCounter++;
			}
			
		/**
		 * Items marked Broken keep that status, but every item, Broken or not, gets the new
		 * nextRequest.
		 */
		void reset(long time) {
			for(Iterator itr = schedule.iterator(); itr.hasNext();) {
				DiscoveryScheduleItem item = (DiscoveryScheduleItem)itr.next();
				if(! item.status.equals("Broken"))
					item.status = "Not Started";
				item.nextRequest = time;   }   }
		
		public void addScheduleItem(DiscoveryScheduleItem item) {
			schedule.add(item);
			}
			
		public String toString() {
			return "Discovery Schedule" + (running ? " ON": " OFF") + " items: "+schedule.size();
			}
		
		/**
		 * Does nothing unless TEMPORARY debug output is enabled for the tag. players keeps growing
		 * across calls, and the full plug list is printed only when a plug not seen before
		 * appears.
		 */
		private void checkForNewPlayers() {
			if(Debug.isPrintable(Debug.TEMPORARY, _STAG)) {
				if(players == null)
					players = new HashSet();
				int nPlayers = players.size();
				int i = 0;
				for(Iterator items = schedule.iterator(); items.hasNext();) {
					DiscoveryScheduleItem item = (DiscoveryScheduleItem)items.next();
					Debug.println(Debug.TEMPORARY, _STAG, "Plug for ["+i+"] "+item.plug.about().shortId()+"; item = "+SimpleDiscoveryManager._itemReport(item, 0));
					players.add(item.plug);
					i++;
					}
				if(nPlayers == players.size())
					return;
				for(Iterator plugs = players.iterator(); plugs.hasNext();) {
					Identification id = ((IPlug)plugs.next()).about();
					Debug.println(Debug.TEMPORARY, _STAG, "Plug in schedule: "
							+ id.shortId() + "; long id = " + id);
					}   }   }   }   //end checkForNewPlayers()

	
	
	public static class DiscoveryScheduleItem {
		IPlug plug;
		Capability[] capabilities;
		long interval;
		long lastRequest;
		long nextRequest;
		long work;
		String status;
		
		public DiscoveryScheduleItem(IPlug plug, Capability[] capabilities, long interval) {
			this.plug = plug;
			this.capabilities = capabilities;
			this.interval = interval;
			status = "Not Started";
			}

		public String toString() {
			StringBuffer S = new StringBuffer("DSI ");
			S.append(status);
			// The interval is rounded up to whole seconds, so 1500 ms prints as 2.
			S.append(" int: ").append((interval + 999) / 1000);
			S.append(" last: ").append(DateUtil.timeOfDay(lastRequest));
			S.append(" next: ").append(DateUtil.timeOfDay(nextRequest));
			S.append(" work(ms): ").append(work);
			S.append(" capas: ").append(capabilities.length);
			S.append(plug.toString());
			return S.toString();
		}
		}

}
