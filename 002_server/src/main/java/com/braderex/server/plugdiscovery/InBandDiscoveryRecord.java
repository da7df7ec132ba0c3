/*
 * Holds the discovery state of one device reached over an HBA connection. The record is keyed by
 * the connection's port WWN and finds its discoverer through the connection's tag. It also carries
 * the discovered object, capabilities, a state and timing values. PlugBase clones it, lets a
 * discoverer fill the clone and copies the result back. updateDiscoveryInfo takes a newer
 * request's connection and parameter and refreshes the last-request time.
 */
package com.braderex.server.plugdiscovery;

import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Connection;
import com.braderex.plugsnpeers.plugs.HBA_Connection;

/**
 * This class represents a device to be discovered by an In-Band discoverer
 */
final public class InBandDiscoveryRecord implements IDiscoveryRecord {

    private HBA_Connection _conn;
    
    private Capability[] _caps;
    private Object _me;
    private Object _handler;
    private Object _parameter;
    
    /**
     * _timestamp is when setRecord last ran and stays 0 until then. _lastActive is the last
     * request time, used to judge idleness. _discoveryTimer holds a discovery duration in ms.
     */
    private long _timestamp, _lastActive, _discoveryTimer;
    private int _state;
    
    public InBandDiscoveryRecord() {}
    
    /**
     * Initialize the discovery record with connection information
     * @param conn connection to device
     * @param parameter parameter associated with this discovery
     */
    public InBandDiscoveryRecord(HBA_Connection conn, Object parameter){
        _parameter = parameter;
        _conn = conn; 
        _timestamp = 0;
        // Starting _lastActive at construction makes a new record count as just requested, so idle
        // cleanup does not drop it before its first discovery.
        _lastActive = System.currentTimeMillis();
        _discoveryTimer = 5000; // start big, get smaller
        _state = RECORD_IDLE;
    }
    
    public Object getRecordKey() {
        // A missing connection or missing port WWN gives INVALID_KEY, which PlugBase removes
        // before each cycle.
        if (_conn == null) return INVALID_KEY;
        
        String key = _conn.getPortWWN();
        if (key != null) return key;
        
        return INVALID_KEY;
    }
    
    public Object getHandlerKey() {
        if (_conn == null) return null;
        return _conn.getTag();
    }
    
    public String getType() {
        return IB_DISCOVERY;
    }
        
    public void updateDiscoveryInfo(IDiscoveryRecord record) {
        if ( record.getType() != IB_DISCOVERY ) {
            System.out.println("InBandDiscoveryRecord: wrong record type!");
            return;
        }
        
        // Only the connection and parameter are taken over, so this record's state, discovered
        // object, capabilities and timer are kept.
        InBandDiscoveryRecord r = (InBandDiscoveryRecord) record;
        _conn = r._conn;
        _parameter = r._parameter;
        // With a null connection, _lastActive is not refreshed and the record keeps aging toward
        // removal.
        if (_conn != null) _lastActive = System.currentTimeMillis();
    }
    
    public long getLastDiscoveryTimestamp() {
        return _timestamp;
    }
    
    public long getLastRequestTimestamp() {
        return _lastActive;
    }
    
    public void setRecord(Object me) {
        _me = me;
        // Any call stamps the time, even with null, and freshness checks compare against that
        // stamp.
        _timestamp = System.currentTimeMillis();
    }
    
    public Object getRecord() {
        return _me;
    }
    
    public Capability[] getCapabilities() {
        return _caps;
    }
    
    public void setCapabilities(Capability[] caps) {
        _caps = caps;
    }
    
    public void setHandler(Object handler) {
        _handler = handler;
    }
    
    public Object getHandler() {
        return _handler;
    }
    
    public Connection getConnection() {
        return _conn;
    }
    
    public Object getParameter() {
        return _parameter;
    }
    
    public int getState() {
        return _state;
    }
    
    public void setState(int state) {
        _state = state;
    }
    
    public long getDiscoveryTimer() {
        return _discoveryTimer;
    }
    
    public void setDiscoveryTimer(long howlong) {
        _discoveryTimer = howlong;
    }
    
    /**
     * The copy holds only the connection and parameter. Its timestamps, timer, state, record and
     * capabilities start at Java defaults of 0 or null.
     */
    public Object clone() {
        InBandDiscoveryRecord theClone = new InBandDiscoveryRecord();
        theClone._conn = this._conn;
        theClone._parameter = this._parameter;
        return theClone;
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb = sb.append("InBandDiscoveryRecord     ");
        sb = sb.append("Connection-[ ");
        sb = sb.append(_conn);
        sb = sb.append(" ] ");
        sb = sb.append("    idelTime-[ ");
        // Idle time is the milliseconds since the last request.
        sb = sb.append((System.currentTimeMillis() - this.getLastRequestTimestamp()));
        sb = sb.append(" ]");
        
        return sb.toString();
    }
}
