package com.braderex.server.performance;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.CoreModelEvent;
import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.ICoreModelListener;
import com.braderex.common.coremodel.IFCNode;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.IFCPortStatistics;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.ILogicalElement;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.INetworkPort;
import com.braderex.common.debug.Debug;
import com.braderex.common.license.ILicense;
import com.braderex.common.performance.PerformanceData;
import com.braderex.common.performance.PerformanceThresholds;
import com.braderex.common.persistence.IUniverseChangeListener;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.server.SANMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class listens for performance changes and creates the {@link PersistenceTask}
 * objects for each node.  A node is determined when a port changes.
 *
 */
public class PerformanceHistoryManager implements ICoreModelListener
                                ,IUniverseChangeListener
{

    private Map _tasks = new HashMap();
    private ArrayList _performanceListeners = new ArrayList();
    private boolean _storeData;
    private SANMgr _sanmgr;
    
    /**
     * Registers with the core model service on construction, so events can arrive before
     * universeOpened sets _storeData.
     */
    public PerformanceHistoryManager(SANMgr sanmgr)
    {
        _sanmgr = sanmgr;
        _sanmgr.getMEService().addCoreModelListener(this);
    }
    /**
     * @see com.braderex.common.coremodel.ICoreModelListener#coreModelChanged(com.braderex.common.coremodel.CoreModelEvent)
     */
    public void coreModelChanged(CoreModelEvent event)
    {
        if(event == null)
            return;
        // Only events of type 3 are handled; other types are ignored.
        if(event.getType() != 3)
            return;
        IManagedElement me = event.getManagedElement();
        if(me.getElementType() != ElementType.FCPORTSTATISTICS)
            return;
        IFCPort port = ((IFCPortStatistics)me).getPort();
        // A node has many ports; reacting only to port 1 yields one sample per node per interval
        // instead of one per port.
        if(((INetworkPort)port).getPortNumber() != 1) //use port 1 to persist data
            return;
        
        ILicense license = _sanmgr.getLicense();
        IFCNode node = port.getNode();
        IKey key = ((IManagedElement)node).getKey();
        PersistenceTask task = null;
        
        //check the node for an existing persistence task...
        Object o = _tasks.get(key);
        
        if(license != null && license.isPerformanceEnabled())
        {
            //if the task has not been created...
            if(o == null)
            {
                //if the nodeWWN is null for any reason, don't store the node info;
                //try again the next interval
                String nodeWWN = node.getNodeWWN();
                // No task is created, so the next event for this node retries.
                if(nodeWWN == null)
                {
                    // Assumes the node reports at least one IP address; an empty array throws
                    // here.
                    Debug.println(Debug.CRITICAL,
                                  BradeRexCommonConstants.PERFORMANCE_TAG,
                                  "PerformanceHistoryManager: " + 
                                  ((ILogicalElement)node).getIPAddresses()[0] +
                                  " returned NULL NodeWWN.  Will not start its persistence.");
                    return;
                }
                //start the persistence task
                task = new PersistenceTask(nodeWWN, node.getPorts().length);
    
                //add the persistence task to the collection
                synchronized(_tasks)
                {
                    _tasks.put(key, task);
                }
            }
            else
            {
                task = (PersistenceTask)o;
            }
        }
        else
        {
            // Without a license an existing task still gets a null point with no storing, and
            // listeners are not notified.
            Debug.println(Debug.CRITICAL,
                          BradeRexCommonConstants.PERFORMANCE_TAG,
                          "PerformanceHistoryManager: " + "No performance license!");
            //no performance license: pass an empty point without persisting
            if(o != null)
            {
                ((PersistenceTask)o).addNewPoint(null, false, false);
            }
            return;
        }
        
        //add the new performance data to the persistence task
        PerformanceData pd = null;
        try
        {
            // _storeData controls whether the point is written to disk; the task still returns
            // live data either way.
            pd = task.addNewPoint(node, _storeData, true);
        }
        catch(Exception e)
        {
            Debug.printStackTrace(Debug.CRITICAL,
                               BradeRexCommonConstants.PERFORMANCE_TAG,
                               "PerformanceHistoryManager: Failed to addNewPoint() ", e);
            return;
        }
        
        //PerformanceData is null, return and remove the PersistenceTask
        if(pd == null)
        {

            Debug.println(Debug.CRITICAL,
                          BradeRexCommonConstants.PERFORMANCE_TAG,
                          "PerformanceHistoryManager: " + 
                          ((ILogicalElement)node).getIPAddresses()[0] +
                          " PerformanceData is NULL.  Removing its PersistenceTask.");
            synchronized(_tasks)
            {
                o = _tasks.remove(key);
            }
            //call destroy()
            if(o != null)
                ((PersistenceTask)o).destroy();
            return;
        }
        // Iterates by index without a lock; adding a listener on another thread while this runs is
        // unguarded.
        int listenerCount = _performanceListeners.size();
        for(int i = 0; i < listenerCount; i++)
        {
            try
            {
                ((IPerformanceListener)_performanceListeners.get(i)).performanceDataReady(pd, 
                                                                          task.getPerformanceThresholds(),
                                                                          task.getDataFiles(),
                                                                          node);
            }
            catch(Exception e)
            {
                Debug.printStackTrace(Debug.CRITICAL,
                                   BradeRexCommonConstants.PERFORMANCE_TAG,
                                   "PerformanceHistoryManager: Failure in performanceDataReady() ", e);
            }
        }     
    }
    
    public void coreModelChanged(Collection events)
    {
        if(events == null)
            return;
        Iterator itr = events.iterator();
        while(itr.hasNext())
        {
            coreModelChanged((CoreModelEvent)itr.next());
        }
    }
    
    public void storeData(boolean checked) {
        _storeData = checked;
    }
    
    public boolean getStoreDataState() {
        return _storeData;
    }

   /**
    * The universe is closing. Save the 'store data' setting and stop all
    * persistence task.
    */
   public void universeClosing() {
      DataFiles.stopErrorLog();
      //save _storeData
      PersistenceEngine.getEngine().save("storedata", new Boolean(_storeData), false);
      stop();
   }
   
   public void universeOpened()
   {
       DataFiles.startErrorLog();
       Object state = PersistenceEngine.getEngine().restore("storedata", Boolean.class, false);
       PersistenceEngine.PersistenceException e = PersistenceEngine.getEngine().status("storedata");
       // Missing or failed restore falls back to storing data.
       if(state == null || e != null)
       {
           Debug.println(Debug.CRITICAL,
                         BradeRexCommonConstants.PERFORMANCE_TAG,
                         "PerformanceHistoryManager: Failed to restore persisted STORE DATA state.  Default to TRUE");
           _storeData = true;
       }
       else
       {
           _storeData = ((Boolean)state).booleanValue();
       }
   }
   
    public void universeExporting()
    {
    }
        
    public void addPerformanceListener(IPerformanceListener l)
    {
        if(l != null)
            _performanceListeners.add(l);
    }
    
    /**
     * Logs only; the listener stays registered.
     */
    public void removePerformanceListener(IPerformanceListener l)
    {
        Debug.println(Debug.INFORMATIONAL,
                      BradeRexCommonConstants.PERFORMANCE_TAG,
                      "PerformanceHistoryManager: An attempt to unregister a PerformanceListener");
    }
    
   /**
    * Set user-defined thresholds on the performance data object that is stored
    * along with the live and historical data.
    */
   public void setPersistedThresholdData(IKey key, PerformanceThresholds newPt) {
      //get the data file object
      if (key == null) return;
      if (newPt == null) return;
      PersistenceTask task = (PersistenceTask) _tasks.get(key);
      if(task == null)
          return;
      task.setPersistedThresholdData(newPt);
      
      //store it out
      DataFiles df = task.getDataFiles();
      if (df == null) return;
      df.persistThresholds(newPt);
   }

   /**
    * Return the collection historical hourly data points as
    * {@link PerformanceData} objects.
    * @see DataFiles#getHistoricalHourBuffer
    */
   public PerformanceData[] getHourlyPersistedPerformanceData(IKey key) {
      //get the data file object
      if (key == null) return null;
      PersistenceTask task = (PersistenceTask) _tasks.get(key);
      if(task == null)
          return null;
      DataFiles df = task.getDataFiles();
      if (df == null) return null;
      
      //return the data
      return df.getHistoricalHourBuffer();
   }

   /**
    * Return the historical persisted data for a specific port and time range.
    * The data is returned as an array of Strings, where each String
    * represents one data point.
    */
   public String[] getPersistedPerformanceData(IKey key, int portIndex, int timeRange) {
      //get the data file object
      if (key == null) return null;
      PersistenceTask task = (PersistenceTask) _tasks.get(key);
      if(task == null)
          return null;
      DataFiles df = task.getDataFiles();
      if (df == null) return null;
      
      //return the data
      return df.getHistoricalDataByPort(portIndex, timeRange);
   }

   /**
    * Return the user-defined thresholds held by the persistence task
    * of the given node.
    */
   public PerformanceThresholds getPersistedThresholdData(IKey key) {
      //get the data file object
      if (key == null) return null;
      PersistenceTask task = (PersistenceTask) _tasks.get(key);
      if(task == null)
          return null;
      
      //return the data
      return task.getPerformanceThresholds();
   }

   /**
    * Persist the hour buffer of the node with the given key.
    */
   public void persistHourBuffer(Object key) {
       if(key == null)
           return;
       PersistenceTask task = (PersistenceTask) _tasks.get(FCNode.createKey(key.toString()));
       if(task == null)
           return;
       
       DataFiles df = task.getDataFiles();
       if(df == null)
           return;
       df.persistHourBuffer();
   }
   
    /**
     * Stop all persistence tasks.
     */
    public void stop() {
        // Holding the lock stops tasks being added or removed while iterating the map; the tasks
        // stay in the map after stopping.
        synchronized (_tasks) {
            Iterator itr = _tasks.values().iterator();
            while(itr.hasNext())
            {
                ((PersistenceTask)itr.next()).stop();
            }
        }
    }
}
