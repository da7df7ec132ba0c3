/*
 * Exercises MEService, the core model, by feeding element lists, mostly from fabric(), to
 * updateManagedElements and checking key lookups, size and the events a Recorder collects. Covered
 * paths include repeated and changed discovery reports and client attribute changes with their
 * refusals. They also include a memento's Java serialization round trip into a client model, and
 * saving and reloading through PersistenceEngine's universe pointer. Further tests check
 * confidence rules between sure and unsure values, list merging against replacing, link identity
 * from either end, and multiple SCSI paths. Each test builds its own model; the persistence test
 * deletes the universe directory it creates.
 */
package com.braderex.common.coremodel;

import com.braderex.common.persistence.PersistenceEngine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The core model as the server keeps it: discovery updates, client changes, listeners, mementos
 * and persistence across universes, and the rules its updates follow.
 */
public class MEServiceTest {
    /**
     * Keys of the fabric() elements, turned into model keys through FCNode.createKey for lookups.
     */
    static final String SW = "1000006069AA0001";
    static final String HBA = "20000000C9AA0001";
    static final String SWPORT0 = "2000006069AA0001";
    static final String HBAPORT = "21000000C9AA0001";

    /** What discovery reports: a switch of two ports, port 0 linked to the port of an HBA. */
    static List fabric(String switchName) {
        List elements = new ArrayList();
        FCNode sw = new FCNode(SW, FCNode.FCNodeType.SWITCH);
        sw.setName(switchName);
        FCPort p0 = sw.addPort(SWPORT0);
        p0.setPortNumber((short) 0);
        FCPort p1 = sw.addPort("2001006069AA0001");
        p1.setPortNumber((short) 1);
        FCNode hba = new FCNode(HBA, FCNode.FCNodeType.HBA);
        FCPort hp = hba.addPort(HBAPORT);
        elements.add(sw);
        elements.add(p0);
        elements.add(p1);
        elements.add(hba);
        elements.add(hp);
        elements.add(p0.createFCLink(hp, true));
        return elements;
    }

    /** Records what the model tells its listeners. */
    static class Recorder implements ICoreModelListener, IAVCListener {
        List events = new ArrayList();
        List avcs = new ArrayList();

        public void coreModelChanged(CoreModelEvent event) {
            events.add(event);
        }

        public void coreModelChanged(Collection events) {
            this.events.addAll(events);
        }

        public void avc(IAVCEvent event) {
            avcs.add(event);
        }

        int count(int type) {
            int n = 0;
            for (Iterator it = events.iterator(); it.hasNext();) {
                n += ((CoreModelEvent) it.next()).getType() == type ? 1 : 0;
            }
            return n;
        }
    }

    /** Checks the fabric of fabric() in a model: the switch, its ports, the link and the HBA. */
    static void assertFabric(IMEService model) {
        IFCNode sw = (IFCNode) model.getManagedElement(FCNode.createKey(SW));
        assertNotNull(sw);
        assertEquals(ElementType.FCSWITCH, sw.getElementType());
        IFCPort[] ports = sw.getPorts();
        assertEquals(2, ports.length);
        IFCLink link = (IFCLink) ports[0].getConnection();
        assertNotNull(link);
        assertSame(link, model.getManagedElement(link.getKey()));
        IFCNode hba = link.getTerminatingPort().getNode();
        assertEquals(FCNode.createKey(HBA), hba.getKey());
        assertEquals(ElementType.FCHBA, hba.getElementType());
        assertNull(ports[1].getConnection());
    }

    @Test
    public void discoveryUpdateAddsElementsFoundByKeyAndTellsListeners() throws Exception {
        MEService model = new MEService(true);
        Recorder all = new Recorder();
        Recorder ports = new Recorder();
        model.addCoreModelListener(all);
        // A null type subscribes to AVCs of every element, while ports only hears FCPORT ones. The
        // switch rename later reaches all but not ports.
        model.addAVCListener(all, (ElementType) null);
        model.addAVCListener(ports, ElementType.FCPORT);

        model.updateManagedElements(fabric("Core"));
        assertEquals(6, model.size());
        assertFabric(model);
        // Six ADDED events, one per element, and exactly one UPDATED event.
        assertEquals(6, all.count(CoreModelEvent.ADDED));
        assertEquals(1, all.count(CoreModelEvent.UPDATED));

        // the same report again changes nothing and tells nothing
        all.events.clear();
        model.updateManagedElements(fabric("Core"));
        assertTrue(all.events.isEmpty());

        // Only the switch name differs, so exactly one CHANGED event and one AVC carrying the old
        // and new name.
        model.updateManagedElements(fabric("Core 2"));
        assertEquals(1, all.count(CoreModelEvent.CHANGED));
        assertEquals(1, all.avcs.size());
        IAVCListener.IAVCEvent avc = (IAVCListener.IAVCEvent) all.avcs.get(0);
        assertEquals(FCNode.createKey(SW), avc.getME());
        assertEquals(Attribute.NAME, avc.getAttribute());
        assertEquals("Core", avc.getOldValue());
        assertEquals("Core 2", avc.getNewValue());
        assertTrue(ports.avcs.isEmpty());

        try {
            List bad = new ArrayList();
            bad.add("not an element");
            // Any list entry that is not a managed element makes the whole update throw.
            model.updateManagedElements(bad);
            fail();
        }
        catch (MalformedCoreModelNetworkException expected) {
        }
    }

    @Test
    public void setAttributeChangesValueAndFiresAvcOrRefusesBadRequests() throws Exception {
        MEService model = new MEService(true);
        model.updateManagedElements(fabric("Core"));
        Recorder labels = new Recorder();
        // This listener gets AVCs only for the label attribute.
        model.addAVCListener(labels, IManagedElementAttributes.ATTR_LABEL);
        model.addCoreModelListener(labels);
        IKey key = FCNode.createKey(SW);

        model.setAttribute(key, IManagedElementAttributes.ATTR_LABEL, "Core-1", true);
        assertEquals("Core-1", model.getManagedElement(key).getLabel());
        assertEquals(1, labels.avcs.size());
        assertEquals("Core-1", ((IAVCListener.IAVCEvent) labels.avcs.get(0)).getNewValue());
        assertEquals(1, labels.count(CoreModelEvent.CHANGED));

        // the same value again is no change
        model.setAttribute(key, IManagedElementAttributes.ATTR_LABEL, "Core-1", true);
        assertEquals(1, labels.avcs.size());

        try {
            // An unknown key is refused before the attribute is looked at.
            model.setAttribute(FCNode.createKey("10000000DEADBEEF"), Attribute.NAME, "x", true);
            fail();
        }
        catch (MEException.InvalidKey expected) {
        }
        try {
            // an attribute of ports, not of nodes
            model.setAttribute(key, Attribute.create("PortWWN"), "x", true);
            fail();
        }
        catch (MEException.InvalidAttribute expected) {
        }
        try {
            // An attribute no element type has is refused the same way as another type's
            // attribute.
            model.setAttribute(key, Attribute.create("NoSuchAttribute"), "x", true);
            fail();
        }
        catch (MEException.InvalidAttribute expected) {
        }
        try {
            // A value of the wrong type for the name attribute is refused.
            model.setAttribute(key, Attribute.NAME, new Integer(1), true);
            fail();
        }
        catch (MEException.InvalidAttributeValue expected) {
        }
        // None of the refused requests changed the switch name.
        assertEquals("Core", model.getManagedElement(key).getName());
    }

    @Test
    public void mementoCarriesTheModelAcrossSerialization() throws Exception {
        MEService model = new MEService(true);
        model.updateManagedElements(fabric("Core"));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // Writing and reading the memento through object streams checks that it survives
        // serialization before a client model is built from its elements.
        out.writeObject(model.getMemento());
        out.close();
        IMEService.IMemento memento = (IMEService.IMemento) new ObjectInputStream(
            new ByteArrayInputStream(bytes.toByteArray())).readObject();

        // the client builds its model of the memento
        MEService client = new MEService(false);
        client.updateManagedElements(memento.getManagedElements());
        assertEquals(6, client.size());
        assertFabric(client);
        // Elements in the client model point back to the client's service, not to the model they
        // came from.
        assertSame(client, client.getManagedElement(FCNode.createKey(SW)).getMEService());
    }

    @Test
    public void modelIsSavedOnUniverseCloseAndRestoredOnOpen() throws Exception {
        // nanoTime makes the universe name unique, so an old directory cannot affect the run.
        String universe = "tmodel-" + System.nanoTime();
        PersistenceEngine engine = PersistenceEngine.getEngine();
        try {
            // as SANMgr._openUniverse / _closeUniverse do
            engine.setUniversePointer(universe);
            MEService model = new MEService(true);
            model.universeOpened();
            model.updateManagedElements(fabric("Core"));
            // universeClosing saves the model while the pointer still names this universe; the
            // pointer is cleared only afterwards.
            model.universeClosing();
            engine.setUniversePointer(null);

            engine.setUniversePointer(universe);
            MEService reopened = new MEService(true);
            Recorder recorder = new Recorder();
            // The listener is added before universeOpened, so it hears one ADDED event for each of
            // the six loaded elements.
            reopened.addCoreModelListener(recorder);
            reopened.universeOpened();
            assertEquals(6, reopened.size());
            assertFabric(reopened);
            assertEquals(6, recorder.count(CoreModelEvent.ADDED));
        }
        finally {
            engine.setUniversePointer(null);
            File dir = new File(engine.getUniverseRoot(), universe);
            // The saved file is deleted first because File.delete removes only an empty directory.
            new File(dir, "coreModel.ser").delete();
            dir.delete();
        }
    }

    @Test
    public void sureValueIsKeptAgainstUnsureUpdates() throws Exception {
        MEService model = new MEService(false);
        model.updateManagedElements(fabric("Core"));
        IKey sw = FCNode.createKey(SW);
        IKey hba = FCNode.createKey(HBA);

        // a client's value that may not be dynamic is kept against discovery; a dynamic one is not
        model.setAttribute(sw, Attribute.NAME, "Passing", true);
        model.setAttribute(hba, Attribute.NAME, "Mine", false);
        List elements = fabric("Guess");
        ((FCNode) elements.get(3)).setName("Found");
        model.updateManagedElements(elements);
        assertEquals("Guess", model.getManagedElement(sw).getName());
        assertEquals("Mine", model.getManagedElement(hba).getName());

        // so is a sure discovered value, until a sure update
        elements = fabric("Core");
        ((FCNode) elements.get(0)).setName("Sure", ManagedElement.Confidence.HIGH);
        model.updateManagedElements(elements);
        model.updateManagedElements(fabric("Guess"));
        assertEquals("Sure", model.getManagedElement(sw).getName());
        elements = fabric("Core");
        ((FCNode) elements.get(0)).setName("Surer", ManagedElement.Confidence.HIGH);
        model.updateManagedElements(elements);
        assertEquals("Surer", model.getManagedElement(sw).getName());
    }

    @Test
    public void listsMergeUnlessTheUpdateReplacesThem() throws Exception {
        MEService model = new MEService(false);
        Fabric fabric = new Fabric("1000006069AA00FF");
        List elements = new ArrayList();
        ZoneLibrary library = fabric.createDiscoveredZoneLibrary();
        library.createZone("a");
        library.createZone("b");
        elements.add(library);
        model.updateManagedElements(elements);
        IKey key = library.getKey();

        elements.clear();
        library = fabric.createDiscoveredZoneLibrary();
        library.createZone("c");
        elements.add(library);
        // Without an update type the new zone c is added to a and b, giving 3.
        model.updateManagedElements(elements);
        assertEquals(3, ((ZoneLibrary) model.getManagedElement(key)).list(ZoneLibrary.ZONES).size());

        elements.clear();
        library = fabric.createDiscoveredZoneLibrary();
        // REPLACE drops a and b and keeps only c. The list holds keys, which is why it is compared
        // with c's key.
        library.setZonesUT(ManagedElement.UpdateType.REPLACE);
        IKey c = library.createZone("c").getKey();
        elements.add(library);
        model.updateManagedElements(elements);
        List zones = ((ZoneLibrary) model.getManagedElement(key)).list(ZoneLibrary.ZONES);
        assertEquals(1, zones.size());
        assertEquals(c, zones.get(0));

        // a replacing update of no zones drops them all (as SHAFacade does on empty zoning)
        elements.clear();
        library = fabric.createDiscoveredZoneLibrary();
        library.setZonesUT(ManagedElement.UpdateType.REPLACE);
        elements.add(library);
        model.updateManagedElements(elements);
        assertEquals(0, ((ZoneLibrary) model.getManagedElement(key)).list(ZoneLibrary.ZONES).size());
    }

    @Test
    public void linkHasTheSameKeyFromBothEnds() throws Exception {
        MEService model = new MEService(false);
        model.updateManagedElements(fabric("Core"));

        // the HBA's side reports the same link
        FCNode hba = new FCNode(HBA, FCNode.FCNodeType.HBA);
        FCPort hp = hba.addPort(HBAPORT);
        FCPort p0 = new FCNode(SW, FCNode.FCNodeType.SWITCH).addPort(SWPORT0);
        // The link is built from the HBA side with false, but its key matches the switch-side
        // link, so the model still has six elements.
        FCLink link = hp.createFCLink(p0, false);
        List elements = new ArrayList();
        elements.add(hp);
        elements.add(link);
        model.updateManagedElements(elements);

        assertEquals(6, model.size());
        assertEquals(link.getKey(), ((IFCPort) model.getManagedElement(p0.getKey())).getConnection().getKey());
    }

    /** An initiator reaching one volume through two target controllers keeps both paths. */
    @Test
    public void aVolumeReachedThroughTwoTargetsGivesTwoPaths() {
        ComputerSystem array = new ComputerSystem("200000A0B8000001");
        SCSIController initiator = new FCPort("210000E08B000001").createSCSIController(true);
        SCSIController t1 = new FCPort("200000A0B8000011").createSCSIController(false);
        SCSIController t2 = new FCPort("200000A0B8000012").createSCSIController(false);
        StorageVolume volume = array.createStorageVolume("SN0001");
        // Two accesses to one volume through different targets are kept as two paths, in creation
        // order.
        initiator.createAccessedStorage(t1, volume);
        initiator.createAccessedStorage(t2, volume);
        ISCSIInterface[] paths = initiator.getAccessedStorage();
        assertEquals(2, paths.length);
        assertSame(t1, paths[0].getTargetController());
        assertSame(t2, paths[1].getTargetController());
    }
}
