package com.braderex.server.discovery.ancor;

/*
 * ANCOR API: Base class for messages with embedded informational messages.
 *
 * In addition to the utility message, an auxiliary utility
 * message can be held.
 */

public class AncorInformationMessage
{
    /*
     * MEMBERS
     */
    /* Utility (informational) message */
    private AncorUtilityMsg _msg = null;
    /* Auxiliary utility message */
    private AncorUtilityMsg _msgAux = null;


    /*
     * SET: UtilityMessage, AuxUtilityMessage
     */
    /* Set the UtilityMessage holded in that response */
    public final void setUtilityMessage(AncorUtilityMsg msg){ _msg = msg; }

    /* Set the AuxUtilityMessage holded in that response */
    public final void setAuxUtilityMessage(AncorUtilityMsg msgAux){ _msgAux = msgAux; }


    /*
     * GET
     */
    /* Get the UtilityMessage holded in that response */
    public final AncorUtilityMsg getUtilityMessage(){ return _msg; }

    /* Get the AuxUtilityMessage holded in that response */
    public final AncorUtilityMsg getAuxUtilityMessage(){ return _msgAux; }
}
