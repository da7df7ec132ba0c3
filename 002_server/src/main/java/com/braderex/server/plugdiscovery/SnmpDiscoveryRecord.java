/*
 * Holds what SNMP discovery learns about one manageable entity reached over one IP connection: its
 * sysOID, capabilities, a discovered record object, a handler, a state and timing values. The
 * record is keyed by its IP address string through getRecordKey and routed to a handler by its
 * sysOID through getHandlerKey. It keeps two clocks. _lastActive is reset when the record is built
 * or refreshed through updateDiscoveryInfo. _timestamp is set only when setRecord stores a
 * discovered result, so it stays 0 until then.
 */
package com.braderex.server.plugdiscovery;

import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Connection;
import com.braderex.plugsnpeers.plugs.IP_Connection;

/**
Use in lower levels of SNMP guidance routines to store information needed by higher
level applications.
@see com.braderex.plugsnpeers.plugs.DiscoverySpecialistCapability
@see IDiscoveryRecord
*/
public final class SnmpDiscoveryRecord implements IDiscoveryRecord {

	private IP_Connection	_conn;
	private OID				_sysOID;
	private Capability[]	_caps;
	/**
	 * Starts at RECORD_IDLE in the full constructor but at the int default 0 in the empty one used
	 * by clone(), and changes only through setState.
	 */
	private int				_state;
	private Object			_me;
	private Object			_handler;
	private Object			_parameter;
	private long			_timestamp;
	/**
	 * Defaults to 5000 in the full constructor; this class only stores and returns it and never
	 * reads it itself.
	 */
	private long			_discoveryTimer;
	private long			_lastActive;

/**
Construct an empty <i>SnmpDiscoveryRecord</i> object. */
	public SnmpDiscoveryRecord()
    {
    // this one is used for clone()
    }

/**
Construct an <i>SnmpDiscoveryRecord</i> object for the manageable entity at the
	supplied IP address and SNMP sysOID. */
	public SnmpDiscoveryRecord(IP_Connection conn, OID sysOID,
        Object parameter)
    {
		_sysOID = sysOID;
        _parameter = parameter;
        _conn = conn;
        // Zero marks that no discovered record has been stored yet; setRecord replaces it with the
        // time of storing.
        _timestamp = 0;
        _lastActive = System.currentTimeMillis();
        _discoveryTimer = 5000L;
        _state = RECORD_IDLE;
    }

    public SimpleIPAddrItem getSimpleIPAddr()
    {
        return _conn.getIpAddr();
    }

	public String getIpAddress()
    {
        String ipAddress = _conn.getIpAddr().getIP();
        // A null IP string maps to INVALID_KEY, so getRecordKey never returns null for a record
        // with a connection.
        if (ipAddress == null)
        {
            return INVALID_KEY;
        }

		return ipAddress;
	}

	public OID getSysOID()
    {
		return _sysOID;
	}

	public long getLastRequestTimestamp()
    {
		return _lastActive;
	}

    public long getLastDiscoveryTimestamp()
    {
		return _timestamp;
	}

    public String getType()
    {
    	return OOB_DISCOVERY;
    }

	public Object getRecordKey()
    {
		return getIpAddress();
	}

    public Object getHandlerKey()
    {
        return getSysOID();
    }

    public Capability[] getCapabilities()
    {
        return _caps;
    }

    public void setCapabilities(Capability[] caps)
    {
        _caps = caps;
    }

    public Object getRecord()
    {
        return _me;
    }

    public void setRecord(Object me)
    {
        _me = me;
        // Storing a result stamps the time that getLastDiscoveryTimestamp reports.
        _timestamp = System.currentTimeMillis();
    }

    public void updateDiscoveryInfo(IDiscoveryRecord record)
    {
        if (record.getType() != OOB_DISCOVERY)
        {
            System.out.println(
                "SnmpDiscoveryRecord: wrong record type!");
            return;
        }
        // The cast assumes any record reporting OOB_DISCOVERY is an SnmpDiscoveryRecord; another
        // class with that type would throw ClassCastException. Only sysOID, parameter and
        // connection are copied, so capabilities, stored record, handler, state and timer stay as
        // they were.
        SnmpDiscoveryRecord r = (SnmpDiscoveryRecord) record;
    	_sysOID = r._sysOID;
        _parameter = r._parameter;
    	_conn = r._conn;
        _lastActive = System.currentTimeMillis();
    }

    public void setHandler(Object handler)
    {
        _handler = handler;
    }

    public Object getHandler()
    {
        return _handler;
    }

    public Connection getConnection()
    {
        return _conn;
    }

    public Object getParameter()
    {
        return _parameter;
    }

    public int getState()
    {
        return _state;
    }

    public void setState(int state)
    {
        _state = state;
    }

	public long getDiscoveryTimer()
    {
        return _discoveryTimer;
    }

    public void setDiscoveryTimer(long howlong)
    {
        _discoveryTimer = howlong;
    }

    public Object clone()
    {
        // The clone shares only the connection and parameter objects; sysOID, capabilities,
        // handler and timestamps stay null or 0.
        SnmpDiscoveryRecord theClone = new SnmpDiscoveryRecord();
        theClone._conn = this._conn;
        theClone._parameter = this._parameter;
        return theClone;
    }

	public String toString()
    {
		StringBuffer sb = new StringBuffer();
		sb = sb.append("SnmpDiscoveryRecord     SysOID-[ ");
		sb = sb.append(this._sysOID);
		sb = sb.append(" ]     idelTime-[ ");
		// Milliseconds since _lastActive, e.g. a record refreshed 1500 ms ago prints 1500.
		sb = sb.append(System.currentTimeMillis() - getLastRequestTimestamp());
        sb = sb.append(" ]");
		return sb.toString();
	}
}
