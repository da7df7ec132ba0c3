package com.braderex.server.export;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodeladapter.CoreModelAdapter;
import com.braderex.common.coremodeladapter.ManagedDeviceList;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.exception.FileNotReadableException;
import com.braderex.common.exception.FileNotWritableException;
import com.braderex.common.exception.FileTransferException;
import com.braderex.common.exception.SANMailException;
import com.braderex.common.persistence.IUniverseChangeListener;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.planning.DefaultPlanModel;
import com.braderex.common.planning.IPlanModel;
import com.braderex.common.planning.InvalidPlanFormatException;
import com.braderex.common.planning.PlanUtil;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.sanmgr.data.export.ExportInfo;
import com.braderex.common.sanmgr.data.export.GuidMap;
import com.braderex.common.util.FileTransfer;
import com.braderex.common.util.FileUtil;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.server.database.DatabaseExport;
import com.braderex.server.mail.BradeRexMailHandler;
import com.braderex.server.performance.PerformanceHistoryManager;
import com.braderex.server.plugdiscovery.SimpleDiscoveryManager;
import com.braderex.server.report.adapter.IDeviceList;
import com.braderex.server.report.adapter.PlanningDeviceList;
import com.braderex.server.report.adapter.SanDeviceList;
import com.braderex.server.users.ClientSession;
import com.braderex.server.util.SanHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The class that is responsible for exporting the current SAN data
 * to be bundled with mail and saved in a zip file.
 */
public class ExportHandler {
    private static final DebugTag _TAG = DebugTag.createDebugTag("ExportHandler",
                                                                 BradeRexServerConstants.SERVER_TAG);

    /**
     * The entry point when exporting data.  Will call _export
     * and restart discovery if it was running, also when an exception is thrown.
     * @param info the ExportInfo
     * @param cs the ClientSession
     * @param createSendSession a boolean indicating whether to create transfer sessions
     * @param discoveryManager the SimpleDiscoveryManager to shut down BEFORE calling _export and
     * to start when _export returns
     * @param fileTransfer the FileTransfer handler, used for transfering files over the
     * connection
     * @param performanceManager used to persist hour buffer when exporting performance
     * @param universeChangeListeners List<IUniverseChangeListener>
     * @throws SANMgrException on an error
     * @throws FileNotWritableException for specifc errors that
     * happen writing to files
     * @throws FileTransferException for specific errors that
     * occur when doing a file transfer
     * @return List<FileTransfer.SessionMetadata>
     */
    static public List export(ExportInfo info,
                              ClientSession cs,
                              boolean createSendSession,
                              SimpleDiscoveryManager discoveryManager,
                              FileTransfer fileTransfer,
                              PerformanceHistoryManager performanceManager,
                              List universeChangeListeners) throws SANMgrException, 
    FileNotWritableException,
    FileTransferException
    {
      // Record whether discovery was running before stopping it, so that only a discovery that was
      // running is started again afterwards, whether _export returns or throws.
      boolean isRunning = discoveryManager.getInfo().isDiscoveryRunning();
      discoveryManager.stop();
      List l = new ArrayList();
      try
      {
         l = _export(info, cs, createSendSession, fileTransfer, performanceManager, 
                     universeChangeListeners);
      }
      catch (SANMgrException sx)
      {
         // Each declared exception path restarts discovery before rethrowing, so a failed export
         // does not leave discovery stopped.
         if (isRunning)
         {
            discoveryManager.start();
         }
         throw sx;
      }
      catch (FileNotWritableException fex)
      {
         if (isRunning)
         {
            discoveryManager.start();
         }
        throw fex;
      }
      catch (FileTransferException ftx)
      {
         if (isRunning)
         {
            discoveryManager.start();
         }
        throw ftx;
      }
      // This is the normal path. Discovery is restarted only after the whole export, including any
      // mail sending, has finished.
      if (isRunning)
      {
         discoveryManager.start();
      }
      return l;
    }
    
    /*
     * Notify of universe export.
     */
    private static void _exportUniverse (List universeChangeListeners)
    {
      // Listeners are notified from the last to the first. An exception from one listener is only
      // logged, so the remaining listeners are still notified.
      int size = universeChangeListeners.size();
      for (int i = size - 1; i >= 0; i--)
	  {
	    IUniverseChangeListener l = (IUniverseChangeListener) universeChangeListeners.get(i);
	    try
	    {
          l.universeExporting();
        }
		catch (Exception ex)
		{
		  Debug.printStackTrace (Debug.CRITICAL, _TAG, "Exception while notifying " +
			                     "IUniverseChangeListener universeExporting()", ex);
		}
	  }
    }

    /**
     * @param info the ExportInfo
     * @param cs the ClientSession
     * @param createSendSession a boolean indicating whether to create transfer sessions
     * @param fileTransfer the FileTransfer handler, used for transfering files over the
     * connection
     * @param performanceManager used to persist hour buffer when exporting performance
     * @param universeChangeListeners List<IUniverseChangeListener>
     * @throws SANMgrException on an error
     * @throws FileNotWritableException for specifc errors that
     * happen writing to files
     * @throws FileTransferException for specific errors that
     * occur when doing a file transfer
     * @return List<FileTransfer.SessionMetadata>
     */
    static private List _export(ExportInfo info,
                                ClientSession cs,
                                boolean createSendSession,
                                FileTransfer fileTransfer,
                                PerformanceHistoryManager performanceManager,
                                List universeChangeListeners
                                ) throws SANMgrException, 
    FileNotWritableException,
    FileTransferException
    {
      List metadataList = new ArrayList();
      FileTransfer.SessionMetadata metadata = null;

      // Listeners are told about the export before any backup or zip work starts, so they can act
      // first.
      _exportUniverse(universeChangeListeners);
      
      // build the manifest.txt file
      StringBuffer manifest = new StringBuffer("Export of ");

      if(info.isSAN())
	      manifest.append("SAN Universe");
      else
    	  manifest.append("Plan ").append(info.getSANName());
      
      manifest.append
        (" on "+DateFormat.getInstance().format(new Date()));
      manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
      manifest.append("Version: " + "3.1");
      manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
      manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
      // One timestamp is shared by the export directory name and the reports zip name, so both
      // carry the same date digits.
      long timestamp = System.currentTimeMillis();
      //
      // Create the export directory if it doesn't already exist.
      // Put the current date and time into the directory name to avoid name
      // conflicts.
      SimpleDateFormat formatter = new SimpleDateFormat("yyMMddhhmmss");
      // The suffix is "san" followed by 12 digits, two each for year, month, day, hour, minute and
      // second. That makes 15 characters in total, and it also names the directory, the zip file
      // and the universe backup.
      String exportSuffix = "san"+formatter.format(new Date(timestamp));
      File exportDirectory = new File(BradeRexServerConstants.EXPORT+BradeRexCommonConstants.SEP+exportSuffix);
      if (!exportDirectory.exists())
      {
        // If the directory already exists it is reused. Only a failed mkdirs on a missing
        // directory aborts the export.
        if (!exportDirectory.mkdirs())
        {
          FileNotWritableException fex = new FileNotWritableException("Failed to create export directory "+
                                                                      exportDirectory.getAbsolutePath());
          fex.snapshot();
          throw fex;
        }
      }
    
      List attachmentFileList = new ArrayList();

      // fetch the topology image
      File jpegFile = null;
      FileTransfer.FileTransferSession jpegSession = null;
      if (info.getTopologyImageFileTransferData() != null)
      {
		// The file name comes from the transfer data supplied with the request, so the resolved
		// path must be checked before anything is written there.
		jpegFile = new File(exportDirectory.getAbsolutePath()+
                           BradeRexCommonConstants.SEP+
		                   info.getTopologyImageFileTransferData().
                                   getOriginalName());
        boolean jpegInExportDirectory = false;
        try
        {
          // Canonical paths are compared, so a name such as "../x.jpg" resolves outside the export
          // directory and is rejected. A failure to resolve the path also aborts the export.
          jpegInExportDirectory = _isInside(exportDirectory, jpegFile);
        }
        catch (IOException ioe)
        {
          FileNotWritableException fex = new FileNotWritableException("Failed to resolve topology image file "+
                                                                      jpegFile.getAbsolutePath(), ioe);
          fex.snapshot();
          throw fex;
        }
        if (!jpegInExportDirectory)
        {
          FileNotWritableException fex = new FileNotWritableException("Topology image file is outside export directory "+
                                                                      jpegFile.getAbsolutePath());
          fex.snapshot();
          throw fex;
        }
        // The fetch runs alongside the rest of the export. The loop that polls jpegSession further
        // down waits for it to finish before the image is attached.
        jpegSession =  fileTransfer.beginFetch(cs.getClientToken(),
                                               info.getTopologyImageFileTransferData(),
                                               jpegFile);
      }
    
      // Info on the performance data to write to the zip file, if any.
      GuidMap guidMap = null;
      List perfFileNames = null;
      // A null performance map means no performance files. An empty map gives a GuidMap with no
      // file names, which is handled by the size check below.
      HashMap map = info.getPerformanceMap();
      if (map != null)
      {
         // Collect the performance file names for the guids.
         guidMap = new GuidMap(map);
         perfFileNames = guidMap.getFileNames();
      }
    
      // Next, create the zip file, if the user wants the san file and/or performance files
      ZipOutputStream zos = null;
      ZipEntry ze = null;

      File zipFile = null;
        
      // A zip is created only when the SAN file is requested or there is at least one performance
      // file name. Otherwise zipFile and zos stay null, and neither a data zip nor a send session
      // for it is produced.
      if (!info.shouldExportSANFile() && 
          (perfFileNames == null || perfFileNames.size() <= 0))
      {
	    Debug.println("Not exporting san or performance files");
      }
      else
      {
        zipFile = new File(exportDirectory.getAbsolutePath()+
                           BradeRexCommonConstants.SEP+
    		               exportSuffix+".zip");
	    try
        {
		  zos = new ZipOutputStream(new FileOutputStream(zipFile));
        }
        catch (FileNotFoundException fnfe)
        {
           FileNotWritableException fex = new FileNotWritableException("Failed while zipping "+zipFile.getAbsolutePath(),
                                                                       fnfe);
           fex.snapshot();
           throw fex;
        }
	
	    File backupDir = null;
	    // A SAN universe is exported as a zipped backup. A plan is exported as a single ".pln"
	    // entry in the next branch.
	    if (info.shouldExportSANFile() && info.isSAN())
        {
		   Debug.println(Debug.INFORMATIONAL, _TAG,
                        "Exporting universe into "+zipFile.getAbsolutePath());
		   // make a backup
		   try
           {
             // The backup is keyed by the same suffix as the export directory, so it can be
             // matched to this export.
             backupDir =  PersistenceEngine.getEngine().
    				    backup(exportSuffix);
             Debug.println(Debug.CRITICAL, _TAG,
    					      "Made backup of universe: "+backupDir.getAbsolutePath());
           }
		   catch (PersistenceEngine.PersistenceException pe)
           {
             SANMgrException sex = new SANMgrException("Failed to backup the universe to key"+exportSuffix,
                                                       pe);
             sex.snapshot();
             throw sex;
           }
		   // Zip up the backup to the zip file
		   try
             { FileUtil.zipDirectory(backupDir, zos); }
		   catch (Exception e)
             {
               SANMgrException sex = new SANMgrException("Failed while zipping universe backup from "+
                                                         backupDir.getAbsolutePath(), e);
               sex.snapshot();
               throw sex;
             }
		   manifest.append("Universe");
           manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
        }
        else if (info.shouldExportSANFile())
        {
          Debug.println("Exporting plan into "+zipFile.getAbsolutePath());
          // The entry is named after the plan, so plan "A" becomes "A.pln" at the top of the zip.
          ze = new ZipEntry(info.getSANName() + ".pln");
          
          // Grab the file we're looking for
          File file = SanHandler.getPlanFile(info.getSANName());
        
          FileInputStream fis = null;
          // try and open the input stream
          try
          {
            fis = new FileInputStream(file);
          }
          catch (FileNotFoundException fnfe)
          {
            SANMgrException sex = new SANMgrException("Failed to open plan file "+file.getAbsolutePath(),
                                                      fnfe);
            sex.snapshot();
            throw sex;
          }
          
          // put the named entry into the zip stream
          try { zos.putNextEntry(ze); }
          catch (IOException e)
          {
            SANMgrException sex = new SANMgrException("Failed to put zip entry "+ze, e);
            sex.snapshot();
            throw sex;
          }

          // now copy the file into the stream
          try
          {
            _copyStream(fis, zos);
            fis.close();
          }
          catch (IOException e)
          {
            SANMgrException sex = new SANMgrException("Failed while copying plan file "+
                                                      file.getAbsolutePath()+
                                                      " to zip entry "+ze, e);
            sex.snapshot();
            throw sex;
          }
          
          // Append the name info to the manifest
          manifest.append(info.getSANName() + ".pln");
          manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
        }
      
        if (perfFileNames != null)
        {
          Debug.println("Exporting performance data into "+zipFile.getAbsolutePath());
          Map performanceMap = info.getPerformanceMap();
        
          Set keySet = performanceMap.keySet();
          Iterator keyIter = keySet.iterator();
          while (keyIter.hasNext())
          {
            String key = (String)keyIter.next();
            // The hour buffer for every guid in the map is persisted before the files are read.
            // That way the zipped files include the buffered data.
            performanceManager.persistHourBuffer(key);
          }
        
          Iterator iter = perfFileNames.iterator();
          while (iter.hasNext())
          {
            String perfName = iter.next().toString();
            
            // Open the file
            File perfFile = new File(BradeRexServerConstants.PERFORMANCEDATA_DIR+
                                     BradeRexCommonConstants.SEP+
                                     perfName);
            
            // Unreadable or missing performance files are skipped without error, so the zip may
            // hold fewer files than perfFileNames lists.
            if (!perfFile.canRead())
            {
              continue;
            }
              
            // Build a zip entry with the same file name
            ze = new ZipEntry(perfName);
              
            // put it into the archive
            FileInputStream fis = null;
            // The entry is opened before the file is opened. If opening the file then fails, the
            // export aborts with that entry already started.
            try { zos.putNextEntry(ze); }
            catch (IOException e)
            {
              SANMgrException sex = new SANMgrException("Failed to put performance zip entry "+ze, e);
              sex.snapshot();
              throw sex;
            }
            // try and open the input stream
            try
            {
              fis = new FileInputStream(perfFile);
            }
            catch (IOException e)
            {
              SANMgrException sex = new SANMgrException("Failed to open stream on  "+perfFile.getAbsolutePath(), e);
              sex.snapshot();
              throw sex;
            }
              
            // now copy the file into the stream
            try
            {
              _copyStream(fis, zos);
              fis.close();
            }
            catch (IOException e)
            {
              SANMgrException sex = new SANMgrException("Failed to copy performance file  "+
                                                        perfFile.getAbsolutePath(), e);
              sex.snapshot();
              throw sex;
            }
              
            Debug.println("zipping  " + perfName);
          } // while more perf files
          // "Performance data" is added to the manifest once, even if every file was skipped.
          manifest.append("Performance data");
          manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
        } // if we're supposed to export performance data
      } // if we're writing the zip file
    
      // Add the reports files
      String[] reportsList = info.getReportsList();
      // This is independent of the data zip. It returns null when reportsList is null or empty.
      File reportsZipFile = _getReportsZipFile(reportsList, manifest,
                                               exportDirectory, timestamp);
      if (reportsZipFile != null)
      {
        manifest.append(reportsZipFile.getName());
        manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
        manifest.append("compressed into: "+reportsZipFile.getName());
        manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
        manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
        attachmentFileList.add(reportsZipFile);
      }
      else
      {
        Debug.println("Not exporting report files");
      }
      // done adding the reports info

      // Add device list file, if exists in info
      if (info.getDeviceListString() != null)
      {
        // The device list is written as a plain file next to the zips and attached to the mail. It
        // is not placed inside any zip.
        File deviceListFile = new File(exportDirectory.getAbsolutePath()+
                                       BradeRexCommonConstants.SEP+
                                       "DeviceList.txt");
        FileWriter fw = null;
        try
        {
          fw = new FileWriter(deviceListFile);
          fw.write(info.getDeviceListString());
          fw.close();
          // Append the device list info to the manifest
          manifest.append("Device List: "+deviceListFile.getName());
          manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
          // done adding the device list info
        }
        catch (IOException ioe)
        {
           FileNotWritableException fex = new FileNotWritableException("Failed to write device list file "+
                                                                       deviceListFile.getAbsolutePath(), ioe);
           fex.snapshot();
           throw fex;
        }
         
        attachmentFileList.add(deviceListFile);
      }
      // wait for the topology image transfer to finish
      if (jpegSession != null)
      {
        // Poll every 500 ms until the fetch is no longer active. An interrupt aborts the export as
        // a SANMgrException.
        while (jpegSession.isActive())
        {
          Debug.println("Waiting on jpeg -"+jpegSession.percentComplete());
          try
          {
            Thread.sleep(500);
          }
          catch (InterruptedException e)
          {
            SANMgrException sex = new SANMgrException("Trouble sleeping while waiting on jpegSession", e);
            sex.snapshot();
            throw sex;
          }
        }
        // The attached file is the one the session reports, which is not necessarily the same
        // object as jpegFile.
        attachmentFileList.add(jpegSession.getFile());
        // Append the jpeg info to the manifest
        manifest.append("Physical Map: "+jpegSession.getFile().getName());
        manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
        manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
        // done adding the jpeg info
      }
    
      // Write the manifest as the last zip entry and close the zip file
      if (zos != null)
      {
        try
        {
          // The manifest is written as the last entry, so it lists everything added to the zip
          // before it.
          ze = new ZipEntry("manifest.txt");
                  
          zos.putNextEntry(ze);
    	  zos.write(manifest.toString().getBytes());
        }
        catch (Exception e)
        {
           SANMgrException sex = new SANMgrException("Failed while writing manifest.txt to zip stream", e);
           sex.snapshot();
           throw sex;
        }
        
        // Lines appended to manifest after this point are not in the zip's manifest.txt. They
        // appear only in the manifest file written to the export directory below.
        if (zipFile != null)
        {
            attachmentFileList.add(zipFile);
    
            manifest.append("compressed into: "+zipFile.getName());
            manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
            manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
        }
        try
        {
          zos.close();
        }
        catch (IOException e)
        {
           SANMgrException sex = new SANMgrException("Failed while closing zip stream", e);
           sex.snapshot();
           throw sex;
        }
      }

      // Write manifest to the folder before sending it to user/mail
      File manifestFile = new File(exportDirectory.getAbsolutePath()+
                                   BradeRexCommonConstants.SEP+
                                   "manifest.txt");
      try
      {
        // The directory copy of the manifest is written before any mail is sent, so the mail
        // details appended afterwards do not reach this file.
        FileWriter manifestWriter = new FileWriter(manifestFile);
        manifestWriter.write(manifest.toString());
        manifestWriter.close();
      }
      catch (IOException ioe)
      {
         FileNotWritableException fex = new FileNotWritableException("Failed to write export manifest file "+
                                                                     manifestFile.getAbsolutePath(), ioe);
         fex.snapshot();
         throw fex;
      }
    
      // Create send sessions for the exported zip files
      if (createSendSession)
      {
        // A FileNotReadableException is ignored. Any metadata already added stays in the list, and
        // the failing zip gets no session.
        try
        {
          // The returned list holds zero, one or two metadata entries: first the data zip, then
          // the reports zip.
          if (zipFile != null)
          {
            metadata = fileTransfer.createSendSession(zipFile);
            metadataList.add(metadata);
          }
          if (reportsZipFile != null)
          {
            metadata = fileTransfer.createSendSession(reportsZipFile);
            metadataList.add(metadata);
          }
        }
        catch (FileNotReadableException e)
        {
          // shouldn't happen
        }
      }
      
      // mail the files
      if (info.getMailRecipients() != null && info.getMailRecipients().size() > 0)
      {
        try
        {
          BradeRexMailHandler.getInstance().send(info.getMailRecipients(),
                                                    info.getMailFrom(),
                                                    info.getSubject(),
                                                    info.getMessage(),
                                                    attachmentFileList);
        }
        catch (SANMailException mail)
        {
          SANMgrException sex = new SANMgrException("Error trying to send mail to "+info.getMailRecipients(), mail);
          sex.snapshot();
          throw sex;
        }
    
        manifest.append("Mail subject: "+info.getSubject());
        manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
        manifest.append("Mail message: "+info.getMessage());
        manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
        manifest.append("Mail from: "+info.getMailFrom());
        manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
        manifest.append("Mail recipients:" );
        manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
        List l = info.getMailRecipients();
        Iterator iter = l.iterator();
        while (iter.hasNext())
        {
          manifest.append(iter.next().toString());
          manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
        }
        manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
      }
      return metadataList;
    } // _export
    
    static private boolean _isInside(File base, File file) throws IOException
    {
      // Canonical paths resolve ".." and symbolic links before the prefix test.
      String basePath = base.getCanonicalPath();
      String filePath = file.getCanonicalPath();
      // The trailing separator stops a sibling such as "/export2" from matching a base of
      // "/export". A path equal to the base counts as inside.
      String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
      return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    static private void _copyStream(InputStream in, OutputStream out)
    throws IOException
    {
    	// read returns -1 only at end of stream. Each chunk of up to 2048 bytes is written with
    	// its real length, and the streams are not closed here.
    	byte[] buf = new byte[2048];
    	int i = 0;
        while ((i = in.read(buf)) != -1)
        {
          out.write(buf, 0, i);
        }
    }
    
    /**
     * Export database table(s).
     * @param info ExportInfo
     * @param dbName String
     * @param meService IMEService
     * @param perfHistoryMgr PerformanceHistoryManager
     * @return the result of the database export
     * @throws SANMgrException
     */
    static public int exportToDatabase(ExportInfo info, String dbName,
                                       IMEService meService, 
                                       PerformanceHistoryManager perfHistoryMgr) throws SANMgrException
    {
      IDeviceList deviceList = null;
      ManagedDeviceList mdl = null;

      // If export was called from plan, export plan info to device list
      String planData = info.getPlanData();

      // Non-null plan data exports the plan sent by the client. Otherwise the live SAN model is
      // exported.
      if (planData != null)
      {
        // Plan data has been sent
        InputStream is = new ByteArrayInputStream(planData.getBytes());
        IPlanModel planModel = new DefaultPlanModel();
        try
        {
          // The DefaultPlanNode class is looked up once and cached in defaultPlanNodeClass for
          // later calls.
          PlanUtil.loadPlan(is, planModel,
            defaultPlanNodeClass == null
            ? (defaultPlanNodeClass = classForName("com.braderex.common.planning.DefaultPlanNode"))
            : defaultPlanNodeClass);
        }
        catch (java.io.IOException ex)
        {
          SANMgrException newEx = new SANMgrException("failed to read plan data", ex);
          newEx.snapshot();
          throw newEx;
        }
        catch (InvalidPlanFormatException planEx)
        {
          SANMgrException newEx = new SANMgrException("failed to parse plan data", planEx);
          newEx.snapshot();
          throw newEx;
        }

        // Construct a PlanningDeviceList with this data and send
        // it off
        deviceList = new PlanningDeviceList(planModel);
        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG,
                      "SANMgr " +
                      "Plan devicelist " + deviceList.toString());
      }
      else 
      {
       
        // SAN manager data is being directly exported
        IMEService snapshotMEService = meService.snapshot();

        try
        {
          CoreModelAdapter snapshotAdapter = new CoreModelAdapter(snapshotMEService, null,
            null, true, true);
          mdl = snapshotAdapter.getManagedDeviceList();
        }
        catch (Exception ex)
        {
          // Any failure while building the device list is logged and rethrown as a SANMgrException
          // that wraps the cause.
          Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.DATABASE_TAG,
                                "unexpcted failure in exportDatabase()", ex);
          throw new SANMgrException(ex);
        }

        // We have the device list, now construct a SanDeviceList with the data and then we'll do export 
        deviceList = new SanDeviceList(mdl);
      }

      // Debug stuff
      Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG,
                    "Export info string " + info.toString());

      // In the plan path mdl is still null here. Only the SAN path passes a ManagedDeviceList.
      DatabaseExport export = new DatabaseExport(deviceList, mdl, info, perfHistoryMgr);

        // Perform the export and return its result
        return export.executeExport(dbName);

    } // exportToDatabase()

    /**
     * Utility method to get all reports files and compress them in a zip file
     * @param reportsList the string array containing all the names of files
     * @param manifest the manifest StringBuffer
     * @param exportDirectory the export directory
     * @param timestamp the timestamp
     * @return the zip file that has been compressed
     */
    static private File _getReportsZipFile(String[] reportsList,
                                           StringBuffer manifest,
                                           File exportDirectory,
                                           long timestamp)
    {
      File reportsZipFile = null;
      ZipEntry ze = null;
      
      System.out.println("ReportsList: "+reportsList);

      SimpleDateFormat formatter = new SimpleDateFormat("yyMMddhhmmss");

      // The main try block bypass if no reports to export
      try
      {
        
        if (null == reportsList)
        {
          return reportsZipFile;
        }

        Set zippedFolderList = new HashSet();
        
        // Only if there are reports to export
        if (reportsList.length > 0)
        {
          String reportsSuffix = "rep"+
    		  formatter.format(new Date(timestamp));
          reportsZipFile = new File(exportDirectory.getAbsolutePath()+
                                    BradeRexServerConstants.SEP+
    		                        reportsSuffix+".zip");
	      ZipOutputStream rzos = new ZipOutputStream(new FileOutputStream(reportsZipFile));
          
          for (int i=0; i < reportsList.length; i++)
          {            
            File file = new File (BradeRexServerConstants.REPORT_FOLDER + BradeRexServerConstants.SEP + reportsList[i]);
            String reportName = reportsList[i];
            // A report may have a companion folder named by FileUtil.baseName of its name. That
            // folder is zipped alongside the report when it exists.
            String folderName = FileUtil.baseName(reportName);
            File folder = new File (BradeRexServerConstants.REPORT_FOLDER + BradeRexServerConstants.SEP + folderName);
            File reportFolder = new File (BradeRexServerConstants.REPORT_FOLDER);
            // Both the report and its companion folder must resolve inside REPORT_FOLDER.
            // Otherwise the entry is skipped and the other reports are still zipped.
            if (!_isInside(reportFolder, file) || !_isInside(reportFolder, folder))
            {
              Debug.println("Skipping report outside report folder: " + reportName);
              continue;
            }
            
            // Check for presence of corresponding directory also
            if (folder.exists() && 
                !zippedFolderList.contains(folder.getName()))
            {
              zippedFolderList.add(folder.getName());
              // Zip the files of the folder
              _addFolder (folderName, folder, manifest, rzos);
            }
            
            // A report that is itself a directory is zipped under its own name. Otherwise it is
            // added at the top level under the bare file name.
            if (file.isDirectory())
            {
              if (!zippedFolderList.contains(file.getName()))
              {
                zippedFolderList.add(file.getName());
                // Zip the files of the folder
                _addFolder (reportName, file, manifest, rzos);
              }
            }
            else
            {
              _addFile (file.getName(), file, manifest, rzos);
            }
          }
          
          //Check whether the images folder needs to be added
          String images = "images";
          boolean addImages = true; //Assume images need to be added initially
          // "images" is added last, unless a report has already zipped a folder with that name. If
          // the folder is missing it is not added.
          if (zippedFolderList.contains(images))
          {
            addImages = false;
          }
          if (addImages)
          {
            // Add the images folder- make sure images folder exists
            File file = new File (BradeRexServerConstants.REPORT_FOLDER + BradeRexServerConstants.SEP + images);
            if (file.exists())
            {
              _addFolder (images, file, manifest, rzos);
            }
          }// if images
          rzos.close();
          return reportsZipFile;
        }
      }
      catch(Exception e)
      {
        // Any failure is logged and not rethrown. The method then returns whatever reportsZipFile
        // holds at that point, which may be a file that was already created.
        Debug.printStackTrace(Debug.CRITICAL, " Exception in _getReportsZipFile()", e);
      }
      return reportsZipFile;
    }// _getReportsZipFile
    
    /**
     * Utility method to add the files of a folder to the zip file
     * @param reportName the name of the folder
     * @param file The folder represented file
     * @param manifest the manifest StringBuffer
     * @param rzos the ZipOutputStream representing the zip file
     */
    static private void _addFolder(String reportName, File file, 
                                     StringBuffer manifest, ZipOutputStream rzos)
    {
      // listFiles returns null when the path is not a readable directory. Only direct children are
      // added, each under "reportName" plus the separator plus the child name.
      File[] fileList = file.listFiles();
      if (fileList != null)
      {
        int index = 0;
        File newFile = null;
        for (index = 0; index < fileList.length; index++)
        {
          newFile = fileList[index];
          String fileName = reportName + BradeRexServerConstants.SEP + newFile.getName();
          _addFile(fileName, newFile, manifest, rzos);
        }
      }
    }// _addFolder
    
    /**
     * Utility method to add file to the zip file
     * @param zipEntryName the file name in archive
     * @param file the file to add
     * @param manifest the manifest StringBuffer
     * @param rzos the ZipOutputStream representing the zip file
     */
    static private void _addFile(String zipEntryName, File file, 
                                   StringBuffer manifest, ZipOutputStream rzos)
    {
      // Failures are logged and the file is skipped, so one bad file does not stop the rest of the
      // reports zip. Only files that are copied successfully reach the manifest.
      try
      {
        // create the entry and put it into the zip stream
        ZipEntry ze = new ZipEntry(zipEntryName);
        // open the input stream
        FileInputStream fis = new FileInputStream(file);
        // now copy the file into the stream
        rzos.putNextEntry(ze);
        _copyStream(fis, rzos);
        fis.close();
        //Add file to manifest
        manifest.append(file.getName());
        manifest.append(BradeRexCommonConstants.LINE_SEPARATOR);
      }
      catch(Exception e)
      {
        Debug.printStackTrace(Debug.CRITICAL, " Exception in _addFile()", e);
      }
    }// _addFile

  // Used by exportToDatabase()
  static Class defaultPlanNodeClass;

  static Class classForName(final String className) 
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // A missing class is turned into an Error, which the SANMgrException handling in
      // exportToDatabase does not catch.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


}
