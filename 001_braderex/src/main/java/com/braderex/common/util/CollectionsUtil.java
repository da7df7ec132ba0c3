package com.braderex.common.util;

import com.braderex.common.exception.ParseException;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Copies lists element by element and stores lists of IPropertyPersistable as properties: element
 * i under the key prefix prefix + i, and the element count under prefix + "_count".
 */
public class CollectionsUtil {

    /**
     * Adds a clone of each element of from to to; the elements must be IPubliclyCloneable.
     */
    public static void deepCopy(List from, List to) throws CloneNotSupportedException {
        for (Iterator iter = from.iterator(); iter.hasNext();) {
            Object o = iter.next();
            if (!(o instanceof IPubliclyCloneable)) {
                // Stops at the first element that cannot be cloned. Clones of the earlier elements
                // stay in to.
                throw new CloneNotSupportedException(o == null ? "null" : o.getClass().getName());
            }
            to.add(((IPubliclyCloneable) o).clone());
        }
    }

    public static void toProperties(List l, Properties props, String prefix) {
        // An element that is not IPropertyPersistable throws ClassCastException.
        for (int i = 0; i < l.size(); i++) {
            ((IPropertyPersistable) l.get(i)).toProperties(props, prefix + i);
        }
        // fromProperties reads this count; when it is missing, no elements are read.
        props.setProperty(prefix + "_count", String.valueOf(l.size()));
    }

    /**
     * Adds to l one new object of the prototype's class per stored element, read from the
     * properties.
     */
    public static void fromProperties(List l, Properties props, String prefix, IPropertyPersistable prototype)
        throws ParseException {
        int count = PropertiesUtil.getInt(props, prefix + "_count", 0);
        for (int i = 0; i < count; i++) {
            IPropertyPersistable o = null;
            try {
                // The prototype's class needs a public no-argument constructor. The prototype
                // itself is neither changed nor added.
                o = (IPropertyPersistable) prototype.getClass().newInstance();
            } catch (Exception ex) {
                throw new ParseException("Can't create a " + prototype.getClass().getName(), ex);
            }
            o.fromProperties(props, prefix + i);
            // Appended after whatever l already holds.
            l.add(o);
        }
    }
}
