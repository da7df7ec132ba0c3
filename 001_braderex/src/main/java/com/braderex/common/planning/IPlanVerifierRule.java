package com.braderex.common.planning;

import java.io.Serializable;

/**
 * A rule a plan is checked against; rules are sent to clients, which switch them on and off.
 */
public interface IPlanVerifierRule extends Serializable {

    /**
     * The rule's identifier; the interface defines no other way to tell rules apart.
     */
    public String getID();

    public void setEnabled(boolean enabled);
}
