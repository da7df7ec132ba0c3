/*
 * An ILicense that can also produce a String key, which may throw IOException.
 */
package com.braderex.server.license;

import com.braderex.common.license.ILicense;

import java.io.IOException;

public interface IAdminLicense extends ILicense
{
     public String toKey() throws IOException;
}
