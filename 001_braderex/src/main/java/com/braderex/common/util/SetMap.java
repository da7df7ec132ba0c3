package com.braderex.common.util;

import java.util.Collection;
import java.util.HashSet;

/**
 * A CollectionMap whose values under a key are a set.
 */
public class SetMap extends CollectionMap {
    protected Collection newCollection() {
        // A HashSet keeps each value once per key, in no order.
        return new HashSet();
    }
}
