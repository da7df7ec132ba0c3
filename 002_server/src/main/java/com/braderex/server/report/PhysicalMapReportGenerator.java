/*
 * Produces an HTML page for a physical map image. generate derives a folder from the report file
 * name and, when the ReportInfo carries transfer data, fetches the image through FileTransfer into
 * that folder and blocks until the fetch ends. It then checks whether a non-empty image exists.
 * _getReport builds the page, adding an img tag that points into the folder only in that case, and
 * the page is written to _fileName.
 */
package com.braderex.server.report;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.sanmgr.data.ReportInfo;
import com.braderex.common.util.FileTransfer;
import com.braderex.server.BradeRexServerConstants;

import java.io.File;

public class PhysicalMapReportGenerator
{
	private long _clientToken = 0;
	private String _fileName = null;
	private String _imageName = null;
	private ReportInfo _reportInfo = null;
	private FileTransfer _fileTransfer = null;
	private String _serverInfoString = null;


	public PhysicalMapReportGenerator(long clientToken, String fileName, ReportInfo reportInfo,
									  FileTransfer fileTransfer, String serverInfo)
	{
		_clientToken = clientToken;
		_fileName = fileName;
		_reportInfo = reportInfo;
		_fileTransfer = fileTransfer;
		_serverInfoString = serverInfo;
	}


    /**
    * STEPS:
    * 1. fetch image file
    * 2. create html file
    */
	public void generate()
	{
		Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG,
					  "generating the Physical Map Report");
		//get fileName,and create a new folder based on the name.
		int len = _fileName.length();

        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG,
					  "PhyMap Filename" + _fileName);
		// Drops the last five characters of the file name, so a name like map.html yields the
		// folder map. The name must therefore be at least five characters long.
		String folderName = _fileName.substring(0, (len - 5));

        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG,
					  "PhyMap folderName " + folderName);

        String folder = BradeRexServerConstants.REPORT_FOLDER + BradeRexServerConstants.SEP + folderName;

        //create folder
        File imageFolder = new File(folder);
        // File.mkdir creates only the last directory level, so REPORT_FOLDER must already exist
        // for the image folder to be created.
        if(!imageFolder.exists())
            imageFolder.mkdir();

        //fetch jpeg file
        FileTransfer.FileTransferSession jpegSession = null;
        File jpegFile = null;

        if(_reportInfo.getImageFileTransferData() != null)
        {
            _imageName = "san.jpg";
            String jpegFileName = folder + BradeRexServerConstants.SEP + _imageName;
            jpegFile = new File(jpegFileName);

            try
            {
                // If beginFetch throws, the error is logged and jpegSession stays null. The wait
                // loop is then skipped, and the length check below decides, since a missing file
                // reports length 0.
                jpegSession = _fileTransfer.beginFetch(_clientToken, _reportInfo.getImageFileTransferData(), jpegFile);
            }
            catch (Exception ex)
            {
                Debug.printStackTrace(Debug.CRITICAL, "jpeg not writable ", ex);
            }
        }

        // wait for the fetch operation to complete
        if (jpegSession != null)
        {
            // Polls every 500 ms until the session is no longer active. Interruptions of the sleep
            // are ignored and the loop continues.
            while (jpegSession.isActive())
            {
                Debug.println("Waiting on jpeg -" + jpegSession.percentComplete());
                try
                {
                    Thread.sleep(500);
                }
                catch (Exception ex)
                {
                }
            }
        }

        boolean showImage = false;

        // Output report
        if (jpegFile != null)
        {
			// An empty or missing file is removed together with its folder, so the page carries no
			// image. Without transfer data, jpegFile stays null and the folder created above is
			// kept.
			if (jpegFile.length() > 0)
				showImage = true;
			else {
				jpegFile.delete();
				imageFolder.delete();
			}
		}

		String report = _getReport(folderName, showImage);
		ReportGeneratorUtil.writeToFile(report, _fileName);
	}



	private String _getReport(String folder, boolean showImage)
	{

		StringBuffer strBuffer = new StringBuffer();

		strBuffer.append("<html>");
		strBuffer.append("<head>");
		strBuffer.append("\t<title>View Physical Map</title>");
		strBuffer.append("</head>");
		strBuffer.append("<body marginheight=\"0\" rightmargin=0>");
		strBuffer.append("<table width=750>");

		strBuffer.append("<tr><td><b>Physical Map</b></td><td align=right>"
						 + ReportGeneratorUtil.getDate(System.currentTimeMillis(), 0)
						 + "</td></tr></table><p>");

		strBuffer.append(_serverInfoString + "<br>");
		if (showImage && _imageName != null)
		{
			// The src is a relative path built from the folder name and san.jpg, resolved against
			// the location of the written page.
			strBuffer.append("<img src=" + folder + "/"+_imageName+">");
		}

		strBuffer.append("</table>");

		strBuffer.append("</body>");
		strBuffer.append("</html>");
		return strBuffer.toString();

	}

}
