/*
 * Checks that LicenseManager gives no licence when no licence file exists, and that it throws
 * LicenseException for two malformed keys, leaving no install time file behind if none was there
 * before.
 */
package com.braderex.server.license;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.braderex.common.license.LicenseException;
import com.braderex.server.BradeRexServerConstants;

import java.io.File;

import org.junit.Test;

public class LicenseManagerTest {
    @Test
    public void noLicenseFileGivesNoLicense() throws Exception {
        // The test relies on the working directory having no licence file; if one exists it fails
        // here rather than reading it.
        assertFalse(new File(BradeRexServerConstants.LICENSE_FILE).exists());
        assertNull(LicenseManager.getInstance().getLicenseInfo());
    }

    /** Only version 53 ('5') is read, not 52 ('4'); a malformed key of version 53 is refused too. */
    @Test
    public void badKeysAreRefused() throws Exception {
        // an installation has this directory; the version 53 path writes the install time file there
        new File(BradeRexServerConstants.CONFIG_OTHER_DIR).mkdirs();
        File installTime = new File(BradeRexServerConstants.INSTALL_DATE_FILE);
        // Remembered so the finally block deletes the install time file only when this test's key
        // checks created it.
        boolean hadInstallTime = installTime.exists();
        String[] keys = { "4ABC", "5ABC" };
        try {
            for (int i = 0; i < keys.length; i++) {
                try {
                    LicenseManager.getLicenseInfo(keys[i]);
                    fail("accepted " + keys[i]);
                } catch (LicenseException expected) {
                }
            }
        } finally {
            if (!hadInstallTime) {
                installTime.delete();
            }
        }
    }
}
