package com.braderex.plugsnpeers.plugs;

import java.util.Map;

/**
 * Holds a set of plugs and the environment they share.
 */
public interface IContainer {

    public Identification about();

    /**
     * Entries may be null; Catalog skips them.
     */
    public IPlug[] getPlugs();

    public void setHostId(Identification hostId);

    public Identification getHostId();

    /**
     * Shared objects by name, e.g. "EVENT_MANAGER".
     */
    public Map getEnvironment();

    public void exit();
}
