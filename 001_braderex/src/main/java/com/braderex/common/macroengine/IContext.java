package com.braderex.common.macroengine;

/**
 * Gives the fundamental context of each context type; null for a type it does not have.
 */
public interface IContext {
    /**
     * MacroEngine leaves a macro as written when this returns null.
     */
    public IFundamentalContext getContext(ContextType contextType);
}
