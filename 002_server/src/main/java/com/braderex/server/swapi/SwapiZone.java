/*
 * Models a named zone that holds an ordered list of zone members. Members go in through
 * addZoneMember, which skips an object already present. They can be read back by index, as an
 * array or as the live list. toString prints the zone line and then each member one level deeper.
 * clone copies the zone deeply by cloning every member into a new list.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.IPubliclyCloneable;

import java.util.ArrayList;
import java.util.List;

public class SwapiZone implements IPubliclyCloneable {
    private String _name = null;
    /**
     * Keeps members in insertion order. getZoneMemberList returns this same list, so additions
     * made through it skip the duplicate check.
     */
    private List  _zoneMemberList = new ArrayList();
    private boolean _active=false;

    public SwapiZone(String name) {
        _name = name;
    }

    public String getZoneName() {
        return _name;
    }

    public void setZoneName(String name) {
        _name = name;
    }

    public SwapiZoneMember getZoneMember( int i ) {
        // Any out-of-range index, including any index on an empty zone, returns null instead of
        // throwing.
        if( ( 0 <= i ) && ( i < getZoneMemberCount() ) ) {
            return (SwapiZoneMember)_zoneMemberList.get( i );
        }

        return null;
    }

    public List getZoneMemberList() {
        return _zoneMemberList;
    }

    public SwapiZoneMember[] getZoneMembers() {
        return (SwapiZoneMember[])_zoneMemberList.toArray( new SwapiZoneMember[0] );
    }

    public void addZoneMember( SwapiZoneMember m ) {
        // SwapiZoneMember does not override equals, so contains compares references. The same
        // object is added once, but two separate members with the same value are both kept.
        if( !_zoneMemberList.contains( m ) ) {
            _zoneMemberList.add( m );
        }
    }

    public int getZoneMemberCount() {
        return _zoneMemberList.size();
    }

    public String toString() {
        return this.toString( 0 );
    }

    public String toString( int level ) {
        final String NL = "\n";

        String prefix = SwapiUtil.getPrefix( level );
        StringBuffer sb = new StringBuffer( prefix + "Zone Name = " );

        sb.append( _name ).append( ", there are " ).append( getZoneMemberCount() ).append( " members" ).append( NL );

        // Each member prints at level + 1 and ends its own line.
        for( int i = 0;i < getZoneMemberCount();i++ ) {
            SwapiZoneMember m = (SwapiZoneMember)_zoneMemberList.get( i );
            sb.append( m.toString( level + 1 ) );
        }

        return sb.toString();
    }

    public Object clone() {
        try {
            SwapiZone theClone = (SwapiZone)super.clone();

            // A fresh list is needed because super.clone copies only the reference, which would
            // leave both zones sharing one list.
            theClone._zoneMemberList = new ArrayList();
            for( int i = 0;i < getZoneMemberCount();i++ ) {
                SwapiZoneMember zoneMember = (SwapiZoneMember)_zoneMemberList.get( i );
                theClone.addZoneMember( (SwapiZoneMember)zoneMember.clone() );
            }

            return theClone;
        } catch( CloneNotSupportedException ex ) {
            return null;
        }
    }

    public static void main( String[] args ) {
        SwapiZone zone = new SwapiZone( "Sample Zone Name" );
    }
}
