package com.braderex.server.zoning;

import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IZoneAlias;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.coremodel.Zone;
import com.braderex.common.coremodel.ZoneLibrary;
import com.braderex.common.coremodel.ZoneMember;
import com.braderex.common.coremodel.ZoneSet;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.exception.ZoningException;
import com.braderex.common.sanmgr.data.ZoneResponse;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.plugsnpeers.plugs.ActionCapability;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Catalog;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IP_Connection;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.plugsnpeers.plugs.ZoningAction;
import com.braderex.plugsnpeers.plugs.ZoningCapability;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class ZoneManagerRulesTest {

    /** A container for the Catalog whose plugs a test sets and clears. */
    static class Holder implements IContainer {
        /**
         * Package-visible so tests can swap the whole array. The Catalog reads it through
         * getPlugs, so emptying it leaves the holder registered but offering nothing.
         */
        IPlug[] plugs = new IPlug[0];
        private Identification _id = new Identification("zoning test container", "test", 0, null);
        public Identification about() { return _id; }
        public IPlug[] getPlugs() { return plugs; }
        public void setHostId(Identification hostId) {}
        public Identification getHostId() { return null; }
        /**
         * Each call returns a new, empty map.
         */
        public Map getEnvironment() { return new HashMap(); }
        public void exit() {}
    }

    /** A zoner offering one capability; it logs each request and answers with a fixed record. */
    static class Zoner implements IPlug {
        /**
         * Always a single element: the capability given to the constructor.
         */
        Capability[] capas;
        PlugResponseRecord answer;
        /**
         * Shared with the test, which reads and clears it between activations.
         */
        List log;
        Zoner(ZoningCapability capa, PlugResponseRecord answer, List log) {
            capas = new Capability[] {capa};
            this.answer = answer;
            this.log = log;
        }
        public Identification about() { return null; }
        public Capability[] capabilities() { return capas; }
        /**
         * Answers null to the batch form. The log assertions show that ZoneManager reaches the
         * zoners through the single-requirement form below.
         */
        public PlugResponseRecord[] update(Capability[] requirements, long freshness) { return null; }
        public PlugResponseRecord update(Capability requirement, long freshness, Object parameters) {
            ZoningCapability z = (ZoningCapability) requirement;
            // One entry per request: zoning type, fabric name, default zone action and zone set
            // name, for example "ECC F1 No Change zs".
            log.add(z.getZoningType() + " " + z.getFabric().getFabricName() + " " + z.getDefaultZoneAction()
                    + " " + z.getZoneSet().getZoneSetName());
            return answer;
        }
        public void setContainer(IContainer newContainer) {}
        public IContainer getContainer() { return null; }
    }

    @Test
    public void zonersTriedByPriorityUntilOneSucceeds() throws Exception {
        List log = new ArrayList();
        Fabric f1 = new Fabric("F1");
        IP_Connection c1 = new IP_Connection(new SimpleIPAddrItem("127.0.0.1", "255.255.255.255"));
        IP_Connection c2 = new IP_Connection(new SimpleIPAddrItem("127.0.0.2", "255.255.255.255"));
        // The test later expects this exact ZoneResponse object inside the thrown ZoningException.
        PlugResponseRecord refused = new PlugResponseRecord("Incapable", 0, new ZoneResponse(300, "refused"));
        Holder holder = new Holder();
        // Among the zoners for fabric F1, only the open-fabric one has its first flag set. It is
        // also the only one the default-zone activation reaches, going by the log. The two ECC
        // zoners differ only in their connection and both fail. The F2 zoner never appears in the
        // log because its fabric differs.
        holder.plugs = new IPlug[] {
            new Zoner(ZoningCapability.createInBandZoningCapability(f1, c1, false, false, true, false),
                    new PlugResponseRecord("OK", 0, null), log),
            new Zoner(ZoningCapability.createOpenFabricZoningCapability(f1, c1, true, false, true, true), refused, log),
            new Zoner(ZoningCapability.createECCZoningCapability(f1, c1, false, false, true, true), PlugResponseRecord.FAILED, log),
            new Zoner(ZoningCapability.createECCZoningCapability(f1, c2, false, false, true, true), PlugResponseRecord.FAILED, log),
            new Zoner(ZoningCapability.createECCZoningCapability(new Fabric("F2"), c1, true, false, true, true),
                    new PlugResponseRecord("OK", 0, null), log)};
        // Adds the holder to the process-wide Catalog, where ZoneManager finds the zoners.
        Catalog.getInstance().add(holder);
        try {
            ZoneManager zm = new ZoneManager(new MEService(false), Catalog.getInstance());
            // The zone set hangs off a separate Fabric object that shares the name F1.
            ZoneSet zs = new Fabric("F1").createSanavZoneLibrary().createZoneSet("zs");
            // ECC first, and once only as its kind failed; then open fabric, whose refusal passes on
            zm.activateZoneSet(f1, zs);
            // In-band is first in the plug array but last in the log. So the order comes from
            // zoning type, not registration, and its OK ends the search.
            assertEquals(Arrays.asList(new String[] {"ECC F1 No Change zs", "Open Fabric F1 No Change zs",
                    "In-Band F1 No Change zs"}), log);

            // only a default-zone capable zoner may change the default zone; its refusal is thrown
            log.clear();
            try {
                // Passing true asks for the default zone to be enabled; the zoner sees this as
                // "Enable Default Zone".
                zm.activateZoneSet(f1, zs, true);
                fail("refused");
            } catch (ZoningException e) {
                assertSame(refused.getResult(), e.getZoneResponse());
            }
            assertEquals(Arrays.asList(new String[] {"Open Fabric F1 Enable Default Zone zs"}), log);
        } finally {
            holder.plugs = new IPlug[0];
        }
    }

    /** A policy's zone action, handed to the Zone Manager plug, runs through the zoners. */
    @Test
    public void policyZoneActionAnswersWithTheZonersRecord() throws Exception {
        List log = new ArrayList();
        Fabric f1 = new Fabric("F1");
        PlugResponseRecord ok = new PlugResponseRecord("OK", 0, null);
        Holder holder = new Holder();
        // A single in-band zoner on F1 that answers with the record ok.
        holder.plugs = new IPlug[] {new Zoner(ZoningCapability.createInBandZoningCapability(f1,
                new IP_Connection(new SimpleIPAddrItem("127.0.0.1", "255.255.255.255")), false, false, true, false), ok, log)};
        Catalog.getInstance().add(holder);
        try {
            ZoneManager zm = new ZoneManager(new MEService(false), Catalog.getInstance());
            List fields = new ArrayList();
            // The field values are the model objects themselves, with no DataType, under the names
            // ZoningAction defines.
            fields.add(new FieldDefinition(ZoningAction.FABRIC_DEFINITION_NAME, "", null, f1));
            fields.add(new FieldDefinition(ZoningAction.ZONE_SET_DEFINITION_NAME, "", null,
                    new Fabric("F1").createSanavZoneLibrary().createZoneSet("zs")));
            // A ZONE_MANAGER_ACTION_CATEGORY action whose group is named ACTIVATE_ZONE_SET.
            // Handing it to zm.update must end in the same zoner call as activateZoneSet.
            Capability action = new ActionCapability(ZoneManager.ZONE_MANAGER_ACTION_CATEGORY,
                    new FieldDefinitionGroup(ZoningAction.ACTIVATE_ZONE_SET, "", fields));
            // The plug answer is the zoner's own record object, not a copy.
            assertSame(ok, zm.update(action, 0, null));
            assertEquals(Arrays.asList(new String[] {"In-Band F1 No Change zs"}), log);
        } finally {
            holder.plugs = new IPlug[0];
        }
    }

    @Test
    public void zoneSetCopiedOutOfTheModel() throws Exception {
        Fabric f = new Fabric("F3");
        ZoneLibrary lib = f.createSanavZoneLibrary();
        ZoneSet zs = lib.createZoneSet("zs");
        zs.setLabel("Nightly");
        Zone z = lib.createZone("z");
        z.addMember(ZoneMember.create("210000E08B0A0003"));
        z.addMember(ZoneMember.create((short) 1, (short) 5));
        zs.addZone(z);
        // A zone set not yet held by an MEService comes back as the same object.
        assertSame(zs, ZoneManager.removeReferenceToMEService(zs, new Fabric("F3")));

        MEService me = new MEService(false);
        // Registers fabric, library, zone and zone set so the zone set can be looked up by key as
        // a bound element.
        me.updateManagedElements(Arrays.asList(new Object[] {f, lib, z, zs}));
        IZoneSet bound = (IZoneSet) me.getManagedElement(zs.getKey());
        // The one-argument form, used on the fabric, gives the target that the copied zone set is
        // attached to.
        Fabric target = (Fabric) ZoneManager.removeReferenceToMEService(f);
        // The copy is a new object with no MEService. It belongs to the target's library and keeps
        // the label, zones and members of the bound original.
        IZoneSet copy = ZoneManager.removeReferenceToMEService(bound, target);
        assertNotSame(bound, copy);
        assertNull(((IManagedElement) copy).getMEService());
        assertSame(target.getSanavZoneLibrary(), copy.getZoneLibrary());
        assertEquals("Nightly", ((IManagedElement) copy).getLabel());
        assertEquals(ZoneManagerTest.describe(bound), ZoneManagerTest.describe(copy));
        // A WWN member prints as its hex string and a port member as domain,port, so (1, 5)
        // becomes "1,5".
        assertEquals("zs z[210000E08B0A0003, 1,5]", ZoneManagerTest.describe(copy));
    }

    @Test
    public void aliasExpandsToDistinctMembersOfNestedAliases() {
        ZoneMember m1 = ZoneMember.create("210000E08B0A0001");
        ZoneMember m2 = ZoneMember.create((short) 1, (short) 4);
        ZoneMember m3 = ZoneMember.create("210000E08B0A0003");
        // A second member built from the same WWN as m1 is expected to count as m1. Together with
        // m2 appearing in both outer and inner, this leaves three distinct keys after expansion
        // through all three alias levels.
        IZoneAlias inner = alias(new ZoneMember[] {m2, ZoneMember.create("210000E08B0A0001")}, new IZoneAlias[0]);
        IZoneAlias middle = alias(new ZoneMember[] {m3}, new IZoneAlias[] {inner});
        IZoneAlias outer = alias(new ZoneMember[] {m1, m2}, new IZoneAlias[] {middle});
        HashMap found = new HashMap();
        ZoneManager.expandZoneAlias(outer, found);
        assertEquals(new HashSet(Arrays.asList(new ZoneMember[] {m1, m2, m3})), found.keySet());
    }

    private static IZoneAlias alias(final ZoneMember[] members, final IZoneAlias[] aliases) {
        // The handler answers getMembers with the member array and every other method with the
        // alias array.
        return (IZoneAlias) Proxy.newProxyInstance(IZoneAlias.class.getClassLoader(), new Class[] {IZoneAlias.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        return m.getName().equals("getMembers") ? (Object) members : aliases;
                    }
                });
    }
}
