/*
 * Models a Fibre Channel port keyed by its port WWN and ties it to the elements around it: its
 * node, fabric, link or loop, SCSI controller and statistics. The create methods build each
 * neighbour from this port's WWN and link it to this port. Where a both flag is taken, it decides
 * whether the other side is linked too; setFabric passes false to Fabric.addPort, which does the
 * same in return, so the pair never calls itself in a loop.
 */
package com.braderex.common.coremodel;

/**
 * A Fibre Channel port, keyed by its port WWN.
 */
public class FCPort extends NetworkPort implements IFCPort {
    static final Attribute PORTWWN = Attribute.define("PortWWN", FCPort.class);
    static final Attribute NODE = Attribute.define("Node", FCPort.class);
    static final Attribute FABRICADDRESS = Attribute.define("PortFabricAddress", FCPort.class);
    static final Attribute FABRIC = Attribute.define("Fabric", FCPort.class);
    static final Attribute CONNECTION = Attribute.define("Connection", FCPort.class);
    static final Attribute SCSICONTROLLER = Attribute.define("SCSIController", FCPort.class);
    static final Attribute PORTSTATE = Attribute.define("PortState", FCPort.class);
    static final Attribute SYMBOLICNAME = Attribute.define("PortSymbolicName", FCPort.class);
    static final Attribute OSDEVICENAME = Attribute.define("OSDeviceName", FCPort.class);
    static final Attribute SUPPORTEDCOS = Attribute.define("SupportedCOS", FCPort.class);
    static final Attribute ACTIVEFC4TYPES = Attribute.define("ActiveFC4Types", FCPort.class);
    static final Attribute SUPPORTEDFC4TYPES = Attribute.define("SupportedFC4Types", FCPort.class);

    FCPort(String portWWN) {
        super(ElementType.FCPORT, portWWN);
        set(PORTWWN, portWWN);
    }

    public String getPortWWN() {
        return (String) get(PORTWWN);
    }

    /**
     * The port WWN stands as the permanent address, as against the fabric address, which is set
     * separately.
     */
    public String getPermanentAddress() {
        return getPortWWN();
    }

    public IFCNode getNode() {
        return (IFCNode) linked(NODE);
    }

    public FabricAddress getFabricAddress() {
        return (FabricAddress) get(FABRICADDRESS);
    }

    public void setFabricAddress(FabricAddress address) {
        set(FABRICADDRESS, address);
    }

    public IFabric getFabric() {
        return (IFabric) linked(FABRIC);
    }

    /**
     * @param both true to add this port to the fabric too
     */
    public void setFabric(Fabric fabric, boolean both) {
        link(FABRIC, fabric);
        // Passing false back to Fabric.addPort stops the two methods calling each other without
        // end; with a null fabric only this side is set.
        if (both && fabric != null) {
            fabric.addPort(this, false);
        }
    }

    public IFCConnection getConnection() {
        return (IFCConnection) linked(CONNECTION);
    }

    public void setConnection(IFCConnection connection) {
        // The connection must also be a ManagedElement, or this cast throws ClassCastException.
        link(CONNECTION, (ManagedElement) connection);
    }

    /**
     * Links this port to another.
     *
     * @param both true to attach the other port to the link too
     */
    public FCLink createFCLink(FCPort other, boolean both) {
        // The link's id puts the smaller WWN first, so the same pair of ports gives the same id
        // whichever of them calls this.
        FCLink link = new FCLink(this, other);
        link(CONNECTION, link);
        // Without both, only this port's connection points at the link and the other port's
        // connection is left as it was.
        if (both) {
            other.link(CONNECTION, link);
        }
        return link;
    }

    /** Makes the loop this port is attached to. */
    public FCLoop createFCLoop() {
        // The loop takes this port's WWN as its id, and addPort with true also sets this port's
        // connection to the loop.
        FCLoop loop = new FCLoop(getPortWWN());
        loop.addPort(this, true);
        return loop;
    }

    public void addToLoop(FCLoop loop) {
        loop.addPort(this, true);
    }

    public ISCSIController getSCSIController() {
        return (ISCSIController) linked(SCSICONTROLLER);
    }

    /**
     * Makes the SCSI controller behind this port.
     *
     * @param initiator true for a host's controller, false for a target's
     */
    public SCSIController createSCSIController(boolean initiator) {
        // The controller uses this port's WWN as its id and links back to the port through
        // SCSIController.PORT, so each side can find the other.
        SCSIController controller = new SCSIController(getPortWWN(), initiator);
        link(SCSICONTROLLER, controller);
        controller.link(SCSIController.PORT, this);
        return controller;
    }

    public FCPortStatistics createStatistics() {
        // Keyed by the port's WWN too; the two links let the port and its statistics each find the
        // other.
        FCPortStatistics statistics = new FCPortStatistics(getPortWWN());
        link(STATISTICS, statistics);
        statistics.link(FCPortStatistics.PORT, this);
        return statistics;
    }

    public void setPortState(byte state) {
        set(PORTSTATE, new Byte(state));
    }

    public void setSymbolicName(String name) {
        set(SYMBOLICNAME, name);
    }

    public void setOSDeviceName(String name) {
        set(OSDEVICENAME, name);
    }

    /**
     * Uses add rather than set, so repeated calls gather several classes of service instead of
     * replacing one; the same holds for the two FC-4 type methods below.
     */
    public void addSupportedCOS(short cos) {
        add(SUPPORTEDCOS, new Short(cos));
    }

    public void addActiveFC4Types(short type) {
        add(ACTIVEFC4TYPES, new Short(type));
    }

    public void addSupportedFC4Types(short type) {
        add(SUPPORTEDFC4TYPES, new Short(type));
    }
}
