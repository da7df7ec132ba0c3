/*
 * Writes the install date file. A millisecond timestamp, optionally shifted by a number of days,
 * is turned into digit bytes, given a checksum, encrypted with BasicEncryption and written as one
 * alphanumeric-encoded line. The constructor opens the file and truncates it, and generateFile
 * closes it, so each instance writes only once.
 */
package com.braderex.server.license;

import com.braderex.common.debug.Debug;
import com.braderex.common.util.BasicEncryption;
import com.braderex.common.util.CheckSum;
import com.braderex.common.util.encoder.AlphaNumericCharacterEncoder;
import com.braderex.server.BradeRexServerConstants;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class InstallFileGenerator
{

    private CheckSum _checkSum = null;

    private String password = "GBY";

    private BufferedWriter _outputStream = null;

    private byte[] currentDate = null;
    
    /**
     * This is an offset in days added to the current time; a negative value moves the stored date
     * into the past.
     */
    private int _leftOverDays = 0;

    public InstallFileGenerator()
    {

        _checkSum = new CheckSum();

        try
        {
            _outputStream =
                new BufferedWriter(
                    new FileWriter(
                        BradeRexServerConstants.INSTALL_DATE_FILE));

        }
        catch (IOException ex)
        {
            Debug.println(Debug.CRITICAL, "Exception in the Constructor" + ex );
        }
    }

    public void generateFile()
    {
		StringBuffer stringBuffer = new StringBuffer();

		// The L suffixes force long arithmetic: -35 days is -3,024,000,000 ms, which does not fit
		// in an int, since an int overflows past about 24.8 days of milliseconds.
		stringBuffer.append(
				System.currentTimeMillis()
				+ (_leftOverDays * 24L * 60L * 60L * 1000L));

		currentDate = stringBuffer.toString().getBytes();

		// The bytes passed to encryption already include the checksum, which InstallFileReader
		// strips from the end.
		currentDate = _checkSum.getCheckSum(currentDate);

		byte[] encryptedByteArray = null; // byte array

		BasicEncryption be = new BasicEncryption();

		encryptedByteArray = be.encrypt(currentDate, password);

		//now convert the bytestring to the character type of encoding we want
		String encoding =
			new AlphaNumericCharacterEncoder().encode(encryptedByteArray);

		try
		{

			_outputStream.write(encoding);

			_outputStream.flush();

			_outputStream.close();
		}
		catch (IOException ex)
		{
			Debug.println(Debug.CRITICAL, "Exception in the Constructor" + ex );
		}
	}
    
    /**
     * Stores the offset on the instance, so a later call to the no-argument overload on the same
     * instance reuses it.
     */
    public void generateFile(int days)
    {
    	_leftOverDays = days;
    	generateFile();
    }

    /**
     * Writes the current time with a zero offset.
     */
    public static void main(String[] args)
    {
        
        InstallFileGenerator instFileGen = new InstallFileGenerator();
        
        instFileGen.generateFile();
    }

}
