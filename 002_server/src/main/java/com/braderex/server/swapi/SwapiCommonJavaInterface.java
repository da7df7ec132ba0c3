/*
 * Declares the calls the server makes on the SWAPI library: library and product queries,
 * connection data, per-handle fabric name, limitations and error text, and login and logout.
 */
package com.braderex.server.swapi;

import java.util.List;

/**
 *
 * <p>Title: Sansurfer</p>
 * <p>Description: SANsurfer Server</p>
 */

public interface SwapiCommonJavaInterface {
    public SwapiLibCapabilities getSwapiLibCapabilities();
    public SwapiLibInfo getSwapiLibInfo();
    public SwapiProdInfoList getSwapiProdInfoList() throws SwapiException;
    public SwapiConnData getSwapiConnData() throws SwapiException;
    public String getFabricName(SwapiHandle handle) throws SwapiException;
    public SwapiLimitations getSwapiLimitations(SwapiHandle handle) throws SwapiException;
    public String getErrorMessage(SwapiHandle handle) throws SwapiException;
    /**
     * login returns nothing, so the new handle is reached through getHandleList.
     */
    public void login(String ipAddress, String login, String password) throws SwapiException;
    public void logout(SwapiHandle handle) throws SwapiException;
    public List getHandleList();
}
