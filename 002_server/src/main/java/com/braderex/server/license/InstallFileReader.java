/*
 * Reads the install date as a millisecond timestamp, opening the file on each call and reversing
 * the encoding, encryption and checksum applied by InstallFileGenerator. It returns 0 instead of
 * throwing when the file cannot be opened, read or decrypted, or when the checksum check fails.
 * The stream is opened inside the method, so nothing is kept between calls.
 */
package com.braderex.server.license;

import com.braderex.common.debug.Debug;
import com.braderex.common.util.BasicEncryption;
import com.braderex.common.util.CheckSum;
import com.braderex.common.util.encoder.AlphaNumericCharacterDecoder;
import com.braderex.server.BradeRexServerConstants;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class InstallFileReader
{
    public static long readInstallDate()
    {
            
        // 0 is the result of every early return, so callers see 0 for each handled failure.
        long installTime = 0;
        
        String password = "GBY";
        
        BufferedReader inputStream = null;
        
        CheckSum checkSum = new CheckSum();
        
        byte[] decryptedDate = null;
        
        try
        {
            inputStream =
                new BufferedReader(
                    new FileReader(
                        BradeRexServerConstants.INSTALL_DATE_FILE));
        }
        catch (IOException ex)
        {
            Debug.printStackTrace(Debug.CRITICAL, "Could not read the install data file", ex );
            return installTime;
        }
        
        try

        {
            String sysDate = inputStream.readLine();
            
            decryptedDate =
                new AlphaNumericCharacterDecoder().decode(sysDate);

            BasicEncryption be = new BasicEncryption();

            try
            {
                decryptedDate = be.decrypt(decryptedDate,password);
            }
            catch(Exception ex)
            {
              Debug.printStackTrace(Debug.CRITICAL, "Could not decrypt the install data file", ex );
                return installTime;
            }

        }
        catch (IOException ex)
        {
            Debug.println("Error in reading the installation time file");
            return installTime;
        }

        int checkSumLength = checkSum.getCheckSumLength();

        // Keeps the bytes before the trailing checksum: a 13-digit timestamp with an n-byte
        // checksum decrypts to 13 + n bytes, and the first 13 are kept.
        byte[] installDate = new byte[decryptedDate.length - checkSumLength];

        if (checkSum.checkCheckSum(decryptedDate))
        {
            System.arraycopy(
                decryptedDate,
                0,
                installDate,
                0,
                decryptedDate.length - checkSumLength);
        }
        else
        {
           Debug.println("Error in checksum");
           return installTime;
        }
        
        String temp = new String(installDate);

        // A payload that is not a valid number throws NumberFormatException here; this is the only
        // failure after decryption that is not turned into 0.
        installTime = Long.parseLong(temp);

        return installTime;
        
    }
}
