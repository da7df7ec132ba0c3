/*
 * Holds one world wide name as an upper-case string and prints it with an indent for a given
 * nesting level.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.IPubliclyCloneable;

public class SwapiWwn implements IPubliclyCloneable {
    private String _wwn = null;
    
    public SwapiWwn(String wwn) {
        // Upper-casing means "ab" and "AB" print the same. A null argument throws
        // NullPointerException.
        _wwn=wwn.toUpperCase();
    }

    public Object clone() {
        try {
            SwapiWwn theClone=(SwapiWwn)super.clone();

            return theClone;

        } catch(CloneNotSupportedException ex) {
            return null;
        }
    }

    public String toString() {
        return this.toString(0);
    }

    public String toString(int level) {
        String prefix=SwapiUtil.getPrefix(level);

        return new StringBuffer().append(prefix).append(_wwn).toString();
    }
}
