package com.braderex.server.discovery.ancor;

/**
 * AncorSwitchStatus represents the subset of the UTIL_MSG h_swps data structure for which we care.
 */
public class AncorSwitchStatus
{

    /**
     * The first port address.
     */
    private int _firstPortAddress;

    /**
     * The port count.
     */
    private int _portCount;

    /**
     * The flag indicating whether the power supply is good.
     */
    private boolean _powerSupplyGood;

    /**
     * True if supports the Inorder Delivery feature.
     */
    private boolean _inOrderDelivery;

    /**
     * A number explaining the heat status of the switch board.
     */
    private int _boardHeatStatus;

    /**
     * The temperature of the switch board (in Centigrade).
     */
    private float _boardTemp;

    /**
     * The flag indicating whether the first fan is installed.
     */
    private boolean _fan1Installed;

    /**
     * The flag indicating whether the second fan is installed.
     */
    private boolean _fan2Installed;

    /**
     * The flag indicating whether the first fan has failed.
     */
    private boolean _fan1Failure;

    /**
     * The flag indicating whether the second fan has failed.
     */
    private boolean _fan2Failure;

    /**
     * The gigabit interface converter types.
     */
    private byte[] _gbicTypes;

    /**
     * The port addresses.
     */
    private int[] _portAddresses;

    /**
     * Constructor for AncorSwitchStatus.
     * 
     * @param firstPortAddress the first port address.
     * @param portCount the port count.
     * @param powerSupplyGood the flag indicating whether the power supply is good.
     * @param inOrderDelivery True if supports the Inorder Delivery feature.
     * @param boardHeatStatus the heat status of the switch board.
     * @param boardTemp the temperature of the switch board, in half degrees Centigrade.
     * @param fan1Installed the flag indicating whether the first fan is installed.
     * @param fan2Installed the flag indicating whether the second fan is installed.
     * @param fan1Failure the flag indicating whether the first fan has failed.
     * @param fan2Failure the flag indicating whether the second fan has failed.
     * @param gbicTypes the gigabit interface converter types.
     * @param portAddresses the port addresses.
     */
    public AncorSwitchStatus(int firstPortAddress, 
                             int portCount,
                             boolean powerSupplyGood, 
                             boolean inOrderDelivery,
                             int boardHeatStatus, 
                             int boardTemp,
                             boolean fan1Installed, 
                             boolean fan2Installed,
                             boolean fan1Failure, 
                             boolean fan2Failure,
                             byte[] gbicTypes, 
                             int[] portAddresses)
    {
        _firstPortAddress = firstPortAddress;
        _portCount = portCount;
        _powerSupplyGood = powerSupplyGood;
        _inOrderDelivery = inOrderDelivery;
        _boardHeatStatus = boardHeatStatus;
        // The switch reports temperature in half degrees, so a raw value of 50 is stored as 25.0
        // degrees Centigrade.
        _boardTemp = 0.5f * boardTemp;
        _fan1Installed = fan1Installed;
        _fan2Installed = fan2Installed;
        _fan1Failure = fan1Failure;
        _fan2Failure = fan2Failure;
        // Copied so later changes to the caller's array do not affect this object. A null array
        // becomes empty, so the lookup methods never see null.
        if (gbicTypes != null)
        {
            _gbicTypes = new byte[gbicTypes.length];
            System.arraycopy(gbicTypes, 0, _gbicTypes, 0, gbicTypes.length);
        }
        else
        {
            _gbicTypes = new byte[0];
        }
        // Same rule as for gbicTypes: the array is copied, and null becomes an empty array.
        if (portAddresses != null)
        {
            _portAddresses = new int[portAddresses.length];
            System.arraycopy(portAddresses, 0, _portAddresses, 0, portAddresses.length);
        }
        else
        {
            _portAddresses = new int[0];
        }
    }

    /**
     * Get method for the first_port_addr field.
     * 
     * @return the first_port_addr field.
     */
    public final int getFirstPortAddress()
    {
        return _firstPortAddress;
    }

    /**
     * Get method for the port_count field.
     * 
     * @return the port_count field.
     */
    public final int getPortCount()
    {
        return _portCount;
    }

    /**
     * Get method for the power_supply_good field.
     * 
     * @return the power_supply_good field.
     */
    public final boolean isPowerSupplyGood()
    {
        return _powerSupplyGood;
    }

    /**
     * Get method for the inorder_delivery field.
     * 
     * @return the inorder_delivery field.
     */
    public final boolean isInOrderDelivery()
    {
        return _inOrderDelivery;
    }

    /**
     * Get method for the board_heat_status field.
     * 
     * @return the board_heat_status field.
     */
    public final int getBoardHeatStatus()
    {
        return _boardHeatStatus;
    }

    /**
     * Get method for the board_temp field.
     * 
     * @return the board_temp field.
     */
    public final float getBoardTemp()
    {
        return _boardTemp;
    }

    /**
     * Returns true if the first fan is installed.
     * 
     * @return true if the first fan is installed.
     */
    public final boolean isFan1Installed()
    {
        return _fan1Installed;
    }

    /**
     * Returns true if the second fan is installed.
     * 
     * @return true if the second fan is installed.
     */
    public final boolean isFan2Installed()
    {
        return _fan2Installed;
    }

    /**
     * Returns true if the first fan has failed.
     * 
     * @return true if the first fan has failed.
     */
    public final boolean isFan1Failed()
    {
        return _fan1Failure;
    }

    /**
     * Returns true if the second fan has failed.
     * 
     * @return true if the second fan has failed.
     */
    public final boolean isFan2Failed()
    {
        return _fan2Failure;
    }

    /**
     * Returns the gbic type.
     * 
     * @param portNumber the port number.
     * @return the gbic type, or -1 if the port number is out of range.
     */
    public int getGbicType(int portNumber)
    {
        // Any port number outside 0..length-1, including any port when the array is empty, returns
        // -1. A stored byte with value -1 reads the same as out of range.
        if (portNumber >= 0 && portNumber < _gbicTypes.length)
        {
            return _gbicTypes[portNumber];
        }
        else
        {
            return -1;
        }
    }

    /**
     * Returns the port address.
     * 
     * @param portNumber the port number.
     * @return the port address, or -1 if the port number is out of range.
     */
    public int getPortAddress(int portNumber)
    {
        // Out-of-range port numbers return -1 instead of throwing.
        if (portNumber >= 0 && portNumber < _portAddresses.length)
        {
            return _portAddresses[portNumber];
        }
        else
        {
            return -1;
        }
    }
}
