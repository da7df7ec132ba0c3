package com.braderex.common.coremodel;

/**
 * A system built around a Fibre Channel node, such as a storage array or a bridge, with its SCSI
 * controllers and storage volumes.
 */
public class ComputerSystem extends LogicalElement {
    static final Attribute NODE = Attribute.define("SystemNode", ComputerSystem.class);
    static final Attribute MAXNUMOFPORTS = Attribute.define("SystemMaxNumOfPorts", ComputerSystem.class);
    static final Attribute STORAGEVOLUMES = Attribute.define("StorageVolumes", ComputerSystem.class);
    static final Attribute SCSICONTROLLERS = Attribute.define("SCSIControllers", ComputerSystem.class);

    public ComputerSystem(String id) {
        super(ElementType.COMPUTERSYSTEM, id);
    }

    protected ComputerSystem(ElementType kind, String id) {
        super(kind, id);
    }

    /**
     * @param both true to name this system as the node's too
     */
    public void setNode(FCNode node, boolean both) {
        link(NODE, node);
        if (both) {
            node.link(FCNode.SYSTEM, this);
        }
    }

    public void setMaxNumOfPorts(int max) {
        set(MAXNUMOFPORTS, new Integer(max));
    }

    public StorageVolume createStorageVolume(String uniqueName) {
        StorageVolume volume = new StorageVolume(uniqueName);
        // The back link to this system is made before the volume is listed, so both directions
        // hold on return without a both flag.
        volume.link(StorageVolume.SYSTEM, this);
        addLink(STORAGEVOLUMES, volume);
        return volume;
    }

    public void setStorageVolumesUT(UpdateType updateType) {
        setUpdateType(STORAGEVOLUMES, updateType);
    }

    public SCSIController createSCSIController(String id, boolean initiator) {
        // Prefixes the controller id with this system's id, so controllers of different systems
        // get distinct ids. For example, system "S1" and id "0" give "S1/0".
        SCSIController controller = new SCSIController(getKey().getId() + "/" + id, initiator);
        // Unlike createStorageVolume, this makes no back link from the controller to the system.
        addLink(SCSICONTROLLERS, controller);
        return controller;
    }
}
