package com.braderex.common.sanutil;

import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.ISCSIController;
import com.braderex.common.coremodel.ISCSIInterface;
import com.braderex.common.coremodel.IStorageVolume;

import java.util.Iterator;
import java.util.List;

/**
 * A LUN for the database export: a storage volume as its storage system shows it, or, made from a
 * SCSI interface, as a host reaches it. Text a host has not reported is empty.
 */
public class LunData
{
    private final IStorageVolume _volume;
    private final ISCSIInterface _interface;

    /**
     * Made from a volume alone, _interface is null, so the host-side getters (target port, host
     * LUN, bus, target, latency, OS device and volume) throw NullPointerException.
     */
    public LunData(IStorageVolume volume)
    {
        _volume = volume;
        _interface = null;
    }

    public LunData(ISCSIInterface scsiInterface)
    {
        // The volume comes from the interface, so the volume getters work for both kinds.
        _volume = scsiInterface.getStorageVolume();
        _interface = scsiInterface;
    }

    public IKey getStorageVolumeKey()
    {
        return _volume.getKey();
    }

    public String getName()
    {
        return _volume.getName();
    }

    public int getLunId()
    {
        return _volume.getLunId();
    }

    /** The volume's unique name, which keys it. */
    public String getUniqueId()
    {
        // String.valueOf gives "null" if the key's id is null.
        return String.valueOf(_volume.getKey().getId());
    }

    /**
     * "Assigned" when the storage system exposes the volume to a particular initiator port (a
     * storage group), else "Unassigned".
     */
    public String getAssignedString()
    {
        // Scans every managed element, so the cost grows with the model; the first match settles
        // the result.
        Iterator it = _volume.getMEService().getManagedElements().iterator();
        while (it.hasNext())
        {
            IManagedElement me = (IManagedElement) it.next();
            // A unit access with no initiator port WWN does not count as assigned.
            if (me.getElementType() == ElementType.UNITACCESS
                && _volume.getKey().equals(PortTabData.attribute(me, "ExposedVolume"))
                && PortTabData.attribute(me, "InitiatorPortWWN") != null)
            {
                return "Assigned";
            }
        }
        return "Unassigned";
    }

    public String getStateString()
    {
        // Only codes 1, 2, 4 and 5 have names; 0, 3 and any other code give "Unknown".
        switch (_volume.getLunState())
        {
            case 1: return "Expanding";
            case 2: return "Defragmenting";
            case 4: return "Transitioning";
            case 5: return "Bound";
            default: return "Unknown";
        }
    }

    public int getHotSpares()
    {
        return _volume.getHotSpares();
    }

    public String getRaidType()
    {
        return _volume.getRAIDType();
    }

    /** In bytes. */
    public float getTotalSize()
    {
        // A float keeps about 7 significant digits, so sizes above 2^24 bytes (16,777,216) may be
        // rounded.
        return _volume.getTotalSize();
    }

    public long getBlockSize()
    {
        return _volume.getBlockSize();
    }

    public int getDiskCount()
    {
        return _volume.getNumOfDisks();
    }

    /** The WWN of the target port the host reaches the volume through; null when direct. */
    public String getTargetPortWwn()
    {
        ISCSIController target = _interface.getTargetController();
        // Null when there is no target controller, or when it has no port.
        return (target == null || target.getPort() == null) ? null : target.getPort().getPortWWN();
    }

    public int getHostLunId()
    {
        return _interface.getLunId();
    }

    public int getBusId()
    {
        return _interface.getInitiatorId();
    }

    public int getTargetId()
    {
        return _interface.getTargetId();
    }

    public long getLatency()
    {
        return _interface.getTiming();
    }

    public String getOSDeviceName()
    {
        return _text(_interface.getOSDeviceName());
    }

    /** The OS name of the host volume lying on the LUN's OS device, as "C:". */
    public String getVolume()
    {
        IManagedElement volume = _osVolume();
        return volume == null ? "" : _text(volume.getName());
    }

    public String getVolumeLabel()
    {
        IManagedElement volume = _osVolume();
        return volume == null ? "" : _text(PortTabData.attribute(volume, "UserLabel"));
    }

    public String getMountPath()
    {
        IManagedElement volume = _osVolume();
        return volume == null ? "" : _text(PortTabData.attribute(volume, "AccessPath"));
    }

    /**
     * The host volume whose OS devices include the one the host reaches the LUN by; null if none.
     */
    private IManagedElement _osVolume()
    {
        // With no OS device name there is no volume, so the volume, label and mount path getters
        // give empty text.
        String device = _interface.getOSDeviceName();
        if (device == null)
        {
            return null;
        }
        Iterator it = _interface.getMEService().getManagedElements().iterator();
        while (it.hasNext())
        {
            IManagedElement me = (IManagedElement) it.next();
            // Only OSVOLUME elements whose OSDeviceNames is a List can match; the first one that
            // contains the device is returned.
            Object devices = me.getElementType() == ElementType.OSVOLUME ? PortTabData.attribute(me, "OSDeviceNames") : null;
            if (devices instanceof List && ((List) devices).contains(device))
            {
                return me;
            }
        }
        return null;
    }

    private static String _text(Object value)
    {
        // Null becomes "" so exported text is never null.
        return value == null ? "" : value.toString();
    }
}
