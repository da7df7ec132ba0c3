/*
 * Checks that a CoreModelAdapter built over an MEService mirrors the model's nodes as managed
 * devices and turns model changes into device events. setUp builds a fresh model and adapter and
 * registers a handler that records each event in _events. Each test feeds lists built by _report
 * to updateManagedElements, removes the expected entries from _events and asserts that nothing
 * else was fired. Because _report rebuilds the switch on every call, _switch and _switchPort
 * always hold the objects of the latest report. Device properties are read back through the
 * ManagedDeviceManager singleton, which the first test asserts is the same list the adapter
 * exposes.
 */
package com.braderex.common.coremodeladapter;

import com.braderex.common.coremodel.CMPlug;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.sanutil.DeviceTypes;
import com.braderex.common.sanutil.IPropertyCollection;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The server's device view of its core model, and the device events it fires for SANMgr's
 * MyDeviceListenerHandler.
 */
public class CoreModelAdapterTest {
    private static final String SW = "1000006069BB0001";
    private static final String HBA = "20000000C9BB0001";

    private MEService _model;
    private CoreModelAdapter _adapter;
    /**
     * Each entry is the event type and key joined by one space, so a test can remove an expected
     * event by building the same string; the order in which events fire is not checked.
     */
    private final List _events = new ArrayList(); // "type key"

    /** Builds the parts as SANMgr does and registers a handler as its initDeviceEventHandler. */
    @Before
    public void setUp() {
        _model = new MEService(true);
        _adapter = new CoreModelAdapter(_model, null, true);
        // Each setUp registers another handler with the shared manager, and each handler appends
        // to the _events of the test instance that created it.
        DeviceListenerManager.getInstance().addDeviceListener(new DeviceListener(null, 0, new IDeviceListenerHandler() {
            public void handleDeviceEvent(DeviceEvent event) {
                _events.add(event.getEventType() + " " + event.getEventDeviceKey());
            }
        }), null, 0);
    }

    private FCNode _switch;
    private FCPort _switchPort;

    /** The switch of two ports; with the HBA, port 0 linked to the HBA's port. */
    private List _report(boolean withHba) {
        List elements = new ArrayList();
        _switch = new FCNode(SW, FCNode.FCNodeType.SWITCH);
        _switch.setName("Core");
        _switch.addIPAddress("127.0.0.1");
        _switchPort = _switch.addPort("2000006069BB0001");
        elements.add(_switch);
        elements.add(_switchPort);
        // The second port is not kept; it only counts toward PortCount.
        elements.add(_switch.addPort("2001006069BB0001"));
        if (withHba) {
            FCNode hba = new FCNode(HBA, FCNode.FCNodeType.HBA);
            FCPort hbaPort = hba.addPort("21000000C9BB0001");
            elements.add(hba);
            elements.add(hbaPort);
            elements.add(_switchPort.createFCLink(hbaPort, true));
        }
        return elements;
    }

    private static IKey _key(String wwn) {
        return FCNode.createKey(wwn);
    }

    private IPropertyCollection _properties(String wwn) {
        // Looks the device up through the singleton's SAN list rather than through _adapter, so it
        // depends on the two being the same list, which the first test asserts.
        return ManagedDeviceManager.getInstance().getSanDeviceList().getManagedDevice(_key(wwn)).getPropertyCollection();
    }

    @Test
    public void listsDevicesAndFiresNewDeviceAndConnectionEvents() throws Exception {
        _model.updateManagedElements(_report(false));
        assertSame(_adapter.getManagedDeviceList(), ManagedDeviceManager.getInstance().getSanDeviceList());
        // Three elements come in but only one device is listed: the ports do not become devices of
        // their own.
        assertEquals(1, _adapter.getManagedDeviceList().size());
        IPropertyCollection pc = _properties(SW);
        assertEquals(String.valueOf(DeviceTypes.SWITCH.getCode()), pc.getPropertyValue("DeviceType"));
        assertEquals("Core", pc.getPropertyValue("Name"));
        assertEquals(SW, pc.getPropertyValue("WWN"));
        assertEquals("2", pc.getPropertyValue("PortCount"));
        assertEquals("127.0.0.1", pc.getPropertyValue("IPAddress"));
        assertEquals("1", pc.getPropertyValue("Status"));
        // nothing is fired while the list fills from empty
        assertTrue(_events.isEmpty());

        _model.updateManagedElements(_report(true));
        assertEquals(2, _adapter.getManagedDeviceList().size());
        // remove returns false when the expected text is absent, so each assertion both checks an
        // event and drops it, which leaves isEmpty to catch any extra event.
        assertTrue(_events.remove(DeviceEvent.NEW_ELEMENT_OUT_OF_BAND + " " + _key(HBA)));
        // The connection event carries the key of the switch-side port, the port on which
        // createFCLink was called.
        assertTrue(_events.remove(DeviceEvent.CONNECTION_ONLINE + " " + _switchPort.getKey()));
        assertTrue(_events.toString(), _events.isEmpty());
        ManagedDevice sw = _adapter.getManagedDeviceList().getManagedDevice(_key(SW));
        assertEquals(2, sw.getManagedDevicePortCount());
        assertEquals(1, sw.getManagedDeviceConnectionCount());
        assertEquals(_key(HBA), sw.getManagedDeviceVertex().getConnection(0).getOtherVertex().getKey());

        // _report replaces _switchPort, so the setConnection(null) below acts on the port of this
        // new report, and the expected CONNECTION_OFFLINE event carries that port's key.
        List report = _report(false);
        _switchPort.setConnection(null);
        _model.updateManagedElements(report);
        assertTrue(_events.remove(DeviceEvent.CONNECTION_OFFLINE + " " + _switchPort.getKey()));
        assertTrue(_events.toString(), _events.isEmpty());
    }

    @Test
    public void deviceFoundMissingGoesOfflineAndComesBack() throws Exception {
        CMPlug outOfBand = new CMPlug("Out-of-Band Source Plug", false);
        _model.updateManagedElements(_report(true), outOfBand);
        assertEquals("1", _properties(HBA).getPropertyValue("Status"));

        // an epoch that reports the switch alone, as SimpleDiscoveryManager runs it
        long epoch = System.currentTimeMillis() + 1;
        // Waits until the clock has passed epoch. The first update is then older than epoch and
        // every update below is newer, so the HBA, which the next report leaves out, is what
        // markExpiredElements finds.
        while (System.currentTimeMillis() <= epoch) {
            Thread.sleep(1);
        }
        _model.updateManagedElements(_report(false), outOfBand);
        // Non-null here and null on the repeat call below with the same epoch, so the HBA is
        // marked missing only once.
        assertNotNull(_model.markExpiredElements(epoch));
        // Status "0" is offline; the switch keeps "1" because the report after epoch refreshed it.
        assertEquals("0", _properties(HBA).getPropertyValue("Status"));
        assertEquals("1", _properties(SW).getPropertyValue("Status"));
        assertTrue(_events.toString(), _events.remove(DeviceEvent.OUT_OF_BAND_OFFLINE + " " + _key(HBA)));
        assertTrue(_events.toString(), _events.isEmpty());
        // found missing once only
        assertNull(_model.markExpiredElements(epoch));

        _model.updateManagedElements(_report(true), outOfBand);
        assertEquals("1", _properties(HBA).getPropertyValue("Status"));
        assertTrue(_events.toString(), _events.remove(DeviceEvent.OUT_OF_BAND_ONLINE + " " + _key(HBA)));
    }

    @Test
    public void deviceReportedInBandIsInBandOnlineUntilMissing() throws Exception {
        // SimpleDiscoveryManager.fetchCMPlugs makes the in-band plug (i == 0)
        CMPlug inBand = new CMPlug("In-Band Source Plug", true);
        CMPlug outOfBand = new CMPlug("Out-of-Band Source Plug", false);
        _model.updateManagedElements(_report(false), outOfBand);
        assertFalse(_adapter.getManagedDeviceList().getManagedDevice(_key(SW)).isInBandOnline());

        // The switch is dropped from this report, so the HBA, its port and the link arrive through
        // the in-band plug, and the HBA is announced with NEW_ELEMENT_IN_BAND.
        List report = _report(true);
        report.remove(_switch);
        _model.updateManagedElements(report, inBand);
        assertTrue(_adapter.getManagedDeviceList().getManagedDevice(_key(HBA)).isInBandOnline());
        assertTrue(_events.toString(), _events.remove(DeviceEvent.NEW_ELEMENT_IN_BAND + " " + _key(HBA)));

        // As in the test above, the HBA is left out of a report made after epoch, so it expires;
        // expiring clears its in-band flag and fires IN_BAND_OFFLINE.
        long epoch = System.currentTimeMillis() + 1;
        while (System.currentTimeMillis() <= epoch) {
            Thread.sleep(1);
        }
        _model.updateManagedElements(_report(false), outOfBand);
        _model.markExpiredElements(epoch);
        assertFalse(_adapter.getManagedDeviceList().getManagedDevice(_key(HBA)).isInBandOnline());
        assertTrue(_events.toString(), _events.remove(DeviceEvent.IN_BAND_OFFLINE + " " + _key(HBA)));
    }
}
