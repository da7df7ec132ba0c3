package com.braderex.server;
import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.coremodeladapter.CoreModelAdapter;
import com.braderex.common.coremodeladapter.ManagedDeviceList;
import com.braderex.common.datatype.ReportsTemplate;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.Field;
import com.braderex.common.heartbeat.IPing;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.persistence.BradeRexEventStorageProvider;
import com.braderex.common.platform.Platform;
import com.braderex.common.policyengine.IRemotePolicyEngine;
import com.braderex.common.sanmgr.IPerformance;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.sanmgr.ServerPropertyBean;
import com.braderex.common.sanmgr.data.ReportInfo;
import com.braderex.common.sanmgr.data.export.ExportInfo;
import com.braderex.common.util.FileTransfer;
import com.braderex.common.util.FileUtil;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Catalog;
import com.braderex.plugsnpeers.plugs.EventCapability;
import com.braderex.server.license.LicenseManager;
import com.braderex.server.report.ReportGeneratorUtil;
import com.braderex.server.report.ReportsGenerator;
import com.braderex.server.users.ClientManager;
import com.braderex.server.users.ClientSession;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SANMgr implements ISanMgr, IPerformance, IPing, ILoginServerSide, IRemotePolicyEngine 
{

    private static final DebugTag _TAG = DebugTag.createDebugTag(
                "SANMgr", BradeRexServerConstants.SERVER_TAG);

    private ClientManager _clientManager = null;
    private UserActionLoggingProxy _userActionLoggingProxy = null;
    private _ServerPropertyBean _serverPropertyBean = null;
    private FileTransfer _fileTransfer = new FileTransfer(
            new _FileTransferBroker());
    private MEService _meService = null;
	
	public void copyDriver( long token, ExportInfo exportInfo )
    	throws SANMgrException   {
		    	
		final String methodName = "copyDriver()";
        _clientCheck( token, methodName );
        if( Platform.isWindowsPlatform() || Platform.isSunPlatform() ) {        
            //
            // Check for JRE\LIB\EXT
            //
            File extDir = new File(  BradeRexCommonConstants.JRE_DIR ) ;
            if( ! extDir.exists() ) {
                extDir = new File(  BradeRexCommonConstants.ALT_JRE_DIR  ) ;
            }             
    
            try { 
                // start a file transfer

                FileTransfer.FileTransferSession fileTransferSession=
                    _fileTransfer.beginFetch(token,
                        exportInfo.getDatabaseDriverFileTransferData(),
                        new File( 
                        	extDir.getAbsolutePath() +  BradeRexCommonConstants.SEP  
                        	+ exportInfo.getDatabaseDriverFileTransferData().getOriginalName()   ));
                File driverFile =  new File( 
                    	extDir.getAbsolutePath() +  BradeRexCommonConstants.SEP  
                    	+ exportInfo.getDatabaseDriverFileTransferData().getOriginalName()   );
                while (fileTransferSession.isActive()) {
                    //
                    // wait for the transfer to complete
                    //
                    Debug.println("fetching "
                    	 + Platform.getPlatform() 	
                         + driverFile.getName()
                         + "  " +
                        fileTransferSession.percentComplete());

                    try {
                        Thread.sleep(250);
                    }
                    catch (Exception ex) {
                        Debug.printStackTrace(
                            Debug.CRITICAL,"Interrupted sleep while fetching "
                                + driverFile.getName());
                    }
                }
            }
            catch( Throwable th ) {
                Debug.printStackTrace(
                        Debug.CRITICAL, "Failed " + methodName, th );
                throw new SANMgrException( "Failed " + methodName, th);
            }
        }
        else if( Platform.isLinuxPlatform() ) {
            //
            // Check for JRE/LIB/EXT
            //
            File extDir = new File(  BradeRexCommonConstants.UNIX_JRE_DIR ) ;
            extDir = new File(  BradeRexCommonConstants.UNIX_JRE_DIR);
            try { 
                // start a file transfer

                FileTransfer.FileTransferSession fileTransferSession=
                    _fileTransfer.beginFetch(token,
                        exportInfo.getDatabaseDriverFileTransferData(),
                        new File( 
                        	extDir.getAbsolutePath() +  BradeRexCommonConstants.SEP  + 
                        	exportInfo.getDatabaseDriverFileTransferData().getOriginalName()   ));
                File driverFile =  new File( 
                    	extDir.getAbsolutePath() +  BradeRexCommonConstants.SEP  
                    	+ exportInfo.getDatabaseDriverFileTransferData().getOriginalName()   );
                while (fileTransferSession.isActive()) {
                    //
                    // wait for the transfer to complete
                    //
                    Debug.println("fetching "
                    	 + Platform.getPlatform() 	
                         + driverFile.getName()
                         + "  " +
                        fileTransferSession.percentComplete());

                    try {
                        Thread.sleep(250);
                    }
                    catch (Exception ex) {
                        Debug.printStackTrace(
                            Debug.CRITICAL,"Interrupted sleep while fetching "
                                + driverFile.getName());
                    }
                }
            }
            catch( Throwable th ) {
                Debug.printStackTrace(
                        Debug.CRITICAL, "Failed " + methodName, th );
                throw new SANMgrException( "Failed " + methodName, th);
            }            
        }
        else if( Platform.isAIXPlatform() ) {        
            //
            // Check for JRE\LIB\EXT
            //
            File extDir = new File(  BradeRexCommonConstants.AIX_JRE_DIR ) ;
            if( ! extDir.exists() ) {
                extDir = new File(  BradeRexCommonConstants.ALT_AIX_JRE_DIR  ) ;
            }             
    
            try { 
                // start a file transfer

                FileTransfer.FileTransferSession fileTransferSession=
                    _fileTransfer.beginFetch(token,
                        exportInfo.getDatabaseDriverFileTransferData(),
                        new File( 
                        	extDir.getAbsolutePath() +  BradeRexCommonConstants.SEP  
                        	+ exportInfo.getDatabaseDriverFileTransferData().getOriginalName()   ));
                File driverFile =  new File( 
                    	extDir.getAbsolutePath() +  BradeRexCommonConstants.SEP  
                    	+ exportInfo.getDatabaseDriverFileTransferData().getOriginalName()   );
                while (fileTransferSession.isActive()) {
                    //
                    // wait for the transfer to complete
                    //
                    Debug.println("fetching "
                    	 + Platform.getPlatform() 	
                         + driverFile.getName()
                         + "  " +
                        fileTransferSession.percentComplete());

                    try {
                        Thread.sleep(250);
                    }
                    catch (Exception ex) {
                        Debug.printStackTrace(
                            Debug.CRITICAL,"Interrupted sleep while fetching "
                                + driverFile.getName());
                    }
                }
            }
            catch( Throwable th ) {
                Debug.printStackTrace(
                        Debug.CRITICAL, "Failed " + methodName, th );
                throw new SANMgrException( "Failed " + methodName, th);
            }            
        }
        else if( Platform.isHPUXPlatform() ) {
            //
            // Check for JRE/LIB/EXT
            //
            File extDir = new File(  BradeRexCommonConstants.HPUX_JRE_DIR ) ;
        
            try { 
                extDir = new File(  BradeRexCommonConstants.HPUX_JRE_DIR);
                if (!extDir.exists()) {
                    if (!extDir.mkdirs()) {
                        throw new SANMgrException("Failed to create ext dir for driver"
                                             + extDir.getAbsolutePath() );
                    }
                }

                // start a file transfer

                FileTransfer.FileTransferSession fileTransferSession=
                    _fileTransfer.beginFetch(token,
                            exportInfo.getDatabaseDriverFileTransferData(),
                            new File( 
                            	extDir.getAbsolutePath() +  BradeRexCommonConstants.SEP  + 
                            	exportInfo.getDatabaseDriverFileTransferData().getOriginalName()   ));
                    File driverFile =  new File( 
                        	extDir.getAbsolutePath() +  BradeRexCommonConstants.SEP  
                        	+ exportInfo.getDatabaseDriverFileTransferData().getOriginalName()   );
                while (fileTransferSession.isActive()) {
                    Debug.println("fetching "
                    	 + Platform.getPlatform() 	
                         + driverFile.getName()
                         + "  " +
                        fileTransferSession.percentComplete());

                    try {
                        Thread.sleep(250);
                    }
                    catch (Exception ex) {
                        Debug.printStackTrace(
                            Debug.CRITICAL,"Interrupted sleep while fetching "
                                + driverFile.getName());
                    }
                }
            }
            catch( Throwable th ) {
                Debug.printStackTrace(
                        Debug.CRITICAL, "Failed " + methodName, th );
                throw new SANMgrException( "Failed " + methodName, th);
            }            
        }
		
	}
	
	public HashMap getFilesList(long token, String folderPath) throws SANMgrException {
        
        String folderName = null;
        HashMap hashMap = new HashMap();
        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "trying SANMgr getFileList()  " + token + folderPath);
        try {
            folderName = 
                BradeRexServerConstants.SERVER_DIRECTORY + BradeRexServerConstants.SEP + folderPath;  
            Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "SANMgr getFileList() folderName " + folderName);      
            File file = new File(folderName);
            File serverDir = new File(BradeRexServerConstants.SERVER_DIRECTORY);
            if (!file.getCanonicalFile().equals(serverDir.getCanonicalFile())
                    && !_isWithin(serverDir, file)) {
                throw new SANMgrException("Folder is outside the server directory: " + folderPath);
            }
            Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "SANMgr getFileList() folder path " + file.getAbsolutePath());      
            if ( file != null) {
              File[] files = file.listFiles();
              if (files != null) {
                  for (int i= 0 ; i < files.length ; i++) { 
                      if (files[i].isDirectory()){
                          hashMap.put(files[i].getName(), new Boolean(true));
                      }
                      else {
                          hashMap.put(files[i].getName(), new Long(files[i].length()));
                      }
                  }         
              }          
            }
        }
        catch (Exception e) {
            throw new SANMgrException("Cannot get the reports folder structure", e); 
        }
        Debug.println(Debug.INFORMATIONAL, _TAG, "Returning: " + hashMap);
        return hashMap;
    }
	
	public ArrayList getReportsTemplateList(long clientToken, boolean isSAN) throws SANMgrException {
	    
	    final String methodName = "getReportsTemplateList()";
        _clientCheck(clientToken, methodName);
	    ArrayList templatesList = new ArrayList();	

	    _clientManager.getClientSession( clientToken );
	    
	    try {	        
	        if (isSAN) {
    	        templatesList.add(ReportsTemplate.DEVICE_LIST.toString());
    	        templatesList.add(ReportsTemplate.OPERATING_STATUS_CHANGE.toString());
                if (LicenseManager.getInstance().getLicenseInfo().isPerformanceEnabled()) {
                    templatesList.add(ReportsTemplate.PERFORMANCE.toString());
                }
    	        templatesList.add(ReportsTemplate.PHYSICAL_MAP.toString());    	        
    	        templatesList.add(ReportsTemplate.PORT_USAGE.toString());
    	     }
    	    else {
    	        templatesList.add(ReportsTemplate.DEVICE_LIST.toString());
                templatesList.add(ReportsTemplate.PHYSICAL_MAP.toString());    	        
                templatesList.add(ReportsTemplate.PORT_USAGE.toString());
    	    }
	        return templatesList;
	    }
	    catch (Exception e) {
	        throw new SANMgrException("Error in generating reports " ,e);
	    }
	}
	
	public void generateReports(long clientToken, ReportInfo info) throws RemoteException, SANMgrException {
	    
	    final String methodName = "generateReports()";
	    _clientCheck(clientToken, methodName);
	    
	    ClientSession cs = _clientManager.getClientSession( clientToken );
	    try {
	        if (cs != null) { 
	            generateReportsForClient(cs, info);
	        }
	    }
	    catch (Exception ex) {
            ex.printStackTrace();
            SANMgrException smex = new SANMgrException("Error in generating reports " ,ex);
            smex.snapshot();
            throw smex;
	    }
	   
	}
	
	public void generateReportsForClient(ClientSession cs, ReportInfo info) throws SANMgrException {
	    try {
	        ManagedDeviceList mdl = null;
	        try{
	            IMEService meService = _meService.snapshot();
		        CoreModelAdapter cma = new CoreModelAdapter(meService,
		            null, null, true, true);
		        cma.setView(info.getView());
		        mdl = cma.getManagedDeviceList();
	        }catch(Exception exx){
	            Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.REPORTS_TAG, "Could not make a new CoreModelAdapter", exx );
                throw new SANMgrException(exx);
	        }
	        List eiList = null;
	        if (info.getSelectedList().contains(ReportsTemplate.OPERATING_STATUS_CHANGE.toString())) {
	            long oneMonth = 2592000000l;
	            long sinceEpoch = System.currentTimeMillis() - oneMonth;        
	                   
	            //events of the last thirty days
	            Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "Getting event entries since: " + ReportGeneratorUtil.getDate(sinceEpoch, 30));
	            BradeRexEventStorageProvider.EventInfoForReportsWrapper wrapper = (BradeRexEventStorageProvider.EventInfoForReportsWrapper) PersistenceEngine.getEngine().restore(BradeRexEventStorageProvider.getQueryForReports(sinceEpoch),  BradeRexEventStorageProvider.EventInfoForReportsWrapper.class, true);
	            eiList = wrapper.getInfoList();
	            Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "Got eventInfoList: "+eiList);
	        }
	        String HTML_FILE_NAME = cs.getUser().getID() +"_"+System.currentTimeMillis()+".html";
	        
	        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "SANMgr Calling Reports Generator" );
            ReportsGenerator generator = new ReportsGenerator(cs.getClientToken(), mdl, info, _meService, eiList, _fileTransfer, getServerProperties(), HTML_FILE_NAME);
            generator.generate();
            List frmInfoList = new ArrayList();
            frmInfoList.add(new Field("IP", cs.getIP()));
            frmInfoList.add(new Field("Source", cs.getUser().getName()));
            _logReportAction(frmInfoList, info, EventType.USER_ACTION);
        }
        catch (Exception ex) {
           throw new SANMgrException("Error in generating reports " ,ex);
        }
	}
	
	public void generateReportsForPolicyEngine(ReportInfo info, Object id) throws SANMgrException {
        try {
            ManagedDeviceList mdl = null;
            try{
                IMEService meService = _meService.snapshot();
                CoreModelAdapter cma = new CoreModelAdapter(meService, null, null, true, true);
                mdl = cma.getManagedDeviceList();
            }catch(Exception exx){
                Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.REPORTS_TAG, "Could not make a new CoreModelAdapter", exx );
                throw new SANMgrException(exx);
            }
            List eiList = null;
            if (info.getSelectedList().contains(ReportsTemplate.OPERATING_STATUS_CHANGE.toString())) {
                long oneMonth = 2592000000l;
                long sinceEpoch = System.currentTimeMillis() - oneMonth;        
                       
                //events of the last thirty days
                Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "Getting event entries since: " + ReportGeneratorUtil.getDate(sinceEpoch, 30));
                BradeRexEventStorageProvider.EventInfoForReportsWrapper wrapper = (BradeRexEventStorageProvider.EventInfoForReportsWrapper) PersistenceEngine.getEngine().restore(BradeRexEventStorageProvider.getQueryForReports(sinceEpoch),  BradeRexEventStorageProvider.EventInfoForReportsWrapper.class, true);
                eiList = wrapper.getInfoList();
                Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "Got eventInfoList: "+eiList);
            }
            String HTML_FILE_NAME = info.getReportName()+"_"+System.currentTimeMillis()+".html";
            ReportsGenerator generator = new ReportsGenerator(mdl, info, _meService, eiList, getServerProperties(), HTML_FILE_NAME);
            generator.generate();
            List frmInfoList = new ArrayList();
            frmInfoList.add(new Field("IP", ((ServerPropertyBean)_serverPropertyBean).get("IP")));
            frmInfoList.add(new Field("Source", "Policy "+id));
            _logReportAction(frmInfoList, info, EventType.POLICY_TRIGGER);
        }
        catch (Exception ex) {
           throw new SANMgrException("Error in generating reports " ,ex);
        }
    }
	
	//log user action of generating reports
    private void _logReportAction(List frmInfoList, ReportInfo info, EventType et) throws SANMgrException {
        List actionlist = info.getSelectedList();
        StringBuffer actionsSB = new StringBuffer();
        Iterator iter = actionlist.iterator();
        while ( iter.hasNext()) {
            String name = (String) iter.next();
            actionsSB.append(name);
            if ( iter.hasNext()) {
                actionsSB.append(", ");
            }
        }
        _userActionLoggingProxy.logAction( "generateReports", new Object[] { actionsSB.toString() }, frmInfoList, et, EventLevel.INFORMATIONAL );
    }

    private static boolean _isWithin(File baseDir, File file) throws IOException {
        String base = baseDir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
	
	public void deleteReport(long clientToken, List fileList) throws SANMgrException{

        File file;
        String fileName;
        try {
	        for (int i=0; i < fileList.size(); i++) {
	          fileName = (String) fileList.get(i);
	          file = new File(
	              BradeRexServerConstants.REPORT_FOLDER
	              + BradeRexServerConstants.SEP
	              + fileName
	              );
	          if (!_isWithin(new File(BradeRexServerConstants.REPORT_FOLDER), file)) {
	              throw new SANMgrException("Report is outside the report folder: " + fileName);
	          }
              if (file.exists()) {
            	String name = FileUtil.baseName(file.getAbsolutePath());
            	file.delete();
            	File delFile = new File(
          	              BradeRexServerConstants.REPORT_FOLDER
          	              + BradeRexServerConstants.SEP
          	              + name);
            	if (delFile.exists()) {
            		File[] filelist = delFile.listFiles();
            		for (int j=0; j< filelist.length; j++) {
            			filelist[j].delete();
            		}
            		delFile.delete();
            	}
              }
	        }
        }
        catch (Exception e) {
            throw new SANMgrException("Cannot delete the reports", e);
        }
	}
	
	public String getReport(long clientToken, String fileName) throws SANMgrException {

        File file;
        BufferedReader in = null;
        String htmlprint = new String();
        try {
        	file = new File(
                    BradeRexServerConstants.REPORT_FOLDER
                    + BradeRexServerConstants.SEP
                    + fileName
                    );
        	if (!_isWithin(new File(BradeRexServerConstants.REPORT_FOLDER), file)) {
        		throw new SANMgrException("Report is outside the report folder: " + fileName);
        	}
        	in = new BufferedReader(new FileReader(file));
        	String str;
        	str = in.readLine();
        	while(str != null){
        		htmlprint = htmlprint + str;
        		str = in.readLine();
        	}
        	in.close();
        }
        catch (Exception e) {
            throw new SANMgrException("Cannot get the report ", e);
        }
        return htmlprint;
	}
	
	public Capability[] getEventCapabilities(long clientToken) throws RemoteException, SANMgrException {
	    
	    final String methodName = "getEventCapabilities()";
        _clientCheck( clientToken, methodName );

        return Catalog.getInstance().listCapabilities(EventCapability.class).capas;
	
	}
}
