/*
 * Decides whether this installation is registered by reading the first line of the license file
 * and handing it to a license decoder chosen by its first character. getOEMCode reuses the decoder
 * that registeredStatus leaves in the shared static field. main writes both results to a file.
 */
package com.braderex.server.util;

import com.braderex.common.license.ILicense;
import com.braderex.common.license.LicenseException;
import com.braderex.common.util.HttpConnection;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.server.license.License_51;
import com.braderex.server.license.License_52;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;

/**
 * RegistrationCheck - Checks whether the current installation is registered.
 */
public class RegistrationCheck {	

	private static ILicense _license = null;
	
	/** 
	 * Check if registered
	 */
	public static boolean registeredStatus() {
		boolean regLicense = false;

		File file = new File(BradeRexServerConstants.LICENSE_FILE);
		try {
			// A missing license file counts as registered.
			if (!file.exists()) {
			    // No license code is available, so return true
				regLicense = true; 
			} else {
				BufferedReader br = new BufferedReader(new FileReader(file));
				String encryptedLicense = br.readLine();

				// A null or empty first line leaves the result false.
				if (encryptedLicense != null && encryptedLicense.length() >= 1) {
					// The first character's numeric code selects the decoder: 51 picks License_51,
					// and any other value picks License_52.
					int version = encryptedLicense.charAt(0);
					_license = null;

                    if (version == 51) {
						_license = new License_51(encryptedLicense);						
					} else {
						// LICENSE VERSION 5.2
						_license = new License_52(encryptedLicense);
					}

					regLicense = _license.isRegistered();
				}

				br.close();
			}	
			return regLicense;
		} catch (IOException ex) {
			// Any failure returns the value reached so far, which is false unless the file was
			// missing.
			return regLicense;
		} catch (LicenseException ex) {	
			return regLicense;
		} catch (Throwable e) {
			return regLicense;
		}
	}

	/**
	 * Get the OEM code
	 */
	public static int getOEMCode() {
		int code = 0;

		// a license is only in memory if it could be read
		
		if (!registeredStatus() && _license != null) {
			code = _license.getOEMCode();
		}

		return code;
	}

	public static void main(String[] args) {
		try {
			PrintStream os = new PrintStream(new FileOutputStream("ConnectivityResult.dat"));
			// The first output line is "0" if registered or offline, otherwise "1"; the second
			// line is the OEM code.
			if (registeredStatus() || !HttpConnection.isConnectionAvailable()) {
				os.println("0");
			} else {
				os.println("1");
			}

			os.println(getOEMCode());

			os.close();
		} catch (IOException ex){};
	}
}
