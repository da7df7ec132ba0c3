/*
 * Manual driver that runs a fixed sequence of calls against two SwapiJavaImpl instances and prints
 * each result. First it reads library information, capabilities and product information for both
 * instances, before any login. It then logs in to each switch and reads fabric units, topology,
 * unit attributes, statistics and limitations, reads the second switch's active zone set in two
 * ways, and finally creates a three-member zone on the first switch. Each step depends on the
 * previous ones succeeding, because any SwapiException skips everything after it and only prints
 * the stack trace.
 */
package com.braderex.server.swapi;

import java.util.ArrayList;
import java.util.List;

public class SwapiTest
{

    public static void main(String[] args)
    {
        new SwapiTest();

        try
        {

            String qlogicIp = "172.31.1.38";
            String mcdataIp = "172.31.1.5";

            System.out.println("Loading the library... 1");
            // The int selects which implementation the instance drives; the values 1 and 2 are the
            // only ones used here.
            SwapiJavaImpl qlogicImpl = new SwapiJavaImpl(1 /* qlogic */);
            System.out.println("Loading the library... 2");
            SwapiJavaImpl mcdataImpl = new SwapiJavaImpl(2 /* mcdata */);

            System.out.println("Getting the library information for QLogic...");
            // These library queries run before any login, so they need no switch connection in
            // this sequence.
            SwapiLibInfo  qlogicLibInfo = qlogicImpl.getSwapiLibInfo();
            System.out.println(qlogicLibInfo);
            System.out.println("Major release: " + qlogicLibInfo.getLibVersionMajorRelease());
            System.out.println("Minor release: " + qlogicLibInfo.getLibVersionMinorRelease());
            System.out.println("Build: " + qlogicLibInfo.getLibVersionBuild());
            System.out.println("Getting the library information for McData...");
            SwapiLibInfo mcdataLibInfo = mcdataImpl.getSwapiLibInfo();
            System.out.println(mcdataLibInfo);

            System.out.println("Getting the library capabilites for QLogic...");
            SwapiLibCapabilities qlogicLibCapabilities = qlogicImpl.getSwapiLibCapabilities();
            System.out.println(qlogicLibCapabilities);
            System.out.println("Getting the library capabilites for McData...");
            SwapiLibCapabilities mcdataLibCapabilities = mcdataImpl.getSwapiLibCapabilities();
            System.out.println(mcdataLibCapabilities);

            System.out.println("Getting the production information for QLogic...");
            SwapiProdInfoList qlogicProdInfoList = qlogicImpl.getSwapiProdInfoList();
            System.out.println(qlogicProdInfoList);
            System.out.println("Getting the production information for McData...");
            SwapiProdInfoList mcdataProdInfoList = mcdataImpl.getSwapiProdInfoList();
            System.out.println(mcdataProdInfoList);

            System.out.println("Connecting to " + qlogicIp + " ...");
            // Login has to come before the fabric, topology, statistics and zoning calls below,
            // since each of those calls is made on the logged-in instance.
            qlogicImpl.login(qlogicIp, "testuser", "PASSWORD_PLACEHOLDER");
            System.out.println("OK");

            System.out.println("Connecting to " + mcdataIp + " ...");
            mcdataImpl.login(mcdataIp, "testuser", "PASSWORD_PLACEHOLDER");
            System.out.println("OK");

            // Raw list: each element is cast to SwapiFabricUnit, and toString(1) indents it one
            // level under its heading.
            List fabricUnitList = qlogicImpl.getFabricUnits();
            System.out.println("There are " + fabricUnitList.size() + " fabric untit(s)");
            for(int i=0; i<fabricUnitList.size(); i++)
            {
                System.out.println("Fabric Unit(" + i + "): \n" + ((SwapiFabricUnit)fabricUnitList.get(i)).toString(1));
            }

            // Elements are cast to SwapiAttachedNode, so the list must hold only that type.
            List attachedPortList = qlogicImpl.getTopology();
            System.out.println("There are " + attachedPortList.size() + " attached node(s)");
            for(int i=0; i<attachedPortList.size(); i++)
            {
                System.out.println("Attached Port(" + i + "): \n" + ((SwapiAttachedNode)attachedPortList.get(i)).toString(1));
            }

            SwapiUnitAttributes unitAttributes = qlogicImpl.getUnitAttributes();
            System.out.println(unitAttributes);

            SwapiStatsCapabilities statsCaps = qlogicImpl.getStatsCapabilities();
            System.out.println(statsCaps);

            SwapiStatsSnapshot statsSnapshot = qlogicImpl.getStatsSnapshot();
            System.out.println(statsSnapshot);

            System.out.println("Getting the switch limitation for QLogic switch: " + qlogicIp);
            SwapiLimitations qlogicLimitations = qlogicImpl.getSwapiLimitations();
            System.out.println(qlogicLimitations);

            System.out.println("Getting the switch limitation for McDATA switch: " + mcdataIp);
            SwapiLimitations mcdataLimitations = mcdataImpl.getSwapiLimitations();
            System.out.println(mcdataLimitations);

            System.out.println("Getting the active zone set (via multiple calls to JNI) for the McDATA switch: " + mcdataIp);
            // Builds the zone set piece by piece: first the set name, then the zone names, then
            // the members of each zone. The active flag is set by hand because this object is made
            // locally.
            String mcdataZonesetName = mcdataImpl.getActiveZoneSetName();
            SwapiZoneSet mcdataZoneSet = new SwapiZoneSet(mcdataZonesetName);
            mcdataZoneSet.setZoneSetActiveFlag(true);

            // Holds zone names as Strings, and each one is used as the key for the member query.
            List zoneList = mcdataImpl.getActiveZonesetZoneList();
            for(int i=0; i<zoneList.size(); i++)
            {
                //  Create a new SwapiZone
                String zoneName = (String)zoneList.get(i);
                SwapiZone zone = new SwapiZone(zoneName);

                // Get a list of zone memebers within this zone
                List zoneMemberList = mcdataImpl.getThisActiveZoneMembers(zoneName);

                // Add the members into the zone
                for(int j=0; j<zoneMemberList.size(); j++)
                {
                    SwapiZoneMember zoneMember = (SwapiZoneMember)zoneMemberList.get(j);
                    // Members are added in the order the list returns them.
                    zone.addZoneMember(zoneMember);
                }

                // Add the zone into the zoneset
                mcdataZoneSet.addZone(zone);
            }

            System.out.println(mcdataZoneSet);

            // Fetches the same active zone set in a single call, so the two printed results can be
            // compared.
            SwapiZoneSet activeZoneSet = mcdataImpl.getActiveZoneSetObject();
            System.out.println(activeZoneSet);

            System.out.println("Getting the zone library for switch: " + qlogicIp);
            SwapiZoneLibrary qlogicZoneLibrary = qlogicImpl.getZoneLibrary();
            System.out.println(qlogicZoneLibrary);

            // Test Create Zone: Create a new zone called "Test_Zone_A" includes three zone members
            // 1/ Domain-Port, 2/ FA, 3/ WWN
            // the member 1/ Domain-Port is domain 5 port 2
            // the member 2/ FA is domain 10 port 4, fabric 1
            // the member 3/ WWN is WWN 1122334455667788
            SwapiZoneMember zm1 = new SwapiZoneMember(new SwapiDomainPortZoneMember((short)5, (short)2));
            // The three wrapper constructors show that a SwapiZoneMember can be built from a
            // domain-port, an FA or a WWN member.
            SwapiZoneMember zm2 = new SwapiZoneMember(new SwapiFaZoneMember((short)10, (short)4, (short)1));
            SwapiZoneMember zm3 = new SwapiZoneMember(new SwapiWwnZoneMember("1122334455667788"));
            // The list order here is the order in which the members are handed to createZone.
            List zl = new ArrayList();
            zl.add(zm1);
            zl.add(zm2);
            zl.add(zm3);

            // This is the only call in the sequence that changes the switch, and it runs only if
            // every earlier step succeeded.
            qlogicImpl.createZone("Test_Zone_A", zl);
        }
        catch(SwapiException ex)
        { ex.printStackTrace(); }
    }

}
