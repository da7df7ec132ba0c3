package com.braderex.common.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Addresses of this host, read from its network interfaces (no name lookups).
 */
public class IPUtil {

    /**
     * The IPv4 address of the first interface that is up and not loopback; 127.0.0.1 without one.
     */
    public static String getHostAddress() {
        InterfaceAddress ia = _hostInterfaceAddress();
        // Falls back to loopback when no interface qualifies.
        return ia == null ? "127.0.0.1" : ia.getAddress().getHostAddress();
    }

    /**
     * The subnet mask of that address, e.g. "255.255.255.0"; 255.0.0.0 for loopback.
     */
    public static String subnetMask() {
        InterfaceAddress ia = _hostInterfaceAddress();
        // Without an interface the prefix is 8, loopback's 255.0.0.0.
        int prefix = ia == null ? 8 : ia.getNetworkPrefixLength();
        long mask = prefix == 0 ? 0 : (0xFFFFFFFFL << (32 - prefix)) & 0xFFFFFFFFL;
        return (mask >> 24) + "." + ((mask >> 16) & 0xFF) + "." + ((mask >> 8) & 0xFF) + "." + (mask & 0xFF);
    }

    /**
     * True for a loopback address or an address of one of this host's interfaces.
     */
    public static boolean isLocal(String ip) {
        if (ip == null) return false;
        // Loopback is recognised by its text. Any other address must match an interface address in
        // the same textual form.
        if (ip.startsWith("127.") || ip.equals("::1") || ip.equals("0:0:0:0:0:0:0:1")) return true;
        try {
            for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements();) {
                Enumeration addrs = ((NetworkInterface) e.nextElement()).getInetAddresses();
                while (addrs.hasMoreElements()) {
                    if (ip.equals(((InetAddress) addrs.nextElement()).getHostAddress())) return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    private static InterfaceAddress _hostInterfaceAddress() {
        try {
            for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements();) {
                NetworkInterface ni = (NetworkInterface) e.nextElement();
                // Takes the first IPv4 address of the first qualifying interface in enumeration
                // order. IPv6 addresses are passed over.
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (Iterator iter = ni.getInterfaceAddresses().iterator(); iter.hasNext();) {
                    InterfaceAddress ia = (InterfaceAddress) iter.next();
                    if (ia.getAddress() instanceof Inet4Address) return ia;
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }
}
