package com.braderex.common.util;

import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Tells whether this host could reach a network; it contacts no host to find out.
 */
public class HttpConnection {

    /**
     * True when a network interface other than loopback is up and has an address.
     */
    public static boolean isConnectionAvailable() {
        try {
            // getNetworkInterfaces returns null when the host has no interfaces.
            for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements();) {
                NetworkInterface ni = (NetworkInterface) e.nextElement();
                // An interface that is up but has no address does not count. Any error while
                // reading interfaces gives false.
                if (ni.isUp() && !ni.isLoopback() && ni.getInetAddresses().hasMoreElements()) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }
}
