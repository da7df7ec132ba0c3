package com.braderex.common.sanutil;

import com.braderex.common.coremodel.Attribute;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.FabricAddress;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.MEException;

import java.util.List;

/**
 * The attributes of a port as text, for the port attribute table of a database export; an
 * attribute the port does not have gives null.
 */
public class PortTabData
{
    private final IFCPort _port;

    public PortTabData(IFCPort port)
    {
        _port = port;
    }

    public String getPortWWN()
    {
        return _port.getPortWWN();
    }

    /** The port's fabric address in hex. */
    public String getPortFabricID()
    {
        // Only an FCPort has a fabric address; other IFCPort types give null.
        FabricAddress address = (_port instanceof FCPort) ? ((FCPort) _port).getFabricAddress() : null;
        return address == null ? null : address.toHexString();
    }

    public String getPortType()
    {
        return PortTypeNameUtil.getPortTypeNameString(_port.getPortType());
    }

    public String getPortState()
    {
        return _text("PortState");
    }

    public String getSupportedCOS()
    {
        return _text("SupportedCOS");
    }

    public String getSupportedFC4Type()
    {
        return _text("SupportedFC4Types");
    }

    public String getActiveFC4Types()
    {
        return _text("ActiveFC4Types");
    }

    public String getSymbolicName()
    {
        return _text("PortSymbolicName");
    }

    public String getOsDeviceName()
    {
        return _text("OSDeviceName");
    }

    /** The speed in bits per second. */
    public String getPortSpeed()
    {
        // Null, not "0", when the speed is not set, so an unset speed stays distinct from zero.
        return _port.isSpeedSet() ? String.valueOf(_port.getSpeed()) : null;
    }

    public String getSupportedSpeed()
    {
        return _port.isMaxSpeedSet() ? String.valueOf(_port.getMaxSpeed()) : null;
    }

    /** The largest frame in use, in bytes. */
    public String getMaxFrameSize()
    {
        return _text("ActiveMaximumTU");
    }

    public String getFabricName()
    {
        // Null when the port belongs to no fabric.
        return _port.getFabric() == null ? null : _port.getFabric().getFabricName();
    }

    /**
     * The value of the port attribute of that name as text; a list as its values joined by
     * commas, for example "2,3".
     */
    private String _text(String attribute)
    {
        Object value = attribute(_port, attribute);
        // A list becomes its values joined by commas with no spaces; an empty list gives "", not
        // null.
        if (value instanceof List)
        {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ((List) value).size(); i++)
            {
                sb.append(i > 0 ? "," : "").append(((List) value).get(i));
            }
            return sb.toString();
        }
        return value == null ? null : value.toString();
    }

    /**
     * The value of the element's attribute of that name; null when unset or when the element has
     * no such attribute.
     */
    static Object attribute(IManagedElement element, String name)
    {
        try
        {
            // An MEException becomes null, the same as an unset value, so callers cannot tell the
            // two apart.
            return element.getAttributeValue(Attribute.create(name));
        }
        catch (MEException ex)
        {
            return null;
        }
    }
}
