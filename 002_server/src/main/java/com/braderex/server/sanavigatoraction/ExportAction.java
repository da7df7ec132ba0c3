/*
 * Defines the parameters, screen layouts and server-side execution for three export actions: to
 * disk, by email and to a database. getDefinition picks one of three factories by group name. Each
 * factory gathers FieldDefinitions into a FieldDefinitionGroup and attaches a layout string from
 * the matching _get...UIHints method. At run time, executeExport dispatches on the group's name to
 * a private executor. That executor reads the filled-in values through ActionUtil.getValue, builds
 * an ExportInfo and hands it to SANMgr. The executors catch and log their own exceptions, so a
 * recognised group always makes executeExport return true.
 */
package com.braderex.server.sanavigatoraction;

import com.braderex.common.datatype.DataType;
import com.braderex.common.datatype.ExportInfoType;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.sanmgr.data.export.ExportInfo;
import com.braderex.common.sanmgr.data.export.GuidMap;
import com.braderex.common.sanutil.SwitchSelectorUtil;
import com.braderex.server.SANMgr;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.server.util.SanHandler;

import java.io.File;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Static-only holder. Every member is static and the private constructor blocks instances, so
 * callers use the class name directly.
 */
public final class ExportAction
{
    /**
     * Shared tag for every CRITICAL stack trace logged in this class, so all failures here show up
     * under one source.
     */
    private static final DebugTag _TAG =
        DebugTag.createDebugTag( "ExportAction", null );

    private static FieldDefinitionGroup _definition = null;
    public static final String SECONDS_FIELD_NAME = "Seconds";
    public static final String MINUTES_FIELD_NAME = "Minutes";
    public static final String HOURS_FIELD_NAME = "Hours";

    /**
     * Group names. getDefinition and executeExport compare against these with case-sensitive
     * equals, so the name stored in a group must match exactly or the group is rejected.
     */
    public static final String DISK_ACTION_NAME = "Disk";
    public static final String EMAIL_ACTION_NAME = "EMail";
    public static final String DATABASE_ACTION_NAME = "Database";
    
    /**
     * Field keys. Each FieldDefinition is created under one of these names, and the executors pass
     * the same constant to ActionUtil.getValue, so changing a value changes both the definition
     * and the lookup together.
     */
    public static final String FILES = "Files";
    public static final String GUID_MAP = "Switches";
    public static final String MESSAGE_BODY = "Message";
    public static final String FROM_ADDRESS = "From";
    public static final String TO_ADDRESSES = "To";
    public static final String SUBJECT = "Subject";
    public static final String DATABASE_HOST_IP = "Host IP";
    public static final String DATABASE_PORT = "Port";
    public static final String DATABASE_DRIVER = "DB Driver";
    public static final String DATABASE_USER_ID = "User ID";
    public static final String DATABASE_PASSWORD = "Password";
    
    /**
     * Passed as the first argument of ActionUtil.getValue in most lookups; the disk path and some
     * lookups pass the literal "Export Action", which is the same text.
     */
    public static final String ACTION_NAME = "Export Action";
    
    /**
     * Blocks instantiation; the class only carries static factories and executors.
     */
    private ExportAction(){ }
    
    /** 
     * a factory method for FieldDefinitionGroup
     * 
     * @param fieldDefinitionGroupName can be "Disk" or "EMail" or "Database"
     * @return FieldDefinitionGroup null if the name is not known
     * 
     */

    static FieldDefinitionGroup getDefinition( String fieldDefinitionGroupName )
    {
        // equals is called on the argument, so a null name throws NullPointerException instead of
        // returning null. Each call builds a new group; nothing is cached between calls.
        if ( fieldDefinitionGroupName.equals( ExportAction.DISK_ACTION_NAME ) )
        {
            return ExportAction.getDiskDefinition();
        }
        else if ( fieldDefinitionGroupName.equals( ExportAction.EMAIL_ACTION_NAME ) )
        {
            return ExportAction.getEMailDefinition();
        }
        else if ( fieldDefinitionGroupName.equals( ExportAction.DATABASE_ACTION_NAME ) )
        {
            return ExportAction.getDatabaseDefinition();
        }
        else
        {
            return null;
        }
    }
    
    /**
     * static factory method
     */
    static FieldDefinitionGroup getDiskDefinition()
    {
        // Stays null only until the group is built below; the method never returns null.
        FieldDefinitionGroup definition = null;

        // Insertion order here is the order in which the fields are handed to the group.
        java.util.Collection fieldDefs = new java.util.ArrayList();
        
        // If a FieldDefinition constructor throws, the remaining adds are skipped. The group below
        // is still built with whatever fields were added so far, so a caller can get a partial
        // group rather than null.
        try
        {              
            // Holds the names of the file categories chosen by the user. _getExportInfo compares
            // each entry with the ExportInfoType names to decide what to export.
            fieldDefs.add(
                new FieldDefinition(
                    ExportAction.FILES, 
                    "Files to be exported", 
                    DataType.STRING_ARRAY, 
                    null ) );            
                
            // Switch selection. It is only read at execution time when performance data is among
            // the chosen files.
            fieldDefs.add(
                new FieldDefinition(
                    ExportAction.GUID_MAP, 
                    "Switches to be exported", 
                    DataType.SWITCHMAP, 
                    null ) );
        }
        catch( Exception ex )
        {
            Debug.printStackTrace( Debug.CRITICAL,
                                   _TAG,
                                   "Failed to create FieldDefinition for Disk",
                                   ex );
        }

        // The name given here is the one executeExport later dispatches on, so it must stay
        // DISK_ACTION_NAME.
        definition = new FieldDefinitionGroup(
            ExportAction.DISK_ACTION_NAME, 
            "Export to Disk", 
            fieldDefs,
            ExportAction._getDiskUIHints() );

        return definition;
    }

    /**
     * static factory method
     */
    static FieldDefinitionGroup getEMailDefinition()
    {
        FieldDefinitionGroup definition = null;

        java.util.Collection fieldDefs = new java.util.ArrayList();
        
        try
        {            
            // The email group repeats the Files and Switches fields of the disk group and then
            // adds four mail fields.
            fieldDefs.add(
                new FieldDefinition(
                    ExportAction.FILES, 
                    "Files to be exported", 
                    DataType.STRING_ARRAY, 
                    null ) );
                
            fieldDefs.add(
                new FieldDefinition(
                    ExportAction.GUID_MAP, 
                    "Switches to be exported", 
                    DataType.SWITCHMAP, 
                    null ) );                

            // The recipients arrive as one string. _executeEMailExport splits it on ';' and
            // newlines, so several recipients fit in this single field.
            fieldDefs.add(
                new FieldDefinition(
                    ExportAction.TO_ADDRESSES, 
                    "The email recipient", 
                    DataType.STRING, 
                    null ) );
                
            // An empty subject is allowed at execution, because a null value is replaced there by
            // an empty string.
            fieldDefs.add(
                new FieldDefinition(
                    ExportAction.SUBJECT, 
                    "Title of the email", 
                    DataType.STRING, 
                    null ) );

            fieldDefs.add(
                new FieldDefinition(
                    ExportAction.FROM_ADDRESS , 
                    "The sender", 
                    DataType.STRING, 
                    null ) );

            fieldDefs.add(
                new FieldDefinition(
                    ExportAction.MESSAGE_BODY, 
                    "The email message body", 
                    DataType.STRING, 
                    null ) );                

        }
        catch( Exception ex )
        {
            Debug.printStackTrace( Debug.CRITICAL,
                                   _TAG,
                                   "Failed to create FieldDefinition for EMail",
                                   ex );
        }

        // Pairs the email fields with the email layout. The name must stay EMAIL_ACTION_NAME for
        // dispatch.
        definition = new FieldDefinitionGroup(
            ExportAction.EMAIL_ACTION_NAME, 
            "Export to EMail", 
            fieldDefs,
            ExportAction._getEMailUIHints() );

        return definition;
    }
    
    /**
     * static factory method
     */
    static FieldDefinitionGroup getDatabaseDefinition()
    {
        // Same pattern as the disk factory, with the five connection fields added after Files and
        // Switches.
        FieldDefinitionGroup definition = null;

        java.util.Collection fieldDefs = new java.util.ArrayList();
        
        try
        {
            fieldDefs.add(
                new FieldDefinition(
                    ExportAction.FILES, 
                    "Files to be exported", 
                    DataType.STRING_ARRAY, 
                    null ) );
                
            fieldDefs.add(
                new FieldDefinition(
                    ExportAction.GUID_MAP, 
                    "Switches to be exported", 
                    DataType.SWITCHMAP, 
                    null ) );                

            fieldDefs.add(
                new FieldDefinition(
                    ExportAction.DATABASE_HOST_IP, 
                    "Database Host IP Address", 
                    DataType.STRING, 
                    null ) );
            
            // The port is kept as a string and passed through unparsed to
            // ExportInfo.setConnectionParameters.
            fieldDefs.add(
                new FieldDefinition(
                    ExportAction.DATABASE_PORT, 
                    "Database Host Port", 
                    DataType.STRING, 
                    null ) );

            fieldDefs.add(
                new FieldDefinition(
                    ExportAction.DATABASE_DRIVER, 
                    "Database Driver", 
                    DataType.STRING, 
                    null ) );
            
            fieldDefs.add(
                new FieldDefinition(
                    ExportAction.DATABASE_USER_ID, 
                    "Database User ID", 
                    DataType.STRING, 
                    null ) );                                                                                
            
            // Stored as a plain STRING field like the others. The layout shows it in a
            // password-style input, but the definition itself does not mark it differently.
            fieldDefs.add(
                new FieldDefinition(
                    ExportAction.DATABASE_PASSWORD, 
                    "Database Password", 
                    DataType.STRING, 
                    null ) );                                                                            
        }
        catch( Exception ex )
        {
            Debug.printStackTrace( Debug.CRITICAL,
                                   _TAG,
                                   "Failed to create FieldDefinition for EMail",
                                   ex );
        }

        // The name must stay DATABASE_ACTION_NAME for executeExport to route this group to
        // _executeDatabaseExport.
        definition = new FieldDefinitionGroup(
            ExportAction.DATABASE_ACTION_NAME, 
            "Export to Database", 
            fieldDefs,
            ExportAction._getDatabaseUIHints() );

        return definition;
    }

    /**
     * Execution in the server.  Runs the disk, email or database export
     * described by the given FieldDefinitionGroup.
     *
     * @param sanMgr - where to get SAN information
     * @param fdg - FieldDefinitionGroup to be processed for this action
     *
     * @throws IllegalParameterException if fdg is null or has an unknown name
     *
     * @return true
     */

    public static boolean executeExport(
        SANMgr sanMgr, FieldDefinitionGroup fdg ) throws IllegalParameterException
    {
        // Checked first, because the dispatch below calls fdg.getName() and would otherwise fail
        // with NullPointerException instead of the declared exception.
        if ( fdg == null )
        {
            throw new IllegalParameterException(
                "ExportAction executeExport() passed null FieldDefinitionGroup" );
        }

        // Dispatch is on the group name alone, compared with equals on the returned name. A group
        // whose name is null throws NullPointerException here.
        if ( fdg.getName().equals( ExportAction.DISK_ACTION_NAME ) )
        {
            // Each executor catches its own exceptions, so a failed export is only logged and does
            // not reach the caller.
            ExportAction._executeDiskExport( sanMgr, fdg );
        }
        else if ( fdg.getName().equals( ExportAction.EMAIL_ACTION_NAME ) )
        {
            ExportAction._executeEMailExport( sanMgr, fdg );
        }
        else if ( fdg.getName().equals( ExportAction.DATABASE_ACTION_NAME ) )
        {
            ExportAction._executeDatabaseExport( sanMgr, fdg );
        }
        else
        {
            // Only names other than the three known ones reach this branch, and they are reported
            // to the caller.
            throw new IllegalParameterException(
                "ExportAction encountered FieldDefinitionGroup " + fdg.getName() );             
        }
            
        // Reached after any of the three executors, whether or not the export itself succeeded.
        return true;
    }
    
    /**
     * Builds the ExportInfo shared by the disk and database paths; the mail arguments are left
     * null. It returns null if anything inside throws, including a null filesList. Example: a list
     * holding the PERFORMANCE_DATA and REPORTS names sets exportPerf and exportReports, leaves
     * exportSANFiles false, and ignores any unrecognised entries.
     */
    private static ExportInfo _getExportInfo( 
        SANMgr sanMgr, String [] filesList, String actionName, FieldDefinitionGroup fdg )        
    {
        ExportInfo info = null;
        
        try
        {
            boolean exportPerf = false;
            boolean exportReports = false;
            boolean exportSANFiles = false;
        
            // Entries are matched with equals against the toString of each ExportInfoType.
            // Duplicates only set the same flag again, and order does not matter.
            for ( int i = 0; i < filesList.length; i++ )
            {
                if ( filesList[i].equals( ExportInfoType.PERFORMANCE_DATA.toString() ) )
                {
                    exportPerf = true;
                }
                else if ( filesList[i].equals( ExportInfoType.SAN_FILES.toString() ) )
                {
                    exportSANFiles = true;
                }
                else if ( filesList[i].equals( ExportInfoType.REPORTS.toString() ) )
                {
                    exportReports = true;
                }
            }

            // if need to export reports, find out which ones to export
            java.util.List reportsList = new java.util.ArrayList();
            // The list starts empty, so when reports are not wanted the later toArray gives a
            // zero-length array rather than null.
            if ( exportReports )
            {
                reportsList = ExportAction.getReportsList();
            }
        
            // if need to export perf data, find out which guids to use
            HashMap perfMap = null;
            // perfMap stays null unless performance data was chosen and a switch map is present.
            if ( exportPerf )
            {
                SwitchSelectorUtil.SwitchMap map = 
                    (SwitchSelectorUtil.SwitchMap) ActionUtil.getValue( 
                        "Export Action", fdg, actionName, GUID_MAP, DataType.SWITCHMAP );
                      
                // Guarded against a missing switch selection, in which case no GUIDs are passed
                // and perfMap remains null.
                if ( map != null ) perfMap = map.toGuidMap();
            }

            // Arguments by position: current SAN, a fixed true, the GUID map, then six nulls in
            // the places where the email path passes recipients, sender, subject and message.
            // Those are followed by the SAN-files flag, the report names and two nulls.
            info = new ExportInfo(
                sanMgr.getSANInfo().getCurrentSAN(),
                true, 
                perfMap, 
                null, 
                null, 
                null, 
                null, 
                null, 
                null,
                exportSANFiles,
                (String[]) reportsList.toArray( new String[ reportsList.size() ] ),
                null,
                null);
        }
        catch( Exception ex )
        {
            // On failure info is still null, and that null is what the caller receives.
            Debug.printStackTrace( Debug.CRITICAL,
                                   _TAG,
                                   "Error in getExportInfo",
                                   ex );
        }
                       
        return info;
    }
        
    /**
     * Export to disk: reads the chosen files, builds the ExportInfo and runs it. The first
     * argument of executeExport is null and the last is false.
     */
    private static void _executeDiskExport( SANMgr sanMgr, FieldDefinitionGroup fdg )
    {
        try
        {
            // The field is looked up under DISK_ACTION_NAME; a missing value reaches
            // _getExportInfo as null and makes it return null.
            String[] filesList = (String[]) ActionUtil.getValue(
                "Export Action", fdg, DISK_ACTION_NAME, FILES, DataType.STRING_ARRAY );                
            
            // info can be null here, and it is passed on to sanMgr.executeExport as is.
            ExportInfo info =
                _getExportInfo( sanMgr, filesList, DISK_ACTION_NAME, fdg );
            
            sanMgr.executeExport( null, info, false );
        }
        catch( Exception ex )
        {
            Debug.printStackTrace( Debug.CRITICAL,
                                   _TAG,
                                   "Error in executing Disk export",
                                   ex );
        }
    }

    /**
     * Email export. It repeats the file scan of _getExportInfo instead of calling it, because the
     * mail fields must also go into the ExportInfo constructor.
     */
    private static void _executeEMailExport( SANMgr sanMgr, FieldDefinitionGroup fdg )
    {
        try
        {
            String[] filesList = (String[]) ActionUtil.getValue(
                ExportAction.ACTION_NAME, fdg, EMAIL_ACTION_NAME, FILES, DataType.STRING_ARRAY );                

            // Same three flags and same matching rules as in _getExportInfo.
            boolean exportPerf = false;
            boolean exportReports = false;
            boolean exportSANFiles = false;

            for ( int i = 0; i < filesList.length; i++ )
            {
                if ( filesList[i].equals( ExportInfoType.PERFORMANCE_DATA.toString() ) )
                {
                    exportPerf = true;
                }
                else if ( filesList[i].equals( ExportInfoType.SAN_FILES.toString() ) )
                {
                    exportSANFiles = true;
                }
                else if ( filesList[i].equals( ExportInfoType.REPORTS.toString() ) )
                {
                    exportReports = true;
                }
            }
        

            // The sender and recipients are used as returned, with no default. A null To value
            // fails when the tokenizer below is created, and the export is then skipped by the
            // catch.
            String fromAddress = (String) ActionUtil.getValue(
                ExportAction.ACTION_NAME, fdg, ExportAction.EMAIL_ACTION_NAME, ExportAction.FROM_ADDRESS, DataType.STRING );
            String toAddress = (String) ActionUtil.getValue(
                ExportAction.ACTION_NAME, fdg, ExportAction.EMAIL_ACTION_NAME, ExportAction.TO_ADDRESSES, DataType.STRING );
            String subject = (String) ActionUtil.getValue(
                ExportAction.ACTION_NAME, fdg, ExportAction.EMAIL_ACTION_NAME, ExportAction.SUBJECT, DataType.STRING );
            // A missing subject becomes an empty string, so ExportInfo never gets a null subject.
            if ( subject == null ) subject = "";
            String message = (String) ActionUtil.getValue(
                ExportAction.ACTION_NAME, fdg, ExportAction.EMAIL_ACTION_NAME, ExportAction.MESSAGE_BODY, DataType.STRING );
            // A missing message body is defaulted the same way.
            if ( message == null ) message = "";

            // recipients are separated by ';' or newlines
            java.util.List mailRecipients = new java.util.ArrayList();
            // Splits on ';' and newline characters. StringTokenizer already skips runs of
            // delimiters, so "a;;b\nc" gives the tokens a, b and c.
            StringTokenizer st = new java.util.StringTokenizer( toAddress, ";\n" );
            
            while ( st.hasMoreTokens() )
            {
                // Trimming removes spaces around each recipient, so "a; b" gives "a" and "b".
                String token = st.nextToken().trim();
                // A token of only spaces, such as the middle part of "a; ;b", is empty after
                // trimming and is dropped instead of becoming a blank recipient.
                if ( token.length() > 0 )
                {
                    mailRecipients.add( token );
                }
            }
            
            // if need to export reports, find out which ones to export
            java.util.List reportsList = new java.util.ArrayList();
            // As in _getExportInfo, every regular file in the report folder is exported when
            // reports are chosen.
            if ( exportReports )
            {
                reportsList = ExportAction.getReportsList();
            }
        
            // if need to export perf data, find out which guids to use
            HashMap perfMap = null;
            if ( exportPerf )
            {
                SwitchSelectorUtil.SwitchMap map = 
                    (SwitchSelectorUtil.SwitchMap) ActionUtil.getValue( 
                        ExportAction.ACTION_NAME, fdg, ExportAction.EMAIL_ACTION_NAME, ExportAction.GUID_MAP, DataType.SWITCHMAP );
                      
                // The SwitchMap is converted to the GUID map form that ExportInfo expects for
                // performance data.
                perfMap = map.toGuidMap();
            }
            
            // Same layout as in _getExportInfo, but the recipient list, sender, subject and
            // message fill positions four to seven.
            ExportInfo info = new ExportInfo(
                sanMgr.getSANInfo().getCurrentSAN(),
                true, 
                perfMap, 
                mailRecipients, 
                fromAddress, 
                subject, 
                message, 
                null, 
                null,
                exportSANFiles,
                (String[]) reportsList.toArray( new String[ reportsList.size() ] ),
                null,
                null);

            // Same call form as the disk path. The mail details travel inside info.
            sanMgr.executeExport( null, info, false );
        }
        catch( Exception ex )
        {
            Debug.printStackTrace( Debug.CRITICAL,
                                   _TAG,
                                   "Error in executing EMail export",
                                   ex );
        }
    }

    // get a list of the reports files
    private static java.util.List getReportsList()
    {
        java.util.List reportsList = new java.util.ArrayList();
        // The folder path is taken as given, so a relative path resolves against the server's
        // working directory.
        File file = new File( BradeRexServerConstants.REPORT_FOLDER );

        if ( file != null )
        {
            // listFiles returns null when the path is missing or is not a folder; that case falls
            // through to the empty list.
            File [] fileList = file.listFiles();

            if ( fileList != null )
            {
                for ( int i = 0; i < fileList.length; i++ )
                {
                    // The names come in the order listFiles returns them, which File does not
                    // guarantee.
                    if ( ! fileList[i].isDirectory() ) reportsList.add( fileList[i].getName() );                    
                }

                return reportsList;
            }
        }
            
        return reportsList;
    }
    
    /**
     * Returns the GUID map held by the SanHandler singleton, built from the whole SAN rather than
     * from a user's switch selection.
     */
    private static java.util.HashMap getPerfMap()
    {
        GuidMap guidMap = SanHandler.getInstance().getGuidMap();
        return guidMap.getGuidMap();
    }
    
    /**
     * Database export. It names a new database after the server, the policy and the current time,
     * reads the five connection fields and runs the export through executeDatabaseExport.
     */
    private static void _executeDatabaseExport( SANMgr sanMgr, FieldDefinitionGroup fdg )
    {        
        try
        {
            // "PolicyID" is not among the fields getDatabaseDefinition adds, so the group must
            // carry it by run time. If it does not, the failure is caught below and no export
            // runs.
            FieldDefinition fieldDefinition = fdg.getFieldDefinition("PolicyID");
            Object id = fieldDefinition.getValue();

            // database name: <server>_Policy_<id>_<timestamp>
            long timestamp = System.currentTimeMillis();
            // The pattern gives a month abbreviation, two-digit day and year, then a 24-hour time
            // to the second. Month names follow the default locale and the time uses the default
            // time zone.
            java.text.SimpleDateFormat newFormat = new java.text.SimpleDateFormat("MMMddyy_HHmmss");
            StringBuffer sb = new StringBuffer();
            // Gives, for server srv1 and policy 7, "srv1_Policy_7_" followed by the formatted
            // time. Two exports of the same policy within one second get the same name. A null id
            // fails at toString.
            sb.append(sanMgr.getServerName()).append("_").append("Policy_").append(id.toString()).append("_");
            sb.append(newFormat.format(new java.util.Date(timestamp)));
            
            // The name is built before the connection fields are read, so it is fixed even if
            // later lookups fail.
            String dbName = sb.toString();
            
            String host = (String) ActionUtil.getValue(
                ExportAction.ACTION_NAME, fdg, ExportAction.DATABASE_ACTION_NAME, ExportAction.DATABASE_HOST_IP, DataType.STRING );
            String port = (String) ActionUtil.getValue(
                ExportAction.ACTION_NAME, fdg, ExportAction.DATABASE_ACTION_NAME, ExportAction.DATABASE_PORT, DataType.STRING );
            String driver = (String) ActionUtil.getValue(
                ExportAction.ACTION_NAME, fdg, ExportAction.DATABASE_ACTION_NAME, ExportAction.DATABASE_DRIVER, DataType.STRING );
            String user = (String) ActionUtil.getValue(
                ExportAction.ACTION_NAME, fdg, ExportAction.DATABASE_ACTION_NAME, ExportAction.DATABASE_USER_ID, DataType.STRING );
            String password = (String) ActionUtil.getValue(
                ExportAction.ACTION_NAME, fdg, ExportAction.DATABASE_ACTION_NAME, ExportAction.DATABASE_PASSWORD, DataType.STRING );

            // The Files lookup and _getExportInfo follow the same rules as the disk path.
            String[] filesList = (String[]) ActionUtil.getValue(
                "Export Action", fdg, DATABASE_ACTION_NAME, FILES, DataType.STRING_ARRAY );                
            
            ExportInfo info =
                _getExportInfo( sanMgr, filesList, DATABASE_ACTION_NAME, fdg );

            // Connection settings can only be attached to a built ExportInfo. When _getExportInfo
            // fails, a null info still goes on to executeDatabaseExport.
            if ( info != null )
            {
                info.setConnectionParameters( host, port, driver, user, password );
            }
            
            // Unlike the disk and email paths, this uses a dedicated SANMgr method that also
            // receives the generated database name.
            sanMgr.executeDatabaseExport( info, dbName);
        }
        catch( Exception ex )
        {
            Debug.printStackTrace( Debug.CRITICAL,
                                   _TAG,
                                   "Error in exporting to database ",
                                   ex );
        }
    }

    
    
    
    /**
     * return the ui hints as a String
     */
    private static String _getDiskUIHints()
    {
        // Each call builds a new string; nothing is cached, and each getDiskDefinition call
        // rebuilds it.
        StringBuffer sb = new StringBuffer();
        
        sb.append( "<!--" );
        sb.append( " ExportParam" );
        sb.append( " Copyright (c) 2002, Example Systems Corp. All Rights Reserved." );
        sb.append( "-->" );
        sb.append( "" );
        sb.append( "<xul>" );
        sb.append( "\t<view class=\"com.braderex.newclient.view.policyengine.PolicyParameterView\" id=\"policy.exportDiskParam.view\">" );
        sb.append( "\t\t<controller class=\"com.braderex.newclient.controller.policyengine.PolicyParameterController\" id=\"policy.exportDiskParam.controller\"></controller>" );    
        sb.append( "\t\t<gridbagtable background=\"TableHeader.background\">" );
        // The column widths and editable flags are the same in the email layout; the database
        // layout uses slightly different widths.
        sb.append( "\t\t\t<column editable=\"false\" preferredwidth=\"58\">" );
        sb.append( "\t\t\t\t<header value=\"Parameter\"></header>" );
        sb.append( "\t\t\t</column>" );
        sb.append( "\t\t\t<column editable=\"true\" preferredwidth=\"375\">" );
        sb.append( "\t\t\t\t<header value=\"Value\"></header>" );
        sb.append( "\t\t\t</column>" );
        sb.append( "\t\t\t<column editable=\"false\" preferredwidth=\"132\">" );
        sb.append( "\t\t\t\t<header value=\"Description\"></header>" );
        sb.append( "\t\t\t</column>" );
        // spanrows gives the height of a row in grid rows. The instructions cell below spans 16
        // rows and reaches down past the switch selector row.
        sb.append( "\t\t\t<row spanrows=\"4\">" );
        sb.append( "\t\t\t\t<cell labelfor=\"files\" value=\"Files\"></cell>" );
        sb.append( "\t\t\t\t<cell class=\"CheckList\" id=\"files\" >");
        // The checklist entries come from UIHintsUtil, shared by all three layouts, so the same
        // file options appear in each export type.
        sb.append( UIHintsUtil.getExportFilesXMLString() );
        sb.append( "\t\t\t\t</cell>" );        
        // Inside the attribute value, "&#10;" gives line breaks in the instructions. A raw quote
        // would end the value early.
        sb.append( "\t\t\t\t<cell spanrows=\"16\" value=\"" ); 
        sb.append( "Instructions:&#10;" );
        sb.append( "1. In the Files area, select the files you want to compress and export to &#92;&#92;BradeRex3.0&#92;Server&#92;Data&#92;Export.&#41;" );
        sb.append( "&#10;2. In the Switches area, select the switches you want to monitor." );
        sb.append( "&#10;3. Select the time periods for which you want to gather data. To apply the same checked time periods for all switches, click the Apply To All button." );
        sb.append( "&#10;4. Click Add." );
        sb.append( "&#10;5. Select other actions from the actions list at the left." );
        sb.append( "&#10;6. Click OK when the policy is finished.&#10;" ); 
        // Closes the quoted attribute value opened before "Instructions:" and then the cell
        // itself.
        sb.append( "\"></cell>" );
        sb.append( "\t\t\t</row>" );
        // The switch selector cell takes its entries from the data source named by its datasource
        // attribute.
        sb.append( "\t\t\t<row spanrows=\"12\">" );
        sb.append( "\t\t\t\t<cell labelfor=\"switchMap.id\" value=\"Switches\"></cell>" );
        sb.append( "\t\t\t\t<cell class=\"SwitchSelector\" id=\"switchMap.id\" datasource=\"switchDataSource.id\">");
        sb.append( "\t\t\t\t</cell>" );
        
        // Empty filler cells that complete the Description column of this row.
        sb.append( "\t\t\t\t<cell value=\"\"></cell>" );
        sb.append( "\t\t\t\t<cell spanrows=\"1\"></cell>" );
        sb.append( "\t\t\t</row>" );
        sb.append( "\t\t</gridbagtable>" );
        sb.append( "\t</view>" );
        sb.append( "</xul>" );

        return sb.toString();
    }

    
    /**
     * return the ui hints as a String
     */
    private static String _getEMailUIHints()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append( "<!--" );
        sb.append( " ExportParam" );
        sb.append( " Copyright (c) 2002, Example Systems Corp. All Rights Reserved." );
        sb.append( "-->" );
        sb.append( "" );
        sb.append( "<xul>" );
        sb.append( "\t<view class=\"com.braderex.newclient.view.policyengine.PolicyParameterView\" id=\"policy.exportEMailParam.view\">" );
        sb.append( "\t\t<controller class=\"com.braderex.newclient.controller.policyengine.PolicyParameterController\" id=\"policy.exportEMailParam.controller\"></controller>" );    
        sb.append( "\t\t<gridbagtable background=\"TableHeader.background\">" );
        sb.append( "\t\t\t<column editable=\"false\" preferredwidth=\"58\">" );
        sb.append( "\t\t\t\t<header value=\"Parameter\"></header>" );
        sb.append( "\t\t\t</column>" );
        sb.append( "\t\t\t<column editable=\"true\" preferredwidth=\"375\">" );
        sb.append( "\t\t\t\t<header value=\"Value\"></header>" );
        sb.append( "\t\t\t</column>" );
        sb.append( "\t\t\t<column editable=\"false\" preferredwidth=\"132\">" );
        sb.append( "\t\t\t\t<header value=\"Description\"></header>" );
        sb.append( "\t\t\t</column>" );
        sb.append( "\t\t\t<row spanrows=\"4\">" );
        sb.append( "\t\t\t\t<cell labelfor=\"files\" value=\"Files\"></cell>" );
        sb.append( "\t\t\t\t<cell class=\"CheckList\" id=\"files\" >");
        sb.append( UIHintsUtil.getExportFilesXMLString() );
        sb.append( "\t\t\t\t</cell>" );                
        // The instructions cell spans 25 rows here because it has eight steps and sits beside the
        // extra mail rows.
        sb.append( "\t\t\t\t<cell spanrows=\"25\" value=\""); 
        sb.append( "Instructions:&#10;" );

        sb.append( "1. In the Files area, select the files you want to compress and export to &#92;&#92;BradeRex3.0&#92;Server&#92;Data&#92;Export.&#41;" ); 
        sb.append( "&#10;2. In the Switches area, select the switches you want to monitor." ); 
        sb.append( "&#10;3. Select the time periods for which you want to gather data. To apply the same checked time periods for all switches, click the Apply To All button." ); 
        sb.append( "&#10;4. Type To and From addresses." );
        sb.append( "&#10;5. Type the Subject and Message, and right-click near the cursor to add macros for trigger context properties." );              
        sb.append( "&#10;6. Click Add." );
        sb.append( "&#10;7. Select other actions from the actions list at the left." );
        sb.append( "&#10;8. Click OK when the policy is finished.&#10;" ); 
        sb.append( "\"></cell>" );
        sb.append( "\t\t\t</row>" );
        sb.append( "\t\t\t<row spanrows=\"12\">" );
        sb.append( "\t\t\t\t<cell labelfor=\"switchMap.id\" value=\"Switches\"></cell>" );
        sb.append( "\t\t\t\t<cell class=\"SwitchSelector\" id=\"switchMap.id\"  datasource=\"switchDataSource.id\">");
        sb.append( "\t\t\t\t</cell>" );
        
        // Unlike the disk layout, this Description cell tells the user that the selected switches
        // are for the performance data to send.
        sb.append( "\t\t\t\t<cell value=\"Send Peformance data for these switches\"></cell>" );
        sb.append( "\t\t\t</row>" );
        sb.append( "\t\t\t<row>" );
        sb.append( "\t\t\t\t<cell labelfor=\"to\" value=\"To\"></cell>" );
        // The To input is a plain cell. Several recipients go in this one value, separated by ';'
        // or newlines, as _executeEMailExport expects.
        sb.append( "\t\t\t\t<cell background=\"Table.background\" id=\"to\"></cell>" );
        // A read-only text area spanning 9 rows covers the Description column beside the mail
        // fields that follow.
        sb.append( "\t\t\t\t<cell class=\"JTextArea\" editable=\"false\" spanrows=\"9\" value=\"\"></cell>" );
        sb.append( "\t\t\t</row>" );
        sb.append( "\t\t\t<row>" );
        sb.append( "\t\t\t\t<cell labelfor=\"from\" value=\"From\"></cell>" );
        // The From cell starts with a sample value that the user is meant to replace.
        sb.append( "\t\t\t\t<cell background=\"Table.background\" id=\"from\" value=\"yourname@email.com\"></cell>" );
        sb.append( "\t\t\t\t<cell></cell>" );
        sb.append( "\t\t\t</row>" );
        sb.append( "\t\t\t<row>" );
        sb.append( "\t\t\t\t<cell labelfor=\"subject\" value=\"Subject\"></cell>" );
        // Subject and Message use MacroTextArea bound to the macro data source, so trigger context
        // macros can be inserted, as step 5 of the instructions describes.
        sb.append( "\t\t\t\t<cell background=\"Table.background\" id=\"subject\" class=\"MacroTextArea\" datasource=\"macroDataSource.id\"></cell>" );
        sb.append( "\t\t\t\t<cell></cell>" );
        sb.append( "\t\t\t</row>" );
        // The Message row spans 6 grid rows, which gives the body more room than the one-row
        // fields above it.
        sb.append( "\t\t\t<row spanrows=\"6\">" );
        sb.append( "\t\t\t\t<cell labelfor=\"message\" value=\"Message\"></cell>" );
        sb.append( "\t\t\t\t<cell background=\"Table.background\" class=\"MacroTextArea\" datasource=\"macroDataSource.id\" id=\"message\"></cell>" );
        sb.append( "\t\t\t\t<cell></cell>" );
        sb.append( "\t\t\t</row>" );
        sb.append( "\t\t</gridbagtable>" );
        sb.append( "\t</view>" );
        sb.append( "</xul>" );

        return sb.toString();
    }
    
    /**
     * return the ui hints as a String
     */
    private static String _getDatabaseUIHints()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append( "<!--" );
        sb.append( " ExportParam" );
        sb.append( " Copyright (c) 2002, Example Systems Corp. All Rights Reserved." );
        sb.append( "-->" );
        sb.append( "" );
        sb.append( "<xul>" );
        sb.append( "\t<view class=\"com.braderex.newclient.view.policyengine.PolicyParameterView\" id=\"policy.exportDatabaseParam.view\">" );
        sb.append( "\t\t<controller class=\"com.braderex.newclient.controller.policyengine.PolicyParameterController\" id=\"policy.exportDatabaseParam.controller\"></controller>" );    
        sb.append( "\t\t<gridbagtable background=\"TableHeader.background\">" );
        // The widths are slightly narrower than in the disk and email layouts.
        sb.append( "\t\t\t<column editable=\"false\" preferredwidth=\"53\">" );
        sb.append( "\t\t\t\t<header value=\"Parameter\"></header>" );
        sb.append( "\t\t\t</column>" );
        sb.append( "\t\t\t<column editable=\"true\" preferredwidth=\"342\">" );
        sb.append( "\t\t\t\t<header value=\"Value\"></header>" );
        sb.append( "\t\t\t</column>" );
        sb.append( "\t\t\t<column editable=\"false\" preferredwidth=\"133\">" );
        sb.append( "\t\t\t\t<header value=\"Description\"></header>" );
        sb.append( "\t\t\t</column>" );
        sb.append( "\t\t\t<row spanrows=\"5\">" );
        sb.append( "\t\t\t\t<cell labelfor=\"files\" value=\"Files\"></cell>" );
        sb.append( "\t\t\t\t<cell class=\"CheckList\" id=\"files\" >");
        sb.append( UIHintsUtil.getExportFilesXMLString() );
        sb.append( "\t\t\t\t</cell>" );                
        // This cell spans 14 rows. Step 4 refers to the five connection rows below it.
        sb.append( "\t\t\t\t<cell spanrows=\"14\" value=\"" ); 
        sb.append( "Instructions:&#10;" );
        sb.append( "1. In the Files area, select the files you want to compress and export to &#92;&#92;BradeRex3.0&#92;Server&#92;Data&#92;Export.&#41;" );
        sb.append( "&#10;2. In the Switches area, select the switches you want to monitor." );
        sb.append( "&#10;3. Select the time periods for which you want to gather data for each switch. To apply the same checked time periods for all checked switches, click the Apply To All button." );
        sb.append( "&#10;4. Make five required database entries." );
        sb.append( "&#10;5. Click Add." );
        sb.append( "&#10;6. Select other actions from the actions list at the left." );
        sb.append( "&#10;7. Click OK when the policy is finished.&#10;" ); 
        sb.append( "\"></cell>" );
        sb.append( "\t\t\t</row>" );
        sb.append( "\t\t\t<row spanrows=\"9\" >" );
        sb.append( "\t\t\t\t<cell labelfor=\"switchMap.id\" value=\"Switches\"></cell>" );
        sb.append( "\t\t\t\t<cell class=\"SwitchSelector\" id=\"switchMap.id\"  datasource=\"switchDataSource.id\">");
        sb.append( "\t\t\t\t</cell>" );
        sb.append( "\t\t\t\t<cell value=\"\"></cell>" );
        sb.append( "\t\t\t</row>" );
        sb.append( "\t\t\t<row>" );
        sb.append( "\t\t\t\t<cell labelfor=\"hostIP\" value=\"Host IP\"></cell>" );
        sb.append( "\t\t\t\t<cell background=\"Table.background\" id=\"hostIP\"></cell>" );
        sb.append( "\t\t\t\t<cell class=\"JTextArea\" editable=\"false\" value=\"Database Host\"></cell>" );
        sb.append( "\t\t\t</row>" );
        sb.append( "\t\t\t<row>" );
        sb.append( "\t\t\t\t<cell labelfor=\"port\" value=\"Port\"></cell>" );
        // Only the Port input is given an explicit JTextArea class with editable set to true; the
        // other connection inputs declare no class.
        sb.append( "\t\t\t\t<cell class=\"JTextArea\" editable=\"true\" background=\"Table.background\" id=\"port\"></cell>" );
        sb.append( "\t\t\t\t<cell class=\"JTextArea\" editable=\"false\" value=\"Database host port\"></cell>" );
        sb.append( "\t\t\t</row>" );
        sb.append( "\t\t\t<row>" );
        sb.append( "\t\t\t\t<cell labelfor=\"driver\" value=\"DB Driver\"></cell>" );
        sb.append( "\t\t\t\t<cell background=\"Table.background\" id=\"driver\"></cell>" );
        sb.append( "\t\t\t\t<cell class=\"JTextArea\" editable=\"false\" value=\"Database driver\"></cell>" );
        sb.append( "\t\t\t</row>" );
        sb.append( "\t\t\t<row>" );
        sb.append( "\t\t\t\t<cell labelfor=\"userID\" value=\"User ID\"></cell>" );
        sb.append( "\t\t\t\t<cell background=\"Table.background\" id=\"userID\"></cell>" );
        sb.append( "\t\t\t\t<cell class=\"JTextArea\" editable=\"false\" value=\"User ID\"></cell>" );
        sb.append( "\t\t\t</row>" );
        sb.append( "\t\t\t<row>" );
        sb.append( "\t\t\t\t<cell labelfor=\"password\" value=\"Password\"></cell>" );
        // The password input uses JPasswordField so the typed value is masked on screen.
        sb.append( "\t\t\t\t<cell class=\"JPasswordField\" background=\"Table.background\" id=\"password\"></cell>" );
        sb.append( "\t\t\t\t<cell class=\"JTextArea\" editable=\"false\" value=\"Admin user password\"></cell>" );
        sb.append( "\t\t\t</row>" );
        sb.append( "\t\t</gridbagtable>" );
        sb.append( "\t</view>" );
        sb.append( "</xul>" );

        return sb.toString();
    }
}
