package com.braderex.server.discovery.ancor;

/**
 * a class for Ancor Switch IP Config utility message
 */
public class AncorSwitchIpConfig extends AncorInformationMessage {
    /**
     * Each address value is held as the raw 32-bit int decoded from the reply, not as a dotted
     * string.
     */
    private int _netAddress;
    private int _netMask;
    private int _broadcast;
    private int _gateway;
    private int _useBootp;
    private int _arpTimeout;

    /**
     * Constructs an AncorSwitchIpConfig object
     */
    public AncorSwitchIpConfig(int netAddress, int netMask, int broadcast, int gateway, int useBootp, int arpTimeout) {
        _netAddress = netAddress;
        _netMask = netMask;
        _broadcast = broadcast;
        _gateway = gateway;
        _useBootp = useBootp;
        _arpTimeout = arpTimeout;
    }

    /**
     * get the network address
     */
    public final int getNetAddress() {
			return _netAddress;
		}

    /**
     * get the network mask
     */
    public final int getNetMask() {
			return _netMask;
		}

    /**
     * get the broadcast address
     */
    public final int getBroadcast() {
			return _broadcast;
		}

    /**
     * get the gateway address
     */
    public final int getGateway() {
			return _gateway;
		}

    /**
     * get the use bootp value
     */
    public final int getUseBootp() {
			return _useBootp;
		}

    /**
     * get the ARP timeout
     */
    public final int getArpTimeout() {
			return _arpTimeout;
		}

}
