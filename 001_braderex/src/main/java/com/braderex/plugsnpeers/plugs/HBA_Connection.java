package com.braderex.plugsnpeers.plugs;

/**
 * A host bus adapter used for in-band discovery. Its parameter string reads
 * "tag-hbaName@hostName:number(description)portWWN", e.g.
 * "-FirstHBA@hbahost.example:3(EMULEX:X/SniaHBA v 0.0)0000DEADBEEF0000" (no tag). The tag names
 * the in-band handler; active says whether the user has chosen this HBA for discovery.
 */
public class HBA_Connection extends Connection {

    public static final String TAG_SHA = "SHA";

    private String _tag;
    private String _hbaName;
    private String _hostName;
    private int _number;
    private String _description;
    private String _portWWN;
    private boolean _active;

    public HBA_Connection() {
        super("FC_HBA");
    }

    public HBA_Connection(String paramString) {
        this();
        fromParamString(paramString);
    }

    /**
     * Sets this connection from a parameter string and returns it.
     */
    public HBA_Connection fromParamString(String param) {
        // The first '-' ends the tag, so a tag can't hold '-' but the HBA name can. With no '-'
        // the name starts at the beginning.
        int dash = param.indexOf('-');
        int at = param.indexOf('@', dash);
        int open = param.indexOf('(', at);
        // The last ':' before '(' ends the host name, so a ':' in the description is not taken for
        // it.
        int colon = param.lastIndexOf(':', open);
        // The last ')' ends the description, so the description may hold parentheses but the port
        // WWN may not. For the example, this gives name "FirstHBA", host "hbahost.example", number
        // 3 and port WWN "0000DEADBEEF0000".
        int close = param.lastIndexOf(')');
        // A string with no tag leaves a tag set earlier unchanged.
        if (dash > 0)
            _tag = param.substring(0, dash);
        _hbaName = param.substring(dash + 1, at);
        _hostName = param.substring(at + 1, colon);
        // A number that is not an integer throws NumberFormatException, and missing separators
        // throw StringIndexOutOfBoundsException. The fields set before the failure keep their new
        // values.
        _number = Integer.parseInt(param.substring(colon + 1, open).trim());
        _description = param.substring(open + 1, close);
        _portWWN = param.substring(close + 1);
        return this;
    }

    public String getTag() {
        return _tag;
    }

    public void setTag(String tag) {
        _tag = tag;
    }

    public String getHbaName() {
        return _hbaName;
    }

    public String getHostName() {
        return _hostName;
    }

    public int getNumber() {
        return _number;
    }

    public String getPortWWN() {
        return _portWWN;
    }

    public boolean isActive() {
        return _active;
    }

    public void setActive(boolean active) {
        _active = active;
    }

    /**
     * The same adapter: same name, host, number and port WWN.
     */
    public boolean similar(Object other) {
        // Tag, description and active are not compared.
        if (!(other instanceof HBA_Connection))
            return false;
        HBA_Connection hba = (HBA_Connection) other;
        return _number == hba._number && equal(_hbaName, hba._hbaName)
            && equal(_hostName, hba._hostName) && equal(_portWWN, hba._portWWN);
    }

    public String toString() {
        // Written in the parameter string form, starting with "-" when there is no tag. When
        // active, the trailing " active" would be read back as part of the port WWN.
        return (_tag == null ? "" : _tag) + "-" + _hbaName + "@" + _hostName + ":" + _number
            + "(" + _description + ")" + _portWWN + (_active ? " active" : "");
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
