/*
 * Serializable base whose public clone returns Object.clone's field-by-field copy.
 */
package com.braderex.server.swapi;

import java.io.Serializable;

public class SwapiJObject implements Cloneable, Serializable {
    /**
     * clone
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
