package com.braderex.common.coremodel;

/**
 * A host computer, keyed by its name, with its HBAs and the volumes its operating system sees.
 */
public class Host extends ComputerSystem {
    static final Attribute HBAS = Attribute.define("HBAs", Host.class);
    static final Attribute LOCALVOLUMES = Attribute.define("LocalVolumes", Host.class);

    public Host(String hostName) {
        super(ElementType.HOST, hostName);
    }

    /**
     * @param both true to name this host as the HBA's system too
     */
    public void addHBA(FCNode hba, boolean both) {
        addLink(HBAS, hba);
        if (both) {
            // When both is false only the host lists the HBA, and the HBA's own SYSTEM link is
            // left as it was.
            hba.link(FCNode.SYSTEM, this);
        }
    }

    public OSVolume createLocalVolume(String osName) {
        // The id is prefixed with the host's id, so two hosts may each have a volume of the same
        // OS name: host "h1" and "C:" give "h1/C:".
        OSVolume volume = new OSVolume(getKey().getId() + "/" + osName, osName);
        addLink(LOCALVOLUMES, volume);
        return volume;
    }
}
