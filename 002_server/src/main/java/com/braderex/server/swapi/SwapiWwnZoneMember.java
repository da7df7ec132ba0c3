/*
 * Wraps a WWN as a zone member whose hex form is its level-zero text.
 */
package com.braderex.server.swapi;

public class SwapiWwnZoneMember extends SwapiWwn implements ISwapiRealZoneMember {

    public SwapiWwnZoneMember(String wwn){
        super(wwn);
    }
    
    public String getZoneMemberInHexString() {
        
        return super.toString(); 
    }

}
