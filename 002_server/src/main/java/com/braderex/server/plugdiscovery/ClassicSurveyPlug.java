/*
 * Provides a discovery plug that surveys a network for SNMP agents by broadcast. It offers one
 * capability, an SNMP connection to a promiscuous address, and builds an SnmpSurvey in its
 * constructor. update checks each requirement (SNMP protocol, a non-null read community, broadcast
 * mode), bounds the timeout and asks the surveyor for agents at either the subnet broadcast
 * address or the given IP. A failure in one requirement becomes a "Failed" record for that index
 * only, and the loop moves on to the rest. main runs one survey and prints the found agents
 * grouped by the value each address maps to.
 */
package com.braderex.server.plugdiscovery;

import com.braderex.common.debug.Debug;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.util.DottedStringComparator;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Connection;
import com.braderex.plugsnpeers.plugs.DiscoverySurveyCapability;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IDiscoveryPlug;
import com.braderex.plugsnpeers.plugs.IP_Connection;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.server.snmp.Snmp;
import com.braderex.server.snmp.SnmpSurvey;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ClassicSurveyPlug implements IDiscoveryPlug {

    private static Identification id = new Identification("Classic Survey Plug", 
                                                          "BradeRex", 
                                                          0, null);

    private DiscoverySurveyCapability[] capabilities = new DiscoverySurveyCapability[] {
        new DiscoverySurveyCapability()
    };

    private IContainer container;

    /**
     * May stay null if SnmpSurvey fails to build; update then throws inside its try, and each
     * requirement comes back as "Failed".
     */
    SnmpSurvey surveyor;

    /**
     * The capability's connection is given protocol "SNMP", the value update later checks on every
     * incoming requirement.
     */
    public ClassicSurveyPlug() {

        IP_Connection connection = new IP_Connection();
        SimpleIPAddrItem addr = null;
        try {
            addr = new SimpleIPAddrItem(true);  // no check of null
        } catch (Exception ex) {}
        addr.setPromiscuous(true);
        connection.setIpAddr(addr);
        ((Connection)connection).setProtocol("SNMP");

        capabilities[0].setConnection(connection);

        // A failure here is logged, not rethrown, so the plug can still be built without a
        // surveyor.
        try {
            surveyor = new SnmpSurvey();
        } catch (Exception ex) {
            Debug.printStackTrace(Debug.CRITICAL, "Failed to init SNMP libs", ex);
        }

    }

    public Identification about() { return id; }

    public Capability[] capabilities() { return capabilities; }

    /**
     * Results line up by index with requirements; freshness is not read. Any exception for one
     * requirement, including a cast error or a null protocol, is caught and stored in that slot.
     */
    public PlugResponseRecord[] update(Capability[] requirements, long freshness) {
        PlugResponseRecord[] results = new PlugResponseRecord[requirements.length];
        PlugResponseRecord response = null;
        for (int i = 0; i < requirements.length; i++) {
            // A fresh list per requirement; on success it holds exactly one element, the value
            // getSnmpAgents returns.
            ArrayList discoveredPlaces = new ArrayList();
            try {
                DiscoverySurveyCapability capa = (DiscoverySurveyCapability)requirements[i];
                // Compared with equals on the protocol, so a null protocol throws
                // NullPointerException, and that too ends as a "Failed" record.
                if (!capa.getConnection().getProtocol().equals("SNMP")) {
                    throw new IllegalArgumentException("Plug requires SNMP");
                }

                SimpleIPAddrItem addr = ((IP_Connection)(capa.getConnection())).getIpAddr();
                boolean subnet = addr.isEntireSubnet();
                boolean broadcast = addr.isBroadcast();
                String read = addr.getReadCommunityString();
                if (read == null) {
                    throw new IllegalArgumentException("Read community string cannot be "+read);
                }

                int timeout = addr.getSNMPTimeOut();
                // Bounds are inclusive: 100 and 60000 are kept, while 99 or 60001 are replaced by
                // Snmp.DEFAULT_TIMEOUT after a log line.
                if (timeout < 100 || timeout > 60000) {
                    Debug.println(Debug.TEMPORARY, BradeRexServerConstants.DMANAGER_TAG, "Curious SNMPTimeOut "+timeout);
                    timeout = Snmp.DEFAULT_TIMEOUT;
                }
                
                // Only broadcast discovery is supported.
                if (broadcast) {
                    // For a whole subnet the survey targets the subnet's broadcast address;
                    // otherwise it targets the item's own IP, and the subnet flag is passed
                    // through so the surveyor knows which case it has.
                    discoveredPlaces.add(surveyor.getSnmpAgents(
                                        subnet ? bcastaddr(addr)
                                               : addr.getIP(),
                                        subnet, read, timeout));
                } else {
                    throw new IllegalArgumentException("Plug can only do broadcast ");
                }

            }
            catch (Exception ex) {
                // The record carries the exception itself as its result, so callers can inspect
                // the cause; continue skips the "OK" assignment.
                results[i] = new PlugResponseRecord("Failed", 0, ex);
                continue;
            }
            results[i] = new PlugResponseRecord("OK", 0, discoveredPlaces);
        }
        return results;
    }

    /**
     * Delegates to SimpleIPAddrItem.getBroadcastIP.
     */
    String bcastaddr(SimpleIPAddrItem addr) {
        return addr.getBroadcastIP();
    }

    /**
     * Wraps the one requirement in a one-element array and returns its only record; parameters is
     * not read.
     */
    public PlugResponseRecord update(Capability requirement, long freshness, Object parameters) {
        return update(new Capability[] {requirement}, freshness)[0];
    }

    public String toString() { return id.toString(); }

    /**
     * Sets the parent on the static identification, so the change is seen by every instance.
     */
    public void setContainer(IContainer newContainer) {
        container = newContainer;
        if (container != null) {
            id.setContainedBy(container.about());
        }
    }

    public IContainer getContainer() { return container; }

    /**
     * Runs one survey against a subnet address and mask, prints the record's fields, then prints
     * each address under the value it maps to.
     */
    public static void main(String[] args) {
        Debug.quickStart();

        DiscoverySurveyCapability capa = new DiscoverySurveyCapability();
        Connection conn = (Connection) new IP_Connection(new SimpleIPAddrItem("172.31.1.0", "255.255.0.0"));
        capa.setConnection(conn);
        Debug.println("Capability: "+capa);
        ClassicSurveyPlug theSurveyor = new ClassicSurveyPlug();
        PlugResponseRecord prr = theSurveyor.update(capa, 1000L, null);
        Debug.println("Status: "+prr.getStatus());
        Debug.println("WhenDue: "+prr.getWhenDue());
        Debug.println("Results: "+prr.getResult());
        // Stops unless the survey succeeded; on failure the result is an exception, not a list.
        if (!"OK".equals(prr.getStatus())) return;

        ArrayList results = (ArrayList) prr.getResult();
        if (results == null) return;

        Iterator resultIter = results.iterator();
        while (resultIter.hasNext()) {
            HashMap devices = (HashMap)resultIter.next();
            // HashMap keyed by IP; this must be inverted to merge devices

            HashMap invert = new HashMap();
            Iterator iter = devices.keySet().iterator();
            while (iter.hasNext()) {
                Object itemx = iter.next();
                // Keys must be InetAddress; they are stored as dotted text so the comparator below
                // can order them.
                String item = ((InetAddress)itemx).getHostAddress();
                Object val = devices.get(itemx);
                System.out.println(":: "+" Key " + item + " is " + val);
                // The first address seen for a value starts a new list; later ones are appended to
                // it.
                List list = (List)invert.get(val);
                if (list == null) {
                    ArrayList L = new ArrayList();
                    L.add(item);
                    invert.put(val, L);
                } else {
                    list.add(item);
                }
            }
            // Values are sorted in natural order, which needs them to be mutually Comparable; the
            // dotted-string comparator is applied only to each address list.
            List keyList = new ArrayList(invert.keySet());
            DottedStringComparator comp = new DottedStringComparator();
            Collections.sort(keyList);

            iter = keyList.iterator();
            while (iter.hasNext()) {
                Object key = iter.next();
                List list = (List)invert.get(key);
                System.out.print("--  For OID: "+key +"\n        ");
                // Orders the addresses of one value with the dotted-string comparator before they
                // are printed on one line.
                Collections.sort(list, comp);
                Iterator listIter = list.iterator();
                while (listIter.hasNext()) {
                    Object item = listIter.next();
                    System.out.print("  " + item);
                }
                System.out.println("");
            }
        }
    }

}
