/*
 * Carries one switch unit's attributes: name, WWN, product information, domain ID, principal flag,
 * URL, port count, state and status. The int-based constructor turns the raw state and status
 * codes into enumeration objects and delegates to the main constructor. All fields are set once
 * there and only read afterwards. toString prints one labelled line per field, all with the same
 * indent prefix.
 */
package com.braderex.server.swapi;

public class SwapiUnitAttributes  {
    private String _name;
    private SwapiWwn _wwn;
    private SwapiProdInfo _productInfo;
    private int _domainId;
    private boolean _isPrincipal;
    private String _url;
    private int _numberOfPort;
    private SwapiUnitState _unitState;
    private SwapiUnitStatus _unitStatus;

    /**
     * State and status codes are resolved through SwapiUnitState and SwapiUnitStatus lookups
     * before delegating, so both constructors store the same field types.
     */
    public SwapiUnitAttributes(String name, SwapiWwn wwn, SwapiProdInfo productInfo, int domainId ,boolean isPrincipal, String url ,int numberOfPort, int unitState, int unitStatus) {
        this(name, wwn, productInfo, domainId, isPrincipal, url, numberOfPort, SwapiUnitState.getSwapiUnitState(unitState), SwapiUnitStatus.getSwapiUnitStatus(unitStatus));
    }

    public SwapiUnitAttributes(String name, SwapiWwn wwn, SwapiProdInfo productInfo, int domainId ,boolean isPrincipal, String url ,int numberOfPort, SwapiUnitState unitState, SwapiUnitStatus unitStatus) {
        _name=name;
        _wwn=wwn;
        _productInfo=productInfo;
        _domainId=domainId;
        _isPrincipal=isPrincipal;
        _url=url;
        _numberOfPort=numberOfPort;
        _unitState=unitState;
        _unitStatus=unitStatus;
    }

    public String getUnitName() {
        return _name;
    }

    public SwapiWwn getUnitWwn() {
        return _wwn;
    }

    public SwapiProdInfo getProductInfo() {
        return _productInfo;
    }

    public int getDomainId() {
        return _domainId;
    }

    public boolean isPrincipal() {
        return _isPrincipal;
    }

    public String getUnitUrl() {
        return _url;
    }

    public int getNumberOfPort() {
        return _numberOfPort;
    }

    public SwapiUnitState getUnitState() {
        return _unitState;
    }

    public SwapiUnitStatus getUnitStatus() {
        return _unitStatus;
    }

    public String toString() { return toString(0); }
    public String toString(int level)
    {
        String NL = "\n";
        String prefix = SwapiUtil.getPrefix(level);

        StringBuffer sb = new StringBuffer(prefix + "Name: ");
        // StringBuffer appends a null name as the text "null" rather than failing.
        sb.append(this.getUnitName()).append(NL);
        sb.append(prefix + "Unit WWN: ").append(this.getUnitWwn()).append(NL);
        sb.append(prefix + "Product Information: ").append(this.getProductInfo()).append(NL);
        sb.append(prefix + "Domain ID: ").append(this.getDomainId()).append(NL);
        sb.append(prefix + "Principal: ").append(this.isPrincipal()).append(NL);
        sb.append(prefix + "URL: ").append(this.getUnitUrl()).append(NL);
        sb.append(prefix + "Number Of Port: ").append(this.getNumberOfPort()).append(NL);
        // Calls getName on state and status, so both must be non-null or toString throws
        // NullPointerException.
        sb.append(prefix + "State: ").append(this.getUnitState().getName()).append(NL);
        sb.append(prefix + "Status: ").append(this.getUnitStatus().getName()).append(NL);

        return sb.toString();
    }
}
