package com.braderex.common.planning;

/**
 * Thrown when plan data is not a well formed plan.
 */
public class InvalidPlanFormatException extends Exception {

    /**
     * loadPlan throws it for unparsable XML and for bad numbers or links in it.
     */
    public InvalidPlanFormatException(String message) {
        super(message);
    }
}
