/*
 * Holds an ordered, growable list of SwapiProdInfo entries in which every access to the list goes
 * through synchronized methods of this object, except the text form. Entries are added either as
 * built objects or from their six raw fields, removed by identity, deep-copied by clone, and
 * printed as a header line followed by each entry indented one level deeper.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.IPubliclyCloneable;

import java.util.ArrayList;
import java.util.List;

public class SwapiProdInfoList implements IPubliclyCloneable
{
    /**
     * An ArrayList, so duplicates and null entries are kept, and entries stay in the order they
     * were added.
     */
    private List    _swapiProdInfoList = null;

    public SwapiProdInfoList()
    {
        _swapiProdInfoList = new ArrayList();
    }
    
    
    public synchronized void
    addProdInfo( SwapiProdInfo swapiProdInfo )
    {
        _swapiProdInfoList.add( swapiProdInfo );
    }

    public synchronized void
    addProdInfo( int vendorCode,
                 String vendorName,
                 String modelName,
                 String swRev,
                 String fwRev,
                 String hwRev )
    {
        _swapiProdInfoList.add(new SwapiProdInfo(vendorCode,
                                                 vendorName,
                                                 modelName,
                                                 swRev,
                                                 fwRev,
                                                 hwRev));
    }

    
    public synchronized void
    removdProdInfo( SwapiProdInfo swapiProdInfo )
    {
        _swapiProdInfoList.remove( swapiProdInfo );
    }

    public synchronized int
    size()
    {
        return _swapiProdInfoList.size();
    }
    
    
    /**
     * Returns a cloned instance of this object.
     */
    public synchronized Object
    clone()
    {
        // Holding the lock for the whole loop keeps the size and the entries fixed while they are
        // copied. Each entry is cloned in turn, so changes to an entry in the copy do not reach
        // the original.
        SwapiProdInfoList theClone = new SwapiProdInfoList();
        for( int i = 0; i < this.size(); i++ ) {
            theClone.addProdInfo( (SwapiProdInfo)((SwapiProdInfo)_swapiProdInfoList.get( i )).clone() );
        }

        return theClone;
    }

    public String
    toString()
    {
        return this.toString( 0 );
    }

    public String
    toString( int level )
    {
        String NL = "\n";
        String prefix = SwapiUtil.getPrefix(level);
        // For example, with two entries at level 0 the header reads prefix + "Product list has 2
        // Item(s)", followed by each entry's lines at level 1.
        StringBuffer sb = new StringBuffer(prefix + "Product list has ");
        sb.append( _swapiProdInfoList.size() ).append( " Item(s)" ).append( NL );
        for( int i = 0; i < _swapiProdInfoList.size(); i++ ) {
            SwapiProdInfo prodInfo = (SwapiProdInfo)_swapiProdInfoList.get( i );
            sb.append(prodInfo.toString(level+1));
        }
        return sb.toString();
   }

    public static void
    main( String[] args )
    {
        SwapiProdInfoList aSwapiProdInfoList = new SwapiProdInfoList();
    }


}
