package com.braderex.plugsnpeers.plugs;

/**
 * A plug: it advertises capabilities and answers update requests for them.
 */
public interface IPlug {

    public Identification about();

    public Capability[] capabilities();

    /**
     * One response per requirement, in the same order.
     */
    public PlugResponseRecord[] update(Capability[] requirements, long freshness);

    /**
     * Single-requirement form with request-specific parameters; it answers with one record, not an
     * array.
     */
    public PlugResponseRecord update(Capability requirement, long freshness, Object parameters);

    public void setContainer(IContainer newContainer);

    public IContainer getContainer();
}
