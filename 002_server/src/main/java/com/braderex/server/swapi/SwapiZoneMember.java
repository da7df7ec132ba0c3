/*
 * Wraps one real zone member (a WWN, a fabric-address member or a domain/port member) together
 * with a type tag. The constructor that is used fixes the tag. Hex output, text output and cloning
 * all pass through to the wrapped member. The static factory turns a type code and a hex string
 * into a member by checking the string's length and, for port and fabric-address members,
 * splitting the parsed number into fields.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.IPubliclyCloneable;

public class SwapiZoneMember implements IPubliclyCloneable {
    private SwapiZoneMemberType _type;
    /**
     * Each constructor sets this field and _type, and neither changes afterwards.
     */
    private ISwapiRealZoneMember _member;

    public SwapiZoneMember(SwapiWwnZoneMember wwn) {
        _type = SwapiZoneMemberType.SWAPI_MBR_WWN;
        _member = wwn;
    }

    public SwapiZoneMember(SwapiFaZoneMember fcid) {
        _type = SwapiZoneMemberType.SWAPI_MBR_FCID;
        _member = fcid;
    }

    public SwapiZoneMember(SwapiDomainPortZoneMember dp) {
        _type = SwapiZoneMemberType.SWAPI_MBR_PORT;
        _member = dp;
    }
    
    public int getZoneMemberTypeCode(){
        return _type.getCode();
    }

    public SwapiZoneMemberType getZoneMemberType() {
        return _type;
    }

    public Object getRealZoneMember() {
        return _member;
    }

    /*
     * hex string representing the zone member (fcid, wwn or domain port).
     */
    public String getZoneMemberInHexString(){
        return _member.getZoneMemberInHexString();
    }

    public String toString() {
        return toString(0);
    }

    public String toString(int level) {
        final String NL = "\n";

        String prefix = SwapiUtil.getPrefix(level);
        StringBuffer sb = new StringBuffer(prefix + "member type = " + _type.getName());

        sb.append(", ").append(_member.toString()).append(NL);

        return sb.toString();
    }

    public Object clone() {
        try {
            SwapiZoneMember theClone = (SwapiZoneMember) super.clone();

            // Deep-copies the wrapped member. This requires it to implement IPubliclyCloneable;
            // otherwise the cast throws ClassCastException.
            theClone._member = (ISwapiRealZoneMember) ((IPubliclyCloneable) _member).clone();

            return theClone;
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    /**
     * Builds a member from a type code in SwapiZoneMemberType and a hex string. Any length or type
     * mismatch throws SwapiException, and a null string throws NullPointerException.
     */
    public static SwapiZoneMember factory(int type, String memberInHex) 
        throws SwapiException{

        SwapiZoneMember zm = null;
        final int BYTE_ONE = 0x000000FF;
        final int BYTE_TWO = 0x0000FF00;
        final int BYTE_THREE = 0x00FF0000;
        final int FIRST_TWO_BYTE = 0x0000FFFF;
        final int SECOND_TWO_BYTE = 0xFFFF0000;
        
        final int WWN_LEN=16;
        final int PORT_LEN=8;
        final int FC_ADDR_LEN=6;

        if(type==SwapiZoneMemberType.SWAPI_MBR_WWN_CODE){
            
            // Only the length of a WWN is checked. Its characters are not parsed, so non-hex text
            // is accepted.
            if(memberInHex.length()!=WWN_LEN){
                throw new SwapiException("In valid parameters, type = " + type + ", member = " + memberInHex);
            }
            
            SwapiWwnZoneMember wwnZm = new SwapiWwnZoneMember(memberInHex);
            zm = new SwapiZoneMember(wwnZm);

        } else if(type==SwapiZoneMemberType.SWAPI_MBR_PORT_CODE) {
            
            if(memberInHex.length()!=PORT_LEN){
                throw new SwapiException("In valid parameters, type = " + type + ", member = " + memberInHex);
            }
            // Eight hex digits fit in a long without sign trouble. Non-hex digits throw
            // NumberFormatException, not SwapiException.
            long value=Long.parseLong(memberInHex, 16);
            // The upper 16 bits become the domain and the lower 16 bits the port; for example,
            // "000A0010" gives domain 10 and port 16.
            short domain=(short) ((value & SECOND_TWO_BYTE)>>16);
            short port=(short) (value & FIRST_TWO_BYTE);

            SwapiDomainPortZoneMember dpZm = new SwapiDomainPortZoneMember(domain, port);
            zm = new SwapiZoneMember(dpZm);

        } else if(type==SwapiZoneMemberType.SWAPI_MBR_FCID_CODE) {
            
            if(memberInHex.length()!=FC_ADDR_LEN){
                throw new SwapiException("In valid parameters, type = " + type + ", member = " + memberInHex);
            }
            // Six hex digits fit in an int. Each of the three bytes becomes one field; for
            // example, "0A1B2C" gives domain 10, area 27 and port 44.
            int value=Integer.parseInt(memberInHex, 16);
            short domain=(short) ((value & BYTE_THREE)>>16);
            short area=(short) ((value & BYTE_TWO)>>8);
            short port=(short) (value & BYTE_ONE);

            SwapiFaZoneMember faZm = new SwapiFaZoneMember(domain, area, port);
            zm = new SwapiZoneMember(faZm);

        }else{
            // Any type code other than 1, 2 or 3 is rejected.
            throw new SwapiException("In valid parameters, type = " + type + ", member = " + memberInHex);
        }

        return zm;
    }

    public static void main(String[] args) {
        SwapiZoneMember m = new SwapiZoneMember(new SwapiWwnZoneMember("ADDDFDFDDFDFD"));
    }
}
