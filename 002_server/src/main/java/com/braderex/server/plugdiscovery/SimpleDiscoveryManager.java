package com.braderex.server.plugdiscovery;

import com.braderex.common.coremodel.CMPlug;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.coremodel.MalformedCoreModelNetworkException;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.Field;
import com.braderex.common.event.FieldBuffer;
import com.braderex.common.eventsystem.IEventManager;
import com.braderex.common.persistence.Deployment;
import com.braderex.common.persistence.IUniverseChangeListener;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanmgr.data.DiscoveryStatus;
import com.braderex.common.sanmgr.data.HBAInfo;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.DateUtil;
import com.braderex.common.util.StringUtil;
import com.braderex.plugsnpeers.plugs.Catalog;
import com.braderex.plugsnpeers.plugs.Connection;
import com.braderex.plugsnpeers.plugs.DiscoverySpecialistCapability;
import com.braderex.plugsnpeers.plugs.DiscoverySurveyCapability;
import com.braderex.plugsnpeers.plugs.HBA_Connection;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IP_Connection;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.server.SANMgr;
import com.braderex.server.BradeRexServerConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedSet;
import java.util.TreeSet;

// A simple discovery manager: it holds a single DiscoveryInfo at a time, runs a single thread,
// and works through the discovery schedule built by the catalog facade.

public class SimpleDiscoveryManager implements Runnable, IUniverseChangeListener {
    public static final String savedDiscoveryInfo= "SimpleDiscovery_DiscInfo";


	final static DebugTag _MTAG = BradeRexServerConstants.DMANAGER_TAG;
	final static DebugTag _STAG = BradeRexServerConstants.DSCHEDULE_TAG;
	static int instanceCounter = 0;

	final static long waitThreshold = 1, // <=. so don't bother blocking for 1 millisecond
					  leastInterval = 2, // minimum interval in milliseconds between schedule items
	  				  greatestSOON = 5000, // 5 seconds is the greatest SOON interval between schedule items
	  				  aSecond = 1000,
	  				  tenSeconds = 10*aSecond,
	  				  tenthOfASecond = aSecond / 10;
	final static boolean classicExec = true;
	final static int classicFreshness = 30000; // 30 seconds freshness by default
	final static int setInfoCharmTime = 30000; // when setInfo changes anything, keep working at a quick clip
											  // for a while
	final static boolean lessVerbose = true;
	final static long freshnessDecay = 8; // weight of the previous freshness when averaging in a new epoch

	// the plug discriminates used to key the source plugs
	final static int[] discriminates = {0, 1};
	/**
	 * One key per specialist data type name, built once at class load.
	 */
	final static IKey[] plugDiscriminateKeys = new IKey[DiscoverySpecialistCapability.dataTypeNames.length];
	static {
		for (int i = 0; i < plugDiscriminateKeys.length; i++) {
			plugDiscriminateKeys[i] = CMPlug.createKey(DiscoverySpecialistCapability.dataTypeNames[i] +
													   " Source Plug");
		}
	}

	static ResourceBundle discParams;
	// true if discovery should rebuild the catalog from scratch each time a change is detected
	static boolean deepRefresh;
	// true if discovery should do a refresh when a plug reports itself broken
	static boolean brokenRefresh;
	// default charm time. If zero, then discovery runs at normal speed all the time.
	static int defaultCharm;
	static {
		// Any failure reading the parameters leaves deepRefresh and brokenRefresh false and
		// defaultCharm 0.
		try {
			discParams = Deployment.getParams("DiscoveryManagement");
			deepRefresh =
				(discParams!=null) && StringUtil.isTrue(discParams.getString("DeepRefresh"));
			brokenRefresh =
				(discParams!=null) && StringUtil.isTrue(discParams.getString("BrokenRefresh"));
			defaultCharm =
			 (discParams==null)?0:Integer.parseInt(discParams.getString("Default_Charm"));
		}
		catch (Exception E) {}
	}
	DiscoveryInfo currentInfo;
	DiscoveryCatalogFacade facade;
	DiscoveryCatalogFacade.DiscoverySchedule schedule;
	long runningFreshness = classicFreshness; // running average of the epoch execution time
	Thread discoveryLoop;
	boolean pause = true; // request for the discovery thread to pause
	boolean paused = false; // true while the discovery thread is paused
	boolean	tinglePending;// flagged by the discovery loop to request a tingle
	boolean quit = false;
	long infoTime = 0, scheduleTime = 0, // the times of the current info and of the current schedule
			    resumeTime, // the time discovery was resumed, for relative reporting
				epoch = 0;// the time when this epoch was started
	int epochNumber = 0;// counts the passes through the current schedule
	long charmTime = 0;  // = 0 if not charming, otherwise the time the charm ends
	volatile int charmRequest;   // requested charm in milliseconds, applied at the next epoch
	boolean epochStarted; // true if an epoch has already begun
	DiscoveryStatus runningStatus;// status for an epoch in progress
	MEService meService;// the model of record
	SANMgr sanMgr; // receives the server properties
	IEventManager eventManager; // receives the discovery events
	PersistenceEngine persistenceEngine = PersistenceEngine.getEngine();
	CMPlug[] cmPlugs = new CMPlug[discriminates.length];
	private static int whatsUpCounter = 0;
	static Class discoveryInfoClass;


	public SimpleDiscoveryManager(SANMgr sanmgr, MEService service, IEventManager eventmgr) {
		sanMgr = sanmgr;
		meService = service;
		eventManager = eventmgr;
	    facade = new DiscoveryCatalogFacade(Catalog.getInstance(), this);
		_primeContainers(eventmgr, Catalog.getInstance().getAddedContainers());
		_primeContainers(eventmgr, Catalog.getInstance().getDeployedContainers());
		// Make thread with this object as its job
		discoveryLoop = new Thread(this, "Simple Discovery Manger " + (++instanceCounter));
		discoveryLoop.start();
	}


	/**
	 * Persists the running state, then either resumes the current schedule or, in deep refresh
	 * mode, rebuilds it first.
	 */
	public synchronized void start() {
		saveInfo(true); // mark Discovery as running
		if (! deepRefresh)
			_resume();
		else
			_tingle(true);
	}

	public synchronized void stop() {
		saveInfo(false);// mark Discovery as NOT running
		pause();
	}

	/**
	 * Applies new info and persists it. The clear-all flag is acted on once and stored as false so
	 * a restart does not wipe the model again. The model is cleared after saving and before
	 * restarting.
	 */
	public synchronized void setInfo(DiscoveryInfo info) {
		boolean clearAll = info.isClearAllDevices();
		info.setClearAllDevices(false); // write this as false
		_setInfo(info, deepRefresh, true);// rebuild catalog only when deep refreshing
		saveInfo(); // Persist after everything changed from setInfo
		if (clearAll) {
			Debug.println(Debug.TEMPORARY, _MTAG, "Discovery clearing model at setup.");
			// The model is told discovery restarts from 0 before the clear, but only if discovery
			// is meant to be running.
			if (currentInfo.isDiscoveryRunning())
				meService.discoveryChanged(0);
			smartClear(); // clears the model and fetches the CMPlugs again
		}
		// restart, if discovery is to be running
		conditionalStart();
	}

	public synchronized void universeClosing() {
		Debug.println(Debug.TEMPORARY, _MTAG, "Discovery closing universe.");
		pause();
		currentInfo= null;
	}

	public synchronized void universeOpened() {
		Debug.println(Debug.TEMPORARY, _MTAG, "Discovery opening universe.");

		// start new universe with the saved info
		DiscoveryInfo info= findInfo();
	    _setInfo(info, true, true);
	    fetchCMPlugs();
		conditionalStart();
	}

	public synchronized void universeExporting() {  // IUniverseChangeListener
		Debug.println(Debug.TEMPORARY, _MTAG, "Discovery exporting universe.");
		// nothing to do
	}

	public synchronized void end() {
		quit();
	}

	// synchronize the discovery system with its Plugs: if Deep Refresh,
	// this means rebuilding the catalog and schedule from scratch
	public synchronized void refresh() {
			if (! deepRefresh) {
					if (paused) {
						discoveryLoop.interrupt();
					}
			}
			else
				_tingle(true);
    }

	public synchronized DiscoveryInfo getInfo() {
		facade.updateHBAInfo(currentInfo);
		return currentInfo;
	}

	/**
	 * A paused manager or one without a schedule reports an empty status.
	 */
	public synchronized DiscoveryStatus getStatus() {

		DiscoveryCatalogFacade.DiscoverySchedule sched = schedule;
		if (pause || sched == null) {
			return new DiscoveryStatus(); // just a dummy
		}

		long timeLeft = 0;
		if (charmTime == 0) {
			timeLeft = 0;
		}
		else {
			timeLeft = charmTime - System.currentTimeMillis();
		}

		if (timeLeft < 0)
			timeLeft = 42;

		return new DiscoveryStatus(true, sched.isRunning(), sched.totalWork(),
								   sched.workCounter(), sched.schedule.size(),
								   infoTime, scheduleTime, timeLeft, epochNumber);
	}

	/**
	 * Requests a temporary quick clip. Zero means use the configured default. The largest pending
	 * request wins and is consumed at the start of the next epoch. charmTime only ever moves
	 * later; for example, a 30000 ms request at time 1000 gives charmTime 31000, and a later 5000
	 * ms request at 2000 leaves it there. Returns the ms of charm left, which may be negative when
	 * no charm is active.
	 */
	public synchronized long charm(int charm){
		if (charm == 0)
			charm = defaultCharm;
		// keep the highest charm requested
		if (charmRequest < charm)
			charmRequest = charm;

		if (charmRequest > 0){
			long ct = System.currentTimeMillis() + charmRequest;
			if (ct > charmTime)// don't spring back!
				charmTime = ct;
		}
		return charmTime - System.currentTimeMillis(); // Time left to charm
	}

	/**
	 * Discovery thread body. While running it makes back-to-back passes until a pass reports a due
	 * time more than waitThreshold ms away, then waits under the monitor. Setting paused before
	 * taking the monitor is what lets pause() return.
	 */
	public void run() {
		long next = 0;
		while (! quit) {
			if (! pause && next <= waitThreshold) {
				next = classic() - System.currentTimeMillis();
				if (tinglePending) {
					// The loop marks itself paused before tingling, because _setInfo calls
					// pause(), which spins until paused is true; without this the discovery thread
					// would wait on itself forever.
					tinglePending = false;
					paused = true;
					_tingle(false);
				}
				continue;
			}
			paused = true;
			synchronized (this) {
				try {
					Debug.println(Debug.TEMPORARY, _STAG, "Discovery pausing for " + next);
					// A pause request waits without a timeout until _resume notifies or an
					// interrupt arrives; otherwise it sleeps only until the next item or epoch is
					// due.
					if (pause)
						wait(0);
					else if (next > waitThreshold)
						wait(next);
				}
				catch (InterruptedException ie) {} // woken up early
				// After any wake-up, whether timed, notified or interrupted, next is reset to 0 so
				// the loop runs a pass at once if not paused.
				paused = false;
				next = 0;
				Debug.println(Debug.TEMPORARY, _STAG, "... discovery continues.");
			}
		}
		paused = true;
	}

	/**
	 * Rebuilds the catalog and schedule from the current info, then restarts only if the info
	 * still says discovery is running.
	 */
	private void _tingle(boolean quiet) {
		_setInfo(currentInfo, true, quiet);  // always rebuild, always charm
		conditionalStart();
	}

	private void conditionalStart() {
		if (currentInfo.isDiscoveryRunning())
			_resume();
	}

	// make info the current info and reconcile the schedule with it, rebuilding the catalog if asked

	private void _setInfo(DiscoveryInfo info, boolean rebuild, boolean quiet){
		currentInfo = info;
		pause();

		// 1st rebuild, if necessary
		if (rebuild) {
			Debug.println(Debug.INFORMATIONAL, _STAG, "TINGLE");
			if (! quiet) {
				_logTingle();
			}
			facade.rebuildCatalog();
		}
		// 2nd reconcile
		facade.clear();
		schedule = facade.reconcile(info);
		// robust: turn discovery off if there's nothing to do
		if (!info.isInBandEnabled() && !info.isOOBEnabled()) {
			Debug.println(Debug.CRITICAL, _STAG, "_setInfo: Nothing enabled! Discovery OFF!");
			info.setDiscoveryRunning(false);
		} else if (schedule.schedule.size()== 0) {
			Debug.println(Debug.CRITICAL, _STAG, "_setInfo: Schedule is empty! Discovery OFF!");
			info.setDiscoveryRunning(false);
		}
		scheduleTime = System.currentTimeMillis(); // when the new schedule goes live
		infoTime = info.getInfoTime();
		// A new schedule starts counting epochs and averaging freshness from scratch, since the
		// old timings no longer apply.
		epochNumber = 0; // back to the beginning with a new schedule!
		runningFreshness = classicFreshness; // freshening up with a new schedule!
		Debug.println(Debug.TEMPORARY, _STAG, "_setInfo: Retrieved schedule: " + schedule);
		// keep discovery working at a quick pace for a while after the schedule changed
		charm(setInfoCharmTime);

	}

	private void _primeContainers(IEventManager eventmgr, IContainer[] containers) {
		for (int i = 0 ; i < containers.length; i++) {
			if (containers[i] instanceof ClassicDiscoveryContainer) {
				ClassicDiscoveryContainer CDC = (ClassicDiscoveryContainer)containers[i];
				CDC.putEnvironment("EVENT_MANAGER", eventmgr);
			}
		}
	}

	// save the currentInfo
	private void saveInfo() {
		persistenceEngine.save(savedDiscoveryInfo, currentInfo, true);
		PersistenceEngine.PersistenceException e = persistenceEngine.status(savedDiscoveryInfo);
		if (e != null)
			Debug.printStackTrace(Debug.CRITICAL, _STAG, "Failed to save DiscoveryInfo", e);
	}

	/**
	 * Saves only when the running flag actually changes, stamping the pause time when stopping so
	 * pause() can publish it.
	 */
	private void saveInfo(boolean running) {
		DiscoveryInfo info = currentInfo;
		if (info == null) {
			Debug.println(Debug.CRITICAL, _STAG, "Tried to save a null DiscoveryInfo!");
			return;
		}
		if (info.isDiscoveryRunning() != running) {
			currentInfo.setDiscoveryRunning(running);
			if (! running) {
				currentInfo.setPausedTime(System.currentTimeMillis());
			}
			saveInfo();
		}
	}

	// restore the saved DiscoveryInfo, falling back on the catalog's info
	private DiscoveryInfo findInfo() {
		DiscoveryInfo info= null;
		info=
		  (DiscoveryInfo)
		  persistenceEngine.restore(savedDiscoveryInfo,
									discoveryInfoClass != null ? discoveryInfoClass
															   : ((discoveryInfoClass = classForName("com.braderex.common.sanmgr.data.DiscoveryInfo"))),
									true);
		PersistenceEngine.PersistenceException e = persistenceEngine.status(savedDiscoveryInfo);
		if (e != null)
			Debug.printStackTrace(Debug.CRITICAL, _STAG, "Failed to restore DiscoveryInfo", e);

		if (info == null)
			info= facade.getCatalogInfo();
		return info;
	}

	/**
	 * notifyAll is needed only when the loop is already waiting; otherwise it will see pause
	 * cleared on its next check.
	 */
	private synchronized void _resume() {
		epoch = resumeTime = System.currentTimeMillis();
		Debug.println(Debug.TEMPORARY, _STAG, "Resume at " + resumeTime);
		pause = false;
		if (paused)
			notifyAll();
		sanMgrProp("Discovery Off", new Boolean(false));
	}

	/**
	 * Blocks the caller until the discovery thread confirms it is paused. It interrupts every
	 * tenth of a second so a thread sleeping in wait(next) notices the request quickly. It must
	 * not be called while holding the monitor the loop needs, except from the synchronized
	 * callers, where wait() releases it.
	 */
	private void pause() {
		pause = true;
		while ( ! paused) { // at least until discovery pauses itself
			try {
				discoveryLoop.interrupt();
				Thread.sleep(tenthOfASecond);
			}
			catch (InterruptedException ie) {} // ignore
		}
		sanMgrProp("Discovery Off Time", new Long(currentInfo.getPausedTime()));
		sanMgrProp("Discovery Off", new Boolean(true));
	}

	/**
	 * Waits up to 10 seconds for the loop thread to end, then returns anyway.
	 */
	private void quit() {
		pause = true;
		quit= true;
		discoveryLoop.interrupt();
		Debug.println(Debug.TEMPORARY, _STAG, "Discovery to quit!");
		try {
			discoveryLoop.join(tenSeconds); // wait 10 seconds for thread to end
		}
		catch (Exception E) {
			Debug.printStackTrace(Debug.CRITICAL, _STAG, "Discovery loop took too long to quit", E);
		}
	}

	// one pass over the schedule; returns the time at which the next pass is due

	private long classic() {
		DiscoveryCatalogFacade.DiscoverySchedule sched = schedule;
		long time = System.currentTimeMillis();
		long nextExec = Long.MAX_VALUE;
		boolean stillBusy = false;
		//
		if (! epochStarted) { // a new epoch
			epochStarted = true;
			int newCharm = 0;
			// take over the pending charm request
			if (charmRequest > 0) {
				synchronized (this) {
					newCharm = charmRequest;
					charmRequest = 0; // zero charm request after it's been turned into the charm time
				}
			}
			if (newCharm > 0) {
				long ct = time + newCharm;
				if (ct > charmTime)
					charmTime = ct;
			}
			long ct;
			// Once the charm time has passed it is reset to 0, which is the "not charming" value
			// that getStatus and the status object rely on.
			if (time >= charmTime) {
				charmTime = 0; // charm is over
				ct = 0;
			}
			else
				ct = charmTime - time;

			// for the status object
			runningStatus = new DiscoveryStatus(true, sched.isRunning(), sched.totalWork(),
			sched.workCounter(), sched.schedule.size(), infoTime, scheduleTime,
			ct, epochNumber); // update the running Status for this epoch
		}
		else if (runningStatus.charmTime == 0 && charmRequest > 0) {// charm requested while the epoch is in progress
			charmTime = time + charmRequest;
			runningStatus = new DiscoveryStatus(true, sched.isRunning(), sched.totalWork(),
			sched.workCounter(), sched.schedule.size(), infoTime, scheduleTime,
			charmRequest, epochNumber); // update the running Status for this epoch
		}

		// polling delay is configured in seconds
		long delay = sched.getDiscoveryInfo().getDiscoveryTimingInfo().getPollingDelay()*aSecond;
		// Plugs are asked for data no older than the running epoch time plus the polling delay.
		// For example, 30000 ms plus a 60 s delay gives 90000 ms.
		long freshness = runningFreshness + delay;
		if (sched == null) {
			return time + aSecond;
		}
		ListIterator scheduleIter = sched.schedule.listIterator();
		int itemCounter = 0;
		int doneCounter = 0;
		int failedCounter = 0;
		//
		if (! sched.isRunning()) {
			sched.start(time);
			if (sched.executionCounter() == 1) {
				meService.discoveryChanged(0); // first execution of this schedule
			}
			Debug.println(Debug.TEMPORARY, _STAG, "Begin discovery epoch " + epoch);
			sanMgrProp("DiscoveryEngineBusy", new Integer(0));
			sanMgrProp("DiscoveryEngineSchdSize", new Integer(sched.schedule.size()));
		}
		String charmOn = (runningStatus.charmTime > 0)? " WITH CHARM": "";
		Debug.println(Debug.TEMPORARY, _STAG, "Start Discovery" + charmOn +
					  " at " + (time - resumeTime) + " for schedule items: " + sched.schedule.size());

		while (! pause && scheduleIter.hasNext()){
			DiscoveryCatalogFacade.DiscoveryScheduleItem item =
			(DiscoveryCatalogFacade.DiscoveryScheduleItem) scheduleIter.next();
			if (("Not Started".equals(item.status) || "Soon".equals(item.status))
			&& item.nextRequest <= time) {
				item.lastRequest = time;
				PlugResponseRecord plugResult = doThis(freshness, item, scheduleIter, runningStatus);
				long timeNow = System.currentTimeMillis();
				item.work = timeNow - time;
				sched.doWork(item.work);
				item.status = plugResult.getStatus();
				long soon = 0;
				if ("Soon".equals(item.status)) {
					stillBusy = true;
					soon = plugResult.getWhenDue();
					// keep the interval between leastInterval and greatestSOON
					soon = (soon < leastInterval)? leastInterval: soon;
					soon = (soon > greatestSOON)? greatestSOON: soon;
					item.nextRequest = timeNow + soon;
					if (item.nextRequest < nextExec)
						nextExec = item.nextRequest;
				}
				else if ("OK".equals(item.status)) {
					// For OK items, the plug's whenDue is added to the schedule's work total as
					// well as the measured time.
					sched.doWork(plugResult.getWhenDue());
					sched.itemDone();
					// The done counter is published to the server every fifth item and once more
					// after the pass, to limit property traffic.
					if (sched.itemCounter() % 5 == 0) {
						sanMgrProp("DiscoveryEngineSchdDone", new Integer(sched.itemCounter()));
					}
				}
				else {
					// Failed or Broken ...
					sched.itemDone();
					if (sched.itemCounter() % 5 == 0) {
						sanMgrProp("DiscoveryEngineSchdDone", new Integer(sched.itemCounter()));
					}

				}
				// build the report only if it's going to be printed
				if (Debug.isPrintable(Debug.INFORMATIONAL, _STAG)) {
				String report = "  For " + itemCounter + " Freshness classic: " + freshness;
					report += ", " + _itemReport(item, timeNow);
					Debug.println(Debug.INFORMATIONAL, _STAG, report);
				}

				if ("Broken".equals(item.status)) {
					Debug.println(Debug.CRITICAL, _STAG, "  Plug reported BROKEN status! " + item.plug.about());
					_logBroken(item);
					if (brokenRefresh) {
						Debug.println(Debug.INFORMATIONAL, _STAG, "  Broken! Tingle pending!");
						tinglePending = true;
						// Stops this pass without finishing the epoch; stillBusy is cleared, so
						// the schedule is finished and reset below before the loop runs the
						// pending tingle.
						pause= true; // stop this pass; the discovery loop does the pending tingle
						stillBusy = false;
						break;
					}
				}
				// Each item's elapsed work is measured from the end of the previous item.
				time = timeNow;
			}
			else {
				// not due yet: note when a waiting item wants to run again
				long timeNow = System.currentTimeMillis();
				if ("Soon".equals(item.status)) {
					stillBusy = true;
					if (item.nextRequest < nextExec)
						nextExec = item.nextRequest;
					Debug.println(Debug.INFORMATIONAL, _STAG, "  For " + itemCounter + " Not until " +
								  (item.nextRequest - resumeTime));
				}
				time = timeNow;
			}
			itemCounter++;
		}
		sanMgrProp("DiscoveryEngineSchdDone", new Integer(sched.itemCounter()));
		// The epoch ends only when no item is still Soon; otherwise the pass returns the earliest
		// Soon due time and resumes mid-epoch.
		if (! stillBusy) {
			sched.finish(time); // epoch or pause completed
			if (sched.executionCounter() == 1) {
				meService.discoveryChanged(1);
			}

			sanMgrProp("DiscoveryEngineBusy", new Integer( (int) delay ));
			Debug.println(Debug.TEMPORARY, _STAG, "*********************  Completed epoch " +
						  epoch + " / " + (epoch - resumeTime) + "; delay = " + delay);
			Debug.println(Debug.TEMPORARY, _STAG, "*********************  Schedule time = " +
						  sched.totalWork() + " / " + sched.execTime());

			Debug.println(Debug.TEMPORARY, _STAG, "*********************  Completed discovery at " +
						  time + " / " + (time-resumeTime) + ". This is next epoch! " + DateUtil.toSortableString(time));
			if (pause)
				Debug.println(Debug.TEMPORARY, _STAG, "*********************  Paused!");
			// weighted running average of the epoch execution time
			runningFreshness = (runningFreshness * freshnessDecay + sched.execTime()) / (freshnessDecay + 1);
			// Elements not reported since this epoch began are reported missing only after the
			// first full pass, since during the first one nothing has had a chance to be seen.
			if (! pause && sched.executionCounter() > 1) { // post 1st epoch only
				// report elements which haven't been reported since the last epoch
				List missingEvents = meService.markExpiredElements(epoch);
				if (missingEvents != null && eventManager != null) {
					Debug.println(Debug.TEMPORARY, _STAG, "Found missing elements: " + missingEvents.size());
					eventManager.eventsOccurred(missingEvents);
				}
			}
			sched.reset(time);
			epoch = time;
			// When an epoch completes, the next epoch waits the polling delay, even if a Soon item
			// had set an earlier time.
			nextExec = time + delay; // the next epoch is due after the polling delay
			epochNumber++;
			epochStarted = false;// next epoch
		}
		Debug.println(Debug.TEMPORARY, _STAG, "Finish Discovery until " + (nextExec -resumeTime ) );
		return  nextExec ;
	}

	static String _itemReport(DiscoveryCatalogFacade.DiscoveryScheduleItem item, long timeNow) {
		String report = "Capabilities: ";
		for (int i = 0; i < item.capabilities.length; i++) {
			if (item.capabilities[i] instanceof DiscoverySurveyCapability) {
				IP_Connection conn = (IP_Connection)((DiscoverySurveyCapability)item.capabilities[i]).getConnection();
				report += "[SURVEY " + conn.getIpAddr().getIP() +
						 (conn.getIpAddr().isEntireSubnet()? "*]" : "]");
			}
			else if (item.capabilities[i] instanceof DiscoverySpecialistCapability) {
				Connection conn = ((DiscoverySpecialistCapability)item.capabilities[i]).getConnection();
				if (conn instanceof IP_Connection) {
					IP_Connection ipconn = (IP_Connection)conn;
					report += "[SPC " + ipconn.getIpAddr().getIP() +
							 (ipconn.getIpAddr().isPromiscuous()? "+]" : "]");
				}
				else if (conn instanceof HBA_Connection) {
					HBA_Connection hbaconn = (HBA_Connection)conn;
					report += "[HBA " + hbaconn.getHostName() + ":" + hbaconn.getNumber() + "]";
				}
				else {
					report += "[SPC ?]";
				}
			}
			else {
				report += "[?]";
			}
		}

		if ("OK".equals(item.status))
			report += " OK!";
		else if ("Failed".equals(item.status))
			report += " No Data";
		else if ("Incapable".equals(item.status))
			report += " INCAPABLE!";
		else if ("Broken".equals(item.status))
			report += " BROKEN!";
		else if ("Not Started".equals(item.status))
			report += " Not started";
		else if ("Soon".equals(item.status)) {
			long t = item.nextRequest - timeNow;
			if (t < 0)
				t = 0;
			report += " SOON: due in : " + t;
		}
		else
			report += " Unrecognized status! " + item.status;

		return report;
	}

	// runs the item's capabilities on its plug and folds their results into one response
	private PlugResponseRecord doThis(long freshness, DiscoveryCatalogFacade.DiscoveryScheduleItem item,
			ListIterator scheduleIter, Object param) {
		PlugResponseRecord[] results;

		try {
			results = new PlugResponseRecord[item.capabilities.length];
			for (int i = 0; i < results.length; i++) {
				results[i] = item.plug.update(item.capabilities[i], freshness, param);
			}
		}
		catch (Exception E) {
			Debug.printStackTrace(Debug.CRITICAL, _STAG, "????Plug leaked an Exception!", E);
			results = new PlugResponseRecord[item.capabilities.length];
			for (int i = 0; i < results.length; i++) {
				results[i] = new PlugResponseRecord("Failed", 0L, null);
			}
		}


		// consider each sub-result:
		long soon= Long.MAX_VALUE;
		boolean sooned= false, failed= false, broken= false;
		boolean ok= true;
		for (int i = 0; i < results.length; i++) {
			PlugResponseRecord result = results[i];
			if ("OK".equals(result.getStatus())) {
				Object datum = result.getResult();
				if (datum != null) {
					Collection data = (Collection)datum;
					if (item.capabilities[i] instanceof DiscoverySurveyCapability) {
						IP_Connection conn= (IP_Connection)((DiscoverySurveyCapability)item.capabilities[i]).getConnection();
						SimpleIPAddrItem surveyAddress = conn.getIpAddr();
						Iterator iter = data.iterator();
						Debug.println(Debug.TEMPORARY, _STAG, "       Survey results: " + ((ArrayList)data).size());
						while (iter.hasNext()) {
							Object val= iter.next();
							if (val instanceof Map) {
								Map map = (Map)val;
								Debug.println(Debug.TEMPORARY, _STAG, "       Survey Map size: " + map.size());
								// A survey that finds new specialists may insert items through the
								// schedule iterator; asking for an immediate retry makes this item
								// come back within leastInterval.
								if (facade.checkForSpecialists(map, scheduleIter, surveyAddress)) {
									// the schedule changed: ask to be run again right away
									sooned= true;
									soon= 0;
									Debug.println(Debug.TEMPORARY, _STAG, "       Schedule changed, get a quickie!");
								}
							}
							else {
								Debug.println(Debug.CRITICAL, _STAG, "??????Survey returned a " + val);
							}
						}
					}
					else if (item.capabilities[i] instanceof DiscoverySpecialistCapability) {
						DiscoverySpecialistCapability itemCapa= (DiscoverySpecialistCapability)item.capabilities[i];
						try {
							// The capability's data type indexes the source plug array, so data
							// types must stay within cmPlugs' length.
							CMPlug plug =
								cmPlugs[itemCapa.getDataType()];
							long updateTime = System.currentTimeMillis(); // only for logging
							long plugTime= -1;
							Debug.println(Debug.TEMPORARY, _STAG,
										  "       Update size: " + data.size() +
										  " for " + plug + " good for " + plugTime);
							meService.updateManagedElements(new LinkedList(data), plug);
							whatsUp();
							updateTime -= System.currentTimeMillis();
							Debug.println(Debug.TEMPORARY, _STAG,
										  "       Updated size: " + data.size() + " took " + -updateTime);
						}
						catch (MalformedCoreModelNetworkException AGH) {
							Debug.printStackTrace(Debug.CRITICAL, _STAG, "????Discovery update failed!", AGH);
						}
						catch (Exception E) {
							Debug.printStackTrace(Debug.CRITICAL, _STAG, "????Discovery update failed in an ugly way!", E);
						}
					}
				}
			}
			else if ("Soon".equals(result.getStatus())) {
				  sooned= true;
				  long resultDue= result.getWhenDue();
				  if (resultDue < soon)
					soon= resultDue;
			  }

			else if ("Broken".equals(result.getStatus())) {
				broken = true;
			}
			else {
				failed = true;
			}
		}
		// Broken wins over Failed, Failed over Soon, Soon over OK
		String status = (broken? "Broken":

					(failed? "Failed":
						(sooned? "Soon":
							"OK"
						)
					)
				);
		return new PlugResponseRecord(status, sooned?soon:0L, null);
	}

	// print the model for debugging
	private void whatsUp() {
		if(whatsUpCounter++ < 0 && Debug.isPrintable(_STAG)) {
			Debug.println(Debug.TEMPORARY, _STAG, "What's up at " + new Date());
			Debug.println(Debug.TEMPORARY, _STAG, meService.toString());
		}
	}

	private void smartClear() {
		meService.hibernateAll();
		fetchCMPlugs();
	}

	/**
	 * With no SANMgr, as in main, properties are only logged. A failure to set a property is
	 * logged and does not stop discovery.
	 */
	private void sanMgrProp(String key, Serializable val) {
			try {
				Debug.println(Debug.INFORMATIONAL, _MTAG, key + " is " + val);
				if (sanMgr != null) {// otherwise there's no one to send to.
					sanMgr.setServerProperty(key,val);
				}
			}
			catch (SANMgrException ex){
				Debug.printStackTrace(Debug.CRITICAL, _MTAG,
							  "Could not set server property!", ex);
			}
	}

	// look up the source plugs in the model, making the missing ones
	public void fetchCMPlugs() {
		for (int i = 0; i < cmPlugs.length; i++) {
			CMPlug plug = (CMPlug)meService.getManagedElement(
							plugDiscriminateKeys[i]);
			if (plug == null) {
				plug = new CMPlug((String)plugDiscriminateKeys[i].getId(), i == 0);
				plug.setPollingInterval(0);
				try {
						ArrayList plugger = new ArrayList(1);
						plugger.add(plug);
						meService.updateManagedElements(plugger);
				}
				catch (Exception ex) {
						Debug.printStackTrace(Debug.CRITICAL, _MTAG, "CMPlug making fault: ", ex);
				}
				Debug.println(Debug.TEMPORARY, _MTAG, "Cons'd a CMPLUG: " + plug);
			}
			cmPlugs[i] = plug;
		}
	}

	// send a discovery event whose description comes from the deployment parameters;
	// an empty description means no event

	void _log(EventType type, String labelKey, EventLevel level, String source) {
		try {
				Event event;
				FieldBuffer fb = new FieldBuffer();
				fb.append(new Field("Source", source));
				// The description comes from the deployment parameters; an empty one suppresses
				// the event. Missing parameters or a missing manager end up in the catch.
				String desc = discParams.getString(labelKey);
				if (desc.length() != 0) {
					event = new Event(type,
						((AbstractEnumeration)type).getName(),
						desc, fb.toList(), level);
				eventManager.eventOccurred(event);
			}
		}
		catch (Exception E) {
			Debug.println(Debug.CRITICAL, _STAG, "Could not make event of type (OK if migration)" + type + "!");
		}
	}

	void _logTingle() {
		_log(EventType.SOFTWARE_EXCEPTION,
			"ScheduleRebuiltEvent",
				EventLevel.INFORMATIONAL, this.getClass().getName());
	}

	void _logBroken(DiscoveryCatalogFacade.DiscoveryScheduleItem item) {
		_log(EventType.SOFTWARE_EXCEPTION,
			"PlugBrokenEvent",
				EventLevel.WARNING, StringUtil.ipPart(item.plug.about().shortId()));
	}


	public static void testAlice(DiscoveryInfo info) {
		Debug.println(Debug.TEMPORARY, _MTAG, "Doing Alice:");
		Debug.println(Debug.TEMPORARY, _MTAG, "\t: " + info.getDiscoveryTimingInfo());
		// no IP domains: discover through the HBAs only
		info.getDiscoveryDomains().clear();
		HBAInfo hbaInfo = info.getHBAInfo();
		List oldStuff= hbaInfo.getHBABuffers();
		Iterator iter= oldStuff.iterator();
		while(iter.hasNext()) {
			HBA_Connection hbaAddr= (HBA_Connection)iter.next();
			// only HBAs whose names start with "Alice" are active
			hbaAddr.setActive(hbaAddr.getHbaName().startsWith("Alice"));
			Debug.println(Debug.TEMPORARY, _MTAG, "\tDo: " + hbaAddr);
		}
		info.setDiscoveryRunning(true);
	}

	public static void testDoThat(DiscoveryInfo info, String net, String mask) {
		Debug.println(Debug.TEMPORARY, _MTAG, "testDoThat:");
		Debug.println(Debug.TEMPORARY, _MTAG, "\t: " + info.getDiscoveryTimingInfo());
		info.getDiscoveryDomains().clear();
		Debug.println(Debug.TEMPORARY, _MTAG, "Unconditional broadcast survey of (" + net + ", " + mask + ")");
		SimpleIPAddrItem survey = new SimpleIPAddrItem(net, mask);
		survey.setEntireSubnet(true);
		survey.setBroadcast(true);
		// use the matching item of the domain universe, if there is one
		List universe= info.getDomainUniverse();
		if (universe != null) {
			Iterator I= universe.iterator();
			Object O;
			while (I.hasNext()) {
				O= I.next();
				if (survey.equals(O)) {
						survey= (SimpleIPAddrItem)O;
						break;
				}
			}
		}
		// just this subnet
		info.getDiscoveryDomains().add(survey);
		Debug.println(Debug.TEMPORARY, _MTAG, "\tDo: " + survey);
		// no HBAs
		HBAInfo hbaInfo = info.getHBAInfo();
		List oldStuff= hbaInfo.getHBABuffers();
		Iterator iter= oldStuff.iterator();
		while(iter.hasNext()) {
			HBA_Connection hbaAddr= (HBA_Connection)iter.next();
			hbaAddr.setActive(false);
			Debug.println(Debug.TEMPORARY, _MTAG, "\tDo NOT: " + hbaAddr);
		}
		info.setInBandEnabled(false); // disable GLOBAL in-band
		info.setDiscoveryRunning(true);
	}

	public static void main(String[] args) {
		Debug.quickStart();
		long runtime = 2*60*1000;// 2 minutes
		if (args.length > 0) {
			runtime = Long.parseLong(args[0]);
		}
		System.out.println("Discovry for " + runtime);

		// Initialize persistence engine
		PersistenceEngine persistenceEngine= PersistenceEngine.getEngine();
		persistenceEngine.setUniversePointer("DM_TEST");

		Debug.println(Debug.TEMPORARY, _STAG, "Test Simple Discovery Manager!");

		MEService service = new MEService(false);
		SimpleDiscoveryManager DM = new SimpleDiscoveryManager(null, service, null);
		DM.universeOpened();
		DiscoveryInfo info = DM.getInfo(); // query info to get updated HBAInfo
		testDoThat(info, "172.31.1.0", "255.255.0.0");
		DM.setInfo(info);

		// let discovery run for a while
		try {
			Thread.sleep(runtime);
		}
		catch (Exception ignore) {
		}

		Debug.println(Debug.TEMPORARY, _MTAG, "Discovery quitting ...");
		DM.end();

		SortedSet elements = service.test_getValidityQueue();
		Iterator foo = elements.iterator();
		int i = 0;
		TreeSet deleteSet = new TreeSet();
		long now = System.currentTimeMillis();

		// wait for the discovered elements to expire
		while (! elements.isEmpty()) {
			now = System.currentTimeMillis();
			ManagedElement item = (ManagedElement) elements.first();
			long exp = item.getHistory().getExpirationTime() - now;
			System.out.print("" + i + " is a " + item.getElementType() + " " + exp);
			if (exp <= 0) {
			  if (! elements.remove(item)) {
				System.out.println(" MISSING!");
			  }
			  else {
				System.out.println(" Goner!");
				item.getHistory().setFoundMissing(now);
			  }
			  continue;
			}
			else if (exp > Long.MAX_VALUE/2) {
			  System.out.println(" MAXED OUT!");
			  break;
			}
			else {
				try {
					System.out.println("  Sleepy!");
					Thread.sleep(exp);
				}
				catch (Exception ignore) {
				}

			}
			i++;

		}

		Debug.println(Debug.TEMPORARY, _MTAG, " ... Bye!");
		System.exit(0);
	}

	/**
	 * A missing class is rethrown as an Error, since the info class is expected to be present.
	 */
	static Class classForName(String className) {
		try {
				return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
		}
	}


}
