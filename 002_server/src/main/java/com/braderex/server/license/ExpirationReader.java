/*
 * Reads the install date file back into a millisecond timestamp by reversing
 * InstallFileGenerator's steps. It decodes the single text line with AlphaNumericCharacterDecoder,
 * decrypts it with BasicEncryption, checks and strips the checksum, and parses the remaining bytes
 * as a long. The file is opened once in the constructor, so each instance reads only the first
 * line.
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

public class ExpirationReader
{

    private CheckSum _checkSum = null;

    private String password = "GBY";

    private BufferedReader _inputStream = null;

    /**
     * A failure to open the file is ignored, which leaves _inputStream null.
     */
    public ExpirationReader()
    {

        _checkSum = new CheckSum();

        try
        {
            _inputStream =
                new BufferedReader(
                    new FileReader(
                        BradeRexServerConstants.INSTALL_DATE_FILE));
        }
        catch (IOException ex)
        {

        }
    }

    /**
     * Returns the parsed time. If the checksum check fails, installDate stays all zero bytes, and
     * Long.parseLong on those characters throws NumberFormatException.
     */
    public long readInstallDate()
    {

        byte[] decryptedDate = null;

        try
        {
            String sysDate = _inputStream.readLine();

            decryptedDate =
                new AlphaNumericCharacterDecoder().decode(sysDate);

            BasicEncryption be = new BasicEncryption();

            try
            {
                decryptedDate = be.decrypt(decryptedDate,password);
            }
            catch(Exception ex)
            {

            }

        }
        catch (IOException ex)
        {
            Debug.println("Error in reading the installation time file");
        }

        int checkSumLength = _checkSum.getCheckSumLength();

        // The checksum takes up the trailing getCheckSumLength bytes; a 13-digit time with an
        // n-byte checksum decrypts to 13 + n bytes, of which the first 13 are kept.
        byte[] installDate = new byte[decryptedDate.length - checkSumLength];

        if (_checkSum.checkCheckSum(decryptedDate))
        {
            System.arraycopy(
                decryptedDate,
                0,
                installDate,
                0,
                decryptedDate.length - checkSumLength);
        }

        String temp = new String(installDate);

        long installTime = Long.parseLong(temp);

        return installTime;
    }

}
