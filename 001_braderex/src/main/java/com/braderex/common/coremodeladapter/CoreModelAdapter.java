package com.braderex.common.coremodeladapter;

import com.braderex.common.coremodel.Attribute;
import com.braderex.common.coremodel.CoreModelEvent;
import com.braderex.common.coremodel.DiscoveryHistory;
import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.FabricAddress;
import com.braderex.common.coremodel.ICoreModelListener;
import com.braderex.common.coremodel.IFCConnection;
import com.braderex.common.coremodel.IFCLink;
import com.braderex.common.coremodel.IFCNode;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.ILogicalElement;
import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IPhysicalElement;
import com.braderex.common.coremodel.MEException;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.sanmgr.IPerformance;
import com.braderex.common.sanutil.DeviceTypes;
import com.braderex.common.sanutil.PropertyCollection;
import com.braderex.common.view.ViewDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns a core model into a list of managed devices: the nodes, hosts, loops and fabrics with
 * their properties and the connections between their ports. A live adapter follows the model,
 * rebuilding the list after each update; the server's live adapter also tells the
 * DeviceListenerManager's listeners of the devices that change.
 */
public class CoreModelAdapter implements ICoreModelListener
{
    /**
     * Only elements of these types become devices; _build skips all others, and _properties reads
     * the DeviceType code from here.
     */
    private static final Map _deviceTypes = new HashMap(); // ElementType -> DeviceTypes

    static
    {
        _deviceTypes.put(ElementType.FCNODE, DeviceTypes.UNKNOWN);
        _deviceTypes.put(ElementType.FCHBA, DeviceTypes.HBA);
        _deviceTypes.put(ElementType.FCNAS, DeviceTypes.NAS);
        _deviceTypes.put(ElementType.FCSWITCH, DeviceTypes.SWITCH);
        _deviceTypes.put(ElementType.FCSTORAGE, DeviceTypes.STORAGE);
        _deviceTypes.put(ElementType.FCBRIDGE, DeviceTypes.BRIDGE);
        _deviceTypes.put(ElementType.FCTAPE, DeviceTypes.TAPE);
        _deviceTypes.put(ElementType.FCHUB, DeviceTypes.HUB);
        _deviceTypes.put(ElementType.FCSCSIBRIDGE, DeviceTypes.ROUTER);
        _deviceTypes.put(ElementType.FCLOOP, DeviceTypes.LOOP);
        _deviceTypes.put(ElementType.HOST, DeviceTypes.HOST);
        _deviceTypes.put(ElementType.FCFABRIC, DeviceTypes.FABRIC);
    }

    private final IMEService _meService;
    private final boolean _fireEvents;
    private final ManagedDeviceList _deviceList = new ManagedDeviceList();
    private ViewDefinition _view;
    private Map _portConnected = new HashMap(); // port key -> Boolean, for the connection events

    /**
     * A live adapter following the model.
     *
     * @param serverSide true for the server's adapter: its list becomes ManagedDeviceManager's SAN
     *            device list and its device changes are fired as DeviceEvents
     */
    public CoreModelAdapter(IMEService meService, IPerformance performance, boolean serverSide)
    {
        this(meService, performance, null, serverSide, false);
    }

    /**
     * @param performance not used by the device list
     * @param view the devices to list; null for all
     * @param snapshot true to build the list once, for a model that does not change
     */
    public CoreModelAdapter(IMEService meService, IPerformance performance, ViewDefinition view,
                            boolean serverSide, boolean snapshot)
    {
        _meService = meService;
        _view = view;
        // A snapshot never hears updates, so only the server's live adapter fires events.
        _fireEvents = serverSide && !snapshot;
        // The first build runs while the list is empty, so it fills the list without firing
        // anything.
        _refresh();
        if (!snapshot)
        {
            meService.addCoreModelListener(this);
        }
        if (_fireEvents)
        {
            // The manager is handed this list object; it is later refilled in place and never
            // replaced.
            ManagedDeviceManager.getInstance().setSanDeviceList(_deviceList);
        }
    }

    public ManagedDeviceList getManagedDeviceList()
    {
        return _deviceList;
    }

    /**
     * Lists only the devices of the view; null for all.
     */
    public void setView(ViewDefinition view)
    {
        _view = view;
        _refresh();
    }

    /** Rebuilds the list once the model has taken an update. */
    public void coreModelChanged(CoreModelEvent event)
    {
        // Other event types leave the list as it is.
        if (event.getType() == CoreModelEvent.UPDATED)
        {
            _refresh();
        }
    }

    /**
     * Batches of events are ignored; the list is rebuilt only on single UPDATED events.
     */
    public void coreModelChanged(Collection events)
    {
    }

    /**
     * Rebuilds the list and, for the server's adapter, then fires the changes; nothing is fired
     * while the list fills from empty, as when a universe opens.
     */
    private synchronized void _refresh()
    {
        // Building into fresh maps keeps the old list and port states readable for the comparison
        // below.
        Map devices = new HashMap();
        Map portConnected = new HashMap();
        _build(devices, portConnected);

        List events = new ArrayList();
        // Nothing fires while the current list is empty, whether on the first fill or after the
        // model held no listed devices.
        boolean fire = _fireEvents && !_deviceList.isEmpty();
        // Devices gone from the model raise no event; only new and still-present devices are
        // compared.
        for (Iterator it = devices.entrySet().iterator(); fire && it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            ManagedDevice now = (ManagedDevice) e.getValue();
            ManagedDevice before = _deviceList.getManagedDevice(e.getKey());
            if (before == null)
            {
                // A new device raises only its NEW event, never the online or offline ones in the
                // same round.
                events.add(new DeviceEvent(now.isInBandOnline() ? DeviceEvent.NEW_ELEMENT_IN_BAND
                                                                : DeviceEvent.NEW_ELEMENT_OUT_OF_BAND, e.getKey()));
                continue;
            }
            boolean online = _isOnline(now);
            if (online != _isOnline(before))
            {
                events.add(new DeviceEvent(online ? DeviceEvent.OUT_OF_BAND_ONLINE
                                                  : DeviceEvent.OUT_OF_BAND_OFFLINE, e.getKey()));
            }
            if (now.isInBandOnline() != before.isInBandOnline())
            {
                events.add(new DeviceEvent(now.isInBandOnline() ? DeviceEvent.IN_BAND_ONLINE
                                                                : DeviceEvent.IN_BAND_OFFLINE, e.getKey()));
            }
        }
        for (Iterator it = portConnected.entrySet().iterator(); fire && it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            Object before = _portConnected.get(e.getKey());
            // A port seen for the first time raises no connection event; only a change in a port
            // already known does.
            if (before != null && !before.equals(e.getValue()))
            {
                events.add(new DeviceEvent(((Boolean) e.getValue()).booleanValue() ? DeviceEvent.CONNECTION_ONLINE
                                                                                   : DeviceEvent.CONNECTION_OFFLINE, e.getKey()));
            }
        }
        // Port states are stored even when nothing fires, so the next round compares against this
        // one.
        _portConnected = portConnected;
        // Locking on the list lets readers that also lock it never see it half refilled.
        synchronized (_deviceList)
        {
            _deviceList.clear();
            _deviceList.putAll(devices);
        }
        // the handlers read the new list
        for (int i = 0; i < events.size(); i++)
        {
            DeviceListenerManager.getInstance().fireDeviceEvent((DeviceEvent) events.get(i));
        }
    }

    private static boolean _isOnline(ManagedDevice device)
    {
        // Status holds 1 when out-of-band online and 0 otherwise; see _properties.
        return "1".equals(device.getPropertyCollection().getPropertyValue("Status"));
    }

    /**
     * Fills devices (key -> ManagedDevice) from the model, and portConnected (port key ->
     * Boolean) with whether each port of a node is attached to a link or loop.
     */
    private void _build(Map devices, Map portConnected)
    {
        Map vertices = new HashMap(); // key -> Vertex
        Collection elements = new ArrayList();
        Iterator it = _meService.getManagedElements().iterator();
        while (it.hasNext())
        {
            IManagedElement me = (IManagedElement) it.next();
            // Vertices are made for every listed element before any link is walked, so a link can
            // reach a node found later in the list.
            if (_deviceTypes.containsKey(me.getElementType()) && _inView(me))
            {
                elements.add(me);
                vertices.put(me.getKey(), new Vertex(me.getKey()));
            }
        }

        // Each link is walked from both of its ports; it is joined once.
        Set linksDone = new HashSet();
        for (it = elements.iterator(); it.hasNext();)
        {
            IManagedElement me = (IManagedElement) it.next();
            if (!(me instanceof IFCNode))
            {
                continue;
            }
            Vertex vertex = (Vertex) vertices.get(me.getKey());
            IFCPort[] ports = ((IFCNode) me).getPorts();
            for (int i = 0; i < ports.length; i++)
            {
                IFCConnection connection = ports[i].getConnection();
                // Every port of a listed node is recorded, connected or not, even when the other
                // end is not listed.
                portConnected.put(ports[i].getKey(), Boolean.valueOf(connection != null));
                if (connection instanceof IFCLink)
                {
                    IFCLink link = (IFCLink) connection;
                    IFCPort other = link.getOriginatingPort();
                    // Of the link's two ends, other becomes the one whose key differs from this
                    // port's.
                    if (other != null && other.getKey().equals(ports[i].getKey()))
                    {
                        other = link.getTerminatingPort();
                    }
                    // linksDone.add is evaluated last, so a link is marked done only once both
                    // ends are known; seen from its far port, it is then skipped.
                    if (other == null || other.getNode() == null || !linksDone.add(link.getKey()))
                    {
                        continue;
                    }
                    Vertex otherVertex = (Vertex) vertices.get(other.getNode().getKey());
                    // A peer node outside the list leaves the link out of the graph, though this
                    // port still counts as connected.
                    if (otherVertex != null)
                    {
                        VertexPort.connect(new VertexPort(vertex, i, ports[i].getPortType()),
                            new VertexPort(otherVertex, _indexOf(other.getNode().getPorts(), other), other.getPortType()));
                    }
                }
                else if (connection != null)
                {
                    // Any other connection is looked up as a device by its own key; that side has
                    // no port index, hence -1, and takes this port's type.
                    Vertex loopVertex = (Vertex) vertices.get(connection.getKey());
                    if (loopVertex != null)
                    {
                        VertexPort.connect(new VertexPort(vertex, i, ports[i].getPortType()),
                            new VertexPort(loopVertex, -1, ports[i].getPortType()));
                    }
                }
            }
        }

        for (it = elements.iterator(); it.hasNext();)
        {
            IManagedElement me = (IManagedElement) it.next();
            // Only nodes have ports; hosts, loops and fabrics count 0.
            int portCount = (me instanceof IFCNode) ? ((IFCNode) me).getPorts().length : 0;
            devices.put(me.getKey(), new ManagedDevice(me, _properties(me), (Vertex) vertices.get(me.getKey()),
                _hbaKeys(me), portCount, _isInBand(me)));
        }
    }

    /**
     * ViewDefinition does not yet tell the devices it shows, so for now every device is in _view.
     */
    private boolean _inView(IManagedElement me)
    {
        return true;
    }

    private static int _indexOf(IFCPort[] ports, IFCPort port)
    {
        for (int i = 0; i < ports.length; i++)
        {
            // Ports are compared by key, not identity, so a port object obtained by another lookup
            // still matches.
            if (ports[i].getKey().equals(port.getKey()))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * The keys of a host's HBAs.
     */
    private static List _hbaKeys(IManagedElement me)
    {
        Object keys = me.getElementType() == ElementType.HOST ? _attribute(me, "HBAs") : null;
        // A copy, so the device never shares the attribute's list; any value that is not a List
        // gives an empty list.
        return keys instanceof List ? new ArrayList((List) keys) : new ArrayList();
    }

    /** The element an attribute of that name relates me to; null if none. */
    private static IManagedElement _linked(IManagedElement me, String attribute)
    {
        Object key = _attribute(me, attribute);
        // Null when the value is not a key or the element belongs to no service.
        return (key instanceof IKey && me.getMEService() != null) ? me.getMEService().getManagedElement((IKey) key) : null;
    }

    /** The value of the attribute of that name; null when unset or not an attribute of me. */
    private static Object _attribute(IManagedElement me, String attribute)
    {
        try
        {
            // Attributes are looked up by name, since the coremodel Attribute constants are not
            // visible from this package.
            return me.getAttributeValue(Attribute.create(attribute));
        }
        catch (MEException ex)
        {
            // An unknown attribute reads as unset instead of failing the whole build.
            return null;
        }
    }

    private static DiscoveryHistory _history(IManagedElement me)
    {
        return (me instanceof ManagedElement) ? ((ManagedElement) me).getHistory() : null;
    }

    /**
     * True when an in-band (HBA) source reported the element and it is not found missing.
     */
    private static boolean _isInBand(IManagedElement me)
    {
        DiscoveryHistory history = _history(me);
        // Being missing overrides in-band: a node reported in-band but no longer found is not
        // in-band.
        return history != null && history.isInBand() && !history.isMissing();
    }

    /**
     * Reported by discovery, not found missing and not expired; an element discovery never
     * reported counts as online.
     */
    private static boolean _isOutOfBandOnline(IManagedElement me)
    {
        DiscoveryHistory history = _history(me);
        // An expiration time at or before now counts as offline, even when the element was never
        // found missing.
        return history == null || (!history.isMissing() && history.getExpirationTime() > System.currentTimeMillis());
    }

    /**
     * The properties reports and policies read; see IPropertyCollection.
     */
    private static PropertyCollection _properties(IManagedElement me)
    {
        PropertyCollection pc = new PropertyCollection();
        // Only types in _deviceTypes reach here, so this lookup never yields null.
        pc.setPropertyValue("DeviceType", String.valueOf(((DeviceTypes) _deviceTypes.get(me.getElementType())).getCode()));
        pc.setPropertyValue("Status", _isOutOfBandOnline(me) ? "1" : "0");
        pc.setPropertyValue("GUID", String.valueOf(me.getKey().getId()));
        // A fabric with no name falls back to its fabric name.
        pc.setPropertyValue("Name", (me instanceof IFabric && me.getName() == null) ? ((IFabric) me).getFabricName() : me.getName());
        // When no label is set, the Label property is absent rather than empty.
        if (me.isLabelSet())
        {
            pc.setPropertyValue("Label", me.getLabel());
        }
        if (me instanceof ILogicalElement)
        {
            // a node's system (a bridge or array around it) may hold its addresses and hardware
            ILogicalElement system = (ILogicalElement) _linked(me, "System");
            String[] ips = ((ILogicalElement) me).getIPAddresses();
            if (ips.length == 0 && system != null)
            {
                ips = system.getIPAddresses();
            }
            if (ips.length > 0)
            {
                // Only the first address is used, and only the first physical element below.
                pc.setPropertyValue("IPAddress", ips[0]);
            }
            IPhysicalElement[] physical = ((ILogicalElement) me).getRealizedBy();
            if (physical.length == 0 && system != null)
            {
                physical = system.getRealizedBy();
            }
            if (physical.length > 0)
            {
                pc.setPropertyValue("Vendor", physical[0].getManufacturer());
                pc.setPropertyValue("Model", physical[0].getModel());
                pc.setPropertyValue("SerialNumber", physical[0].getSerialNumber());
                pc.setPropertyValue("Firmware", physical[0].getFirmwareVersion());
            }
        }
        if (me instanceof IFCNode)
        {
            IFCNode node = (IFCNode) me;
            IFCPort[] ports = node.getPorts();
            pc.setPropertyValue("WWN", node.getNodeWWN());
            pc.setPropertyValue("PortCount", String.valueOf(ports.length));
            // the number of the first port: 0 or 1 as the device counts
            int portBase = Integer.MAX_VALUE;
            for (int i = 0; i < ports.length; i++)
            {
                // Negative port numbers are skipped; e.g. ports numbered 1, 2 and 3 give a base of
                // 1, and with no numbered port the base is 0.
                if (ports[i].getPortNumber() >= 0)
                {
                    portBase = Math.min(portBase, ports[i].getPortNumber());
                }
            }
            pc.setPropertyValue("PortBase", String.valueOf(portBase == Integer.MAX_VALUE ? 0 : portBase));
            if (ports.length == 1)
            {
                // The port WWN is set only for a single-port node.
                pc.setPropertyValue("PortWwn", ports[0].getPortWWN());
            }
            // the node's own address, else that of its first addressed port
            FabricAddress address = (me instanceof FCNode) ? ((FCNode) me).getFabricAddress() : null;
            for (int i = 0; address == null && i < ports.length; i++)
            {
                // Only an FCPort carries an address; ports of other types are passed over.
                address = (ports[i] instanceof FCPort) ? ((FCPort) ports[i]).getFabricAddress() : null;
            }
            if (address != null)
            {
                pc.setPropertyValue("FCAddress", address.toHexString());
            }
        }
        return pc;
    }
}
