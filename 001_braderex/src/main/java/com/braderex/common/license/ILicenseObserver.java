package com.braderex.common.license;

/**
 * Told when a new licence has been set.
 */
public interface ILicenseObserver {
    /**
     * Given the new licence, so an observer does not need to ask for it.
     */
    public void licenseChanged(LicenseInfo licenseInfo);
}
