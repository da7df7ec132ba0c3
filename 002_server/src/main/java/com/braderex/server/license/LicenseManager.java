/*
 * Reads, validates and stores the product license key, and notifies observers when it changes. The
 * key is the first line of the license file. getLicense picks a license class from the key's first
 * character and, for the one supported version, reads or creates the install date file through
 * InstallFileGenerator and InstallFileReader. setLicense writes a new key, reloads it from disk,
 * regenerates the install date for registered licenses and then notifies each ILicenseObserver.
 * One shared instance holds the observer list, while the reading helpers are static.
 */
package com.braderex.server.license;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.FileNotWritableException;
import com.braderex.common.license.ILicense;
import com.braderex.common.license.ILicenseObserver;
import com.braderex.common.license.LicenseException;
import com.braderex.common.license.LicenseInfo;
import com.braderex.server.BradeRexServerConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LicenseManager
{
    public static final String ENCODING = "utf-8";
    
    private static LicenseManager _instance = null;
    
    private boolean _enabled = false;
    
    /**
     * This is an ArrayList, so observers are kept in the order they were added; an observer added
     * twice is notified twice, and remove drops only its first occurrence.
     */
    private List _observers = new ArrayList();
    
    private LicenseManager()
    {
    }
    
    /**
     * The instance is created on the first call and shared by every later call.
     */
    public static LicenseManager getInstance()
    {
        if (_instance == null)
        {
            _instance = new LicenseManager();
        }
        
        return _instance;
    }
    
    
    public void addLicenseObserver(ILicenseObserver observer)
    {
        _observers.add(observer);
    }
    
    public boolean removeLicenseObserver(ILicenseObserver observer)
    {
        return _observers.remove(observer);
    }
    
    /**
     * Returns null when the license file is missing or its first line is empty or absent, because
     * getLicenseVersion then yields -1 and getLicense returns null.
     */
    public LicenseInfo getLicenseInfo()
        throws LicenseException
    {
        ILicense license = null;
        
        license = _readLicenseFromDisk();
        
        if (license == null)
        {
            return null;
        }
            
        return new LicenseInfo(license);
    }
    
    /**
     * Only the first line is read. A missing file returns null, a read error throws
     * LicenseException, and a null line is passed on to getLicense, which returns null for it.
     */
    private static ILicense _readLicenseFromDisk()
        throws LicenseException
    {
        String message;
        String encryptedLicense = null;
        
        BufferedReader br = null;
        try
        {           
            br = new BufferedReader(new FileReader(BradeRexServerConstants.LICENSE_FILE));
        }
        catch (FileNotFoundException ex)
        {
            message = "Failed to open license file in " + System.getProperty("user.dir");
            Debug.println(Debug.CRITICAL, message);
            return null;
        }
        
        try
        {
            encryptedLicense = br.readLine();

            if (encryptedLicense == null)
            {
                Debug.println(Debug.CRITICAL, "No License Information found in the license file");
            }

        }
        catch (IOException ex)
        {
            message = "Failed to read license file in " + System.getProperty("user.dir");
            Debug.println(Debug.CRITICAL, message);
            throw new LicenseException(message, ex);
        }
        
        return getLicense(encryptedLicense);
    }
    
    /**
     * The key is parsed first, so an unrecognized version throws before the file is touched. If
     * any line in the existing file equals the key, the method returns getLicenseInfo(), which
     * reflects the file's first line, and observers are not called. Otherwise the file is
     * rewritten to hold only this key.
     */
    public LicenseInfo setLicense(String encryptedLicense)
        throws LicenseException,
               FileNotWritableException
    {
        ILicense license = getLicense(encryptedLicense);
        
            try
            {
                String fileName = null;
                
                    fileName = BradeRexServerConstants.LICENSE_FILE;

                File file = new File(fileName);
                
                if (file.exists())
                {
                    // A read-only existing file throws FileNotWritableException directly instead
                    // of wrapping it in LicenseException.
                    if (!file.canWrite())
                    {
                        throw new FileNotWritableException("License file read-only");
                    }
                    
                    BufferedReader inputStream = new BufferedReader(new FileReader(file));
                    
                    String licenseKey = inputStream.readLine();
                    
                    while (licenseKey != null)
                    {
                        if (licenseKey.equals(encryptedLicense))
                        {
                            Debug.println("License already exists");
                            return getLicenseInfo();
                        }
                            
                        licenseKey = inputStream.readLine();
                    }
                    
                }
                
                PrintWriter pw = null;

                // FileOutputStream truncates the file, so earlier keys are replaced rather than
                // appended to.
                pw = new PrintWriter(
                        new FileOutputStream(fileName));
                
                pw.println(encryptedLicense);
                
                pw.close();
                
                try
                {
                    // Reading the key back from disk confirms that what was written parses; a null
                    // result throws LicenseException.
                    license = _readLicenseFromDisk();
                    
                    
                } 
                catch (LicenseException ex)
                {
                    String message = "Failed to set license";
                    Debug.println(Debug.CRITICAL, message);
                    throw new LicenseException(message, ex);
                }
                
                if (license == null)
                {
                    String message = "Failed to set license";
                    Debug.println(Debug.CRITICAL, message);
                    throw new LicenseException(message);
                }
                
                // For a registered license, the install date file is rewritten as 35 days before
                // now, which replaces any earlier date.
                if (license.isRegistered())
                {
                    InstallFileGenerator installFileGenerator = new InstallFileGenerator();
                    Debug.println("License Manager: Generating install file");
                    installFileGenerator.generateFile(-35);
                }
                
            }
            catch (IOException ex)
            {
                String message = "Failed to write license file";
                Debug.println(Debug.CRITICAL, message);
                throw new LicenseException(message, ex);
            }    
        
            // Observers are called in the order they were added; an exception from one is logged,
            // and the remaining observers are still called.
            Debug.println(Debug.CRITICAL, "Calling license observers: " + _observers.size());
            
            LicenseInfo licenseInfo = new LicenseInfo(license);
            
            Iterator iter = _observers.iterator();
            while (iter.hasNext())
            {
                try
                {
                    ILicenseObserver o = (ILicenseObserver) iter.next();
                    o.licenseChanged(licenseInfo);
                }
                catch (Exception ex)
                {
                    Debug.printStackTrace(Debug.CRITICAL, "Exception while notifying ILicenseObservers", ex);
                }
            }
            
            return licenseInfo;
    }
    
    /**
     * Returns null for a null or empty key and throws LicenseException for every version except
     * 53. For version 53 it creates the install date file only if it is missing, dating it 35 days
     * back, then reads it; the date is 0 when reading fails.
     */
    static ILicense getLicense(String encryptedLicense)
        throws LicenseException
    {
        final String message;
        ILicense license;

        int version = getLicenseVersion(encryptedLicense);
        
        if (version == -1)
            return null;

        switch (version)
        {
            case 53 :

                File installTimeFile = new File(BradeRexServerConstants.INSTALL_DATE_FILE);

                if (!installTimeFile.exists())
                {
                    Debug.println("Generating InstallTimeFile");
                    InstallFileGenerator installFileGenerator = new InstallFileGenerator();
                    installFileGenerator.generateFile(-35);
                }
                new InstallFileReader();
                long installDate = InstallFileReader.readInstallDate();
                
                license = new License_53(encryptedLicense);
                ((License_53)license).setInstallationDate(installDate);
                break;
                
            default:
                message = "Unrecognized license version for key: " + encryptedLicense;
                throw new LicenseException(message);
        }

        return license;
    }
    
    /**
     * Unlike getLicense, this throws LicenseException for a null or empty key instead of returning
     * null.
     */
    public static LicenseInfo getLicenseInfo(String encryptedLicense)
        throws LicenseException
    {
        ILicense license = getLicense(encryptedLicense);
        if (license == null)
        {
            String message = "Key " + encryptedLicense + " does not correspond to a valid license";              
            throw new LicenseException(message);
        }
        else 
        {
            return new LicenseInfo(license);
        }
    }    
    
    /**
     * The version is the int value of the key's first character, so a key starting with 'A' gives
     * 65; only null or empty keys give -1.
     */
    static final int getLicenseVersion(String key)
    {        
        if (key == null || key.length() < 1)
        {
            return -1;
        }
        else
        {
            return key.charAt(0);
        }
    }
}
