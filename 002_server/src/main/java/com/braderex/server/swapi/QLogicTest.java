/*
 * Manual driver for zoning calls through SwapiJavaImpl constructed with argument 1. After logging
 * in, it reads the active zone set, builds a three-zone set in memory, validates and activates it,
 * then creates and edits zones and zone sets by name, commits, and prints default-zone state,
 * fabric name, limitations and zoning data. A SwapiException anywhere in that sequence skips the
 * rest of it. It then polls forever, logging in, printing the active zone set and zone library and
 * logging out every five seconds.
 */
package com.braderex.server.swapi;

import java.util.ArrayList;
import java.util.List;

public class QLogicTest
{
	private static String LIBRARY_NAME = "qlogic_swapi";


	public static void main(String[] args)
	{
		new QLogicTest();

		System.loadLibrary(LIBRARY_NAME);

		SwapiJavaImpl swapiJavaImpl = null;

		try
		{
			swapiJavaImpl = new SwapiJavaImpl(1);

			String ipAddress = "172.31.1.32";
			String login = "tester";
			String password = "";

			swapiJavaImpl.login(ipAddress, login, password);

			// Printed first so the zone set in force before any change made below can be compared
			// with later output.
			SwapiZoneSet zs44 = swapiJavaImpl.getActiveZoneSetObject();
			System.out.println(zs44);

			/**
			 * ZoneSet3:
			 *	Zone16: Node WWN / Port Number, Domain & Port, Fabric Assistant
			 *	Zone17: Node WWN / Port Number, Domain & Port, Fabric Assistant
			 *	Zone18: Node WWN / Port Number, Domain & Port, Fabric Assistant
			 */
			SwapiZoneSet zs2 = new SwapiZoneSet("ZoneSet3");
			// Each of the three zones below receives one WWN member, one domain/port member and
			// one three-value member, matched by position: Zone16 takes the first of each trio,
			// Zone17 the second, Zone18 the third.
			SwapiZone z10 = new SwapiZone("Zone16");
			SwapiZone z11 = new SwapiZone("Zone17");
			SwapiZone z12 = new SwapiZone("Zone18");

			SwapiZoneMember zm100 = new SwapiZoneMember(new SwapiWwnZoneMember("210000E08B012BED"));
			SwapiZoneMember zm101 = new SwapiZoneMember(new SwapiWwnZoneMember("210000E08B012BEE"));
			SwapiZoneMember zm102 = new SwapiZoneMember(new SwapiWwnZoneMember("210000E08B012BEF"));

			SwapiZoneMember zm110 = new SwapiZoneMember(new SwapiDomainPortZoneMember((short)5, (short)2));
			SwapiZoneMember zm111 = new SwapiZoneMember(new SwapiDomainPortZoneMember((short)6, (short)3));
			SwapiZoneMember zm112 = new SwapiZoneMember(new SwapiDomainPortZoneMember((short)7, (short)4));

			SwapiZoneMember zm120 = new SwapiZoneMember(new SwapiFaZoneMember((short)10, (short)4, (short)1));
			SwapiZoneMember zm121 = new SwapiZoneMember(new SwapiFaZoneMember((short)10, (short)4, (short)2));
			SwapiZoneMember zm122 = new SwapiZoneMember(new SwapiFaZoneMember((short)10, (short)4, (short)3));

			z10.addZoneMember(zm100);
			z10.addZoneMember(zm110);
			z10.addZoneMember(zm120);
			z11.addZoneMember(zm101);
			z11.addZoneMember(zm111);
			z11.addZoneMember(zm121);
			z12.addZoneMember(zm102);
			z12.addZoneMember(zm112);
			z12.addZoneMember(zm122);

			zs2.addZone(z10);
			zs2.addZone(z11);
			zs2.addZone(z12);

			// The cast in the loop assumes the returned raw List holds only SwapiZoneMember
			// objects.
			List activeZoneMemberList = swapiJavaImpl.getThisActiveZoneMembers("Zone1");
			// Declared here but first assigned in the loop that runs after activation.
			SwapiZoneMember zm = null;
			for (int index = 0; index < activeZoneMemberList.size(); index++)
			{
				System.out.println((SwapiZoneMember)activeZoneMemberList.get(index));
			}

			// Validation runs first, so a rejected zone set throws before activation is attempted.
			swapiJavaImpl.validateZoneSetObject(zs2);
			swapiJavaImpl.activateZoneSetObject(zs2);

			List zms = swapiJavaImpl.getZoneMembers("Zone1");
			for (int m = 0; m < zms.size(); m++)
			{
				zm = (SwapiZoneMember)zms.get(m);
				System.out.println(zm);
			}

			boolean rc0 = swapiJavaImpl.doseThisInativeZoneExist("Zone2");

			rc0 = swapiJavaImpl.doseThisInativeZoneExist("Zone9");

			String zoneSetName = "ZoneSet1";
			List zl = new ArrayList();
			zl.add("Zone2");
			zl.add("Zone3");
			// Passes the literal rather than zoneSetName; both name ZoneSet1.
			swapiJavaImpl.addZonesToZoneSet("ZoneSet1", zl);

			swapiJavaImpl.getInactiveZoneSetZoneNameList(zoneSetName);

			new SwapiZoneSet(zoneSetName);

			// Scale factor for the member values below: with i = 1 the three-value member is (4,
			// 6, 8) and the domain/port member is (10, 12).
			int i = 1;

			String zoneName = "Zone5";
			SwapiZone zone = new SwapiZone(zoneName);

			SwapiFaZoneMember fazm = null;
			SwapiDomainPortZoneMember dpzm = null;
			SwapiZoneMember zm1 = null;

			// zml holds the very member objects added to zone, so the removal after createZone
			// targets exactly the three members just created.
			List zml = new ArrayList();

			fazm = new SwapiFaZoneMember((short)(i * 2 * 2), (short)(i * 3 * 2), (short)(i * 4 * 2));
			zm1 = new SwapiZoneMember(fazm);
			zone.addZoneMember(zm1);
			zml.add(zm1);

			dpzm = new SwapiDomainPortZoneMember((short)(i * 5 * 2), (short)(i * 6 * 2));
			zm1 = new SwapiZoneMember(dpzm);
			zone.addZoneMember(zm1);
			zml.add(zm1);

			zm1 = new SwapiZoneMember(new SwapiWwnZoneMember("220000E08B012BED"));
			zone.addZoneMember(zm1);
			zml.add(zm1);

			swapiJavaImpl.createZone(zone);

			swapiJavaImpl.removeZoneMembersFromZone(zoneName, zml);

			List zoneNameList = new ArrayList();
			zoneNameList.add("Zone2");
			zoneNameList.add("Zone3");
			// Undoes the addition of Zone2 and Zone3 made to ZoneSet1 earlier.
			swapiJavaImpl.removeZonesFromZoneSet("ZoneSet1", zoneNameList);

			// zone1 is only built and printed locally; it is never passed to the library.
			SwapiZone zone1 = new SwapiZone("ZoneTwo");

			SwapiFaZoneMember faZoneMember = new SwapiFaZoneMember((short)(10), (short)(3), (short)(22));
			SwapiZoneMember zoneMember = new SwapiZoneMember(faZoneMember);
			zone1.addZoneMember(zoneMember);

			SwapiDomainPortZoneMember domainPortZoneMember = new SwapiDomainPortZoneMember((short)(21), (short)(3));
			zoneMember = new SwapiZoneMember(domainPortZoneMember);
			zone1.addZoneMember(zoneMember);

			zoneMember = new SwapiZoneMember(new SwapiWwnZoneMember("210000E08B012BED"));
			zone1.addZoneMember(zoneMember);

			// Builds a member from type code 2 and a hex string; printing getZoneMemberInHexString
			// next shows whether the string survives the round trip.
			SwapiZoneMember z4 = SwapiZoneMember.factory(2, "000A0006");
			zone1.addZoneMember(z4);
			System.out.println(z4.getZoneMemberInHexString());

			System.out.println(zone1);

			SwapiZoneMember zm2;
			// Walks members by index; zone1 holds four at this point, the three added above plus
			// z4.
			for (int i1 = 0; i1 < zone1.getZoneMemberCount(); i1++)
			{
				zm2 = zone1.getZoneMember(i1);
				System.out.println(zm2);
			}

			// Activates the stored ZoneSet1 by name, then commits zoning.
			swapiJavaImpl.activateZoneSetByName("ZoneSet1");

			swapiJavaImpl.commitZoning();

			System.out.println("IsDefaultZoneManageable: " + swapiJavaImpl.isDefaultZoneManageable());

			SwapiDefaultZoneState defaultZoneState = swapiJavaImpl.getDefaultZoneState();
			System.out.println(defaultZoneState);

			swapiJavaImpl.clearInactiveZoneData();

			String fabricName = swapiJavaImpl.getFabricName();
			System.out.println("FABRIC NAME: " + fabricName);

			SwapiLimitations limitations = swapiJavaImpl.getSwapiLimitations();
			System.out.println(limitations);

			/**
			 * Get zoning data
			 */
			SwapiZoneLibrary zoneLibrary;
			// Ten back-to-back reads exercise repeated retrieval of the same data within one
			// session.
			for (int i1 = 0; i1 < 10; i1++)
			{
				zoneLibrary = swapiJavaImpl.getActiveZoneSetAndZoneLibrary();
				System.out.println(zoneLibrary.toString());
			}

			boolean rc = swapiJavaImpl.isZoningSupported();
			System.out.println("Zoning supported = " + rc);

			rc = swapiJavaImpl.isZoningManageable();
			System.out.println("Zonning Manageable = " + rc);

			rc = swapiJavaImpl.isZoningActive();
			System.out.println("Zonning Active = " + rc);

			String zonesetName = swapiJavaImpl.getActiveZoneSetName();
			System.out.println("Zone Set Name: " + zonesetName);

			List activeZonesetZoneList = swapiJavaImpl.getActiveZonesetZoneList();
			System.out.println("Zone Set Zone List: " + activeZonesetZoneList);

			SwapiZoneSet activeZoneSet = swapiJavaImpl.getActiveZoneSetObject();
			System.out.println(activeZoneSet);

			SwapiZoneLibrary zoneLibrary2 = swapiJavaImpl.getZoneLibrary();
			System.out.println(zoneLibrary2.toString());

			swapiJavaImpl.logout();
			System.out.println("Logout success");

			/**
			 * Test getActiveZonesetAndZoneLibrary() after logout
			 */
			SwapiZoneLibrary zoneLibrary3 = swapiJavaImpl.getActiveZoneSetAndZoneLibrary();
			System.out.println(zoneLibrary3.toString());
		}
		catch (SwapiException e)
		{
			// Only SwapiException is handled; any other exception, such as a failing cast above,
			// leaves main before the polling loop.
			System.out.println("STATUS CODE: " + e.getErrorCode());
			System.out.println("STATUS ERROR MESSAGE: " + e.getErrorString());
			e.printStackTrace();
		}

		// Endless poll: each pass opens its own session, prints the zone library and logs out; a
		// failure prints the library's last error message and the loop goes on.
		while (true)
		{
			try
			{
				String ipAddress = "172.31.1.32";
				swapiJavaImpl.login(ipAddress, "tester", "");
				SwapiZoneLibrary zoneLibrary = swapiJavaImpl.getActiveZoneSetAndZoneLibrary();
				System.out.println(zoneLibrary.toString());
				swapiJavaImpl.logout();
			}
			catch (Exception e)
			{
				System.out.println(swapiJavaImpl.getErrorMessage());
			}

			try
			{
				// Five-second pause between passes; an interruption is printed and polling
				// continues.
				Thread.sleep(5000);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
