/*
 * Supplies the server's table of migration items to the TransmogrifierSuper base class, which
 * receives it from the constructor along with a descriptive clue string. Each item pairs a key
 * with a class that is looked up by name on first use and cached in a static field. The
 * discovery-info item also carries a fixup that raises low polling delays.
 */
package com.braderex.server;

import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanmgr.data.DiscoveryTimingInfo;
import com.braderex.common.util.TransmogrifierSuper;

public class TransmogrifierUniversal extends TransmogrifierSuper {

	/**
	 * The first instance looks up each class and stores it in its static field, and later
	 * instances reuse that cached Class.
	 */
	private Item[] myItems = {
			new Item("remoteAccessSettings",
					 (remoteAccessInfoClass == null)
					 	? (remoteAccessInfoClass = classForName("com.braderex.common.sanmgr.data.RemoteAccessInfo"))
					 	: remoteAccessInfoClass,
					 true),
			new Item("SimpleDiscovery_DiscInfo",
					 (discoveryInfoClass == null)
					 	? (discoveryInfoClass = classForName("com.braderex.common.sanmgr.data.DiscoveryInfo"))
					 	: discoveryInfoClass,
					 new FixupDiscInfo())};

	public TransmogrifierUniversal() {
		super.toStringClue = ": Server universal migration";
		super.items = myItems;
	}

	// Class finder method.

	static Class remoteAccessInfoClass;
	static Class discoveryInfoClass;

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			// The checked exception is rethrown as an Error, so the field initializer needs no
			// handler, and a missing class fails construction.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// enforces a minimum polling delay of 10 on migrated discovery info
	private static class FixupDiscInfo implements IFixup {

		public void fixup(Item item) {

			DiscoveryInfo discInfo = (DiscoveryInfo)item.getVal();
			if (discInfo != null) {
				DiscoveryTimingInfo discoveryTimingInfo = discInfo.getDiscoveryTimingInfo();
				// A null timing object or a delay of 4 both become 10, while a delay of 10 or more
				// is left as it is.
				if (discoveryTimingInfo == null || discoveryTimingInfo.getPollingDelay() < 10)
					discInfo.setPollingDelay(10);
			}
		}
	}
}
