/*
 * Command-line harness that loads a discoverer class by name, runs its discover method several
 * times against one IP target, and prints each run's timing and resulting element collection.
 * Options override built-in defaults, a debug control window opens before the runs, and all runs
 * reuse the same discovery record.
 */
package com.braderex.server.device;

import com.braderex.common.debug.Debug;
import com.braderex.common.gui.dialog.DebugFrame;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.plugsnpeers.plugs.IP_Connection;
import com.braderex.server.plugdiscovery.SnmpDiscoveryRecord;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

/**
 * Test class which exercises a Discoverer/Agent for testing purposes.
 */
public class DeviceTester
{
	public static void dumpCollection(Collection c) {
		// A null collection prints the empty message, while an empty non-null one prints nothing.
		if (c == null) {
			System.out.println("Collection is empty.");
			return;
		}

		Iterator itr = c.iterator();
		int i = 0;
		while (itr.hasNext()) {
			System.out.println(i + " : " + itr.next());
			i++;
		}
	}

	public static void main(String[] args) {
		String ipAddress = "172.31.2.3";
		String readCommunity = "public";
		String writeCommunity = "public";

		String userName = "admin";
		String password = "password";
		String discovererClass = "com.braderex.server.device.Clariion";
		int runCount = 3;

		// Options are read as name/value pairs, starting from the end.
		for (int i = args.length - 1; i-- > 0;) {
			// The loop test and the trailing i-- step by two per pass, so args[i] is a name and
			// args[i + 1] its value, aligned from the end; with {"-runCount","5"} the only pass
			// has i = 0. With an odd count the first argument is never read, and for a repeated
			// option the earliest occurrence is applied last and wins.
			if ("-ipAddress".equalsIgnoreCase(args[i])) {
				ipAddress = args[i + 1];
			} else if ("-readCommunity".equalsIgnoreCase(args[i])) {
				readCommunity = args[i + 1];
			} else if ("-writeCommunity".equalsIgnoreCase(args[i])) {
				writeCommunity = args[i + 1];
			} else if ("-userName".equalsIgnoreCase(args[i])) {
				userName = args[i + 1];
			} else if ("-password".equalsIgnoreCase(args[i])) {
				password = args[i + 1];
			} else if ("-discoverer".equalsIgnoreCase(args[i])) {
				discovererClass = args[i + 1];
			} else if ("-runCount".equalsIgnoreCase(args[i])) {
				try {
					// A non-numeric count is ignored and the default of 3 stays.
					runCount = Integer.parseInt(args[i + 1]);
				} catch (Exception e) {}
			}
			i--;
		}

		System.out.println(
				"\n******************************************" +
				"************************************" );
		System.out.println("      Discoverer            : " + discovererClass);
		System.out.println("      IP Address            : " + ipAddress);
		System.out.println("      SNMP Read Community   : " + readCommunity);
		System.out.println("      SNMP Write Community  : " + writeCommunity);
		System.out.println("      User Name             : " + userName);
		// Shows only whether a password was given, never its text.
		System.out.println("      Password              : " +
				(password.length() > 0 ? "********" : ""));
		System.out.println("      Run Count             : " + runCount);
		System.out.println(
				"******************************************" +
				"************************************\n");
		try {
			// The named class must implement IDiscoverer and have a public no-argument
			// constructor, or the exception is printed and no run takes place.
			IDiscoverer discoverer = (IDiscoverer)
					Class.forName(discovererClass).newInstance();

			Debug.quickStart();
			Debug.setShowDebugControl(true);
			DebugFrame.showDebugControl("Device Tester",
					new File("server_debug.ini"));

			SimpleIPAddrItem ipAddr = new SimpleIPAddrItem(ipAddress, "",
						false, false, -1, null, readCommunity, writeCommunity);
			ipAddr.setSNMPTimeOut(5000);
			ipAddr.setTelnetPassword(password);
			ipAddr.setTelnetUserName(userName);
			IP_Connection connection = new IP_Connection(ipAddr);

			// One record is shared by all runs, so a run that does not call setRecord leaves the
			// previous run's result to be dumped.
			SnmpDiscoveryRecord record = new SnmpDiscoveryRecord(connection, null, null);
			while(runCount-- > 0) {
				System.out.println(
					"Starting Discovery of device : " + ipAddress);

				long time = System.currentTimeMillis();
				discoverer.discover(record);
				time = System.currentTimeMillis() - time;

				System.out.println(
					"Completed Discovery of device : " + ipAddress +
					". Time taken : " + time +  " milliseconds");
				System.out.println(
					"***********************************************");
				dumpCollection((Collection)record.getRecord());
						// Pauses two seconds after each run, the last included.
						Thread.sleep(2000);
			}
			// Ends the JVM, debug window included, once all runs finish.
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
