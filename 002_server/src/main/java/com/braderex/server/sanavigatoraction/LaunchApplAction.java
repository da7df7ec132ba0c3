/*
 * Runs a script, chosen by name from the server's scripts directory, as a separate process with
 * user-supplied arguments. getDefinition declares the two string fields, script file and
 * arguments. It attaches XUL UI hints whose script combo box is filled by getScriptNames from the
 * current directory listing. executeCommand reads the same two fields back by name and resolves
 * the script under SCRIPTS_DIR. It rejects any path whose canonical form leaves that directory,
 * then starts the process without waiting for it to exit. main drives one launch through
 * Runtime.exec directly and then one through executeCommand.
 */
package com.braderex.server.sanavigatoraction;

import com.braderex.common.datatype.DataType;
import com.braderex.common.debug.Debug;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.util.FileUtil;
import com.braderex.common.util.StringUtil;
import com.braderex.server.BradeRexServerConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class implements the Launch Action, which runs a script from the scripts directory.
 */

public final class LaunchApplAction
{
    /**
     * Replaced by every getDefinition call, so it always refers to the most recently built group.
     */
    private static FieldDefinitionGroup _launchDefinition = null;
    
    public static final String LAUNCH_APPLICATION_ACTION_NAME = "Launch";
    /**
     * These field names are used both when declaring fields and when reading values with
     * ActionUtil.getValue, so the two uses must stay equal.
     */
    public static final String APPLICATION_NAME = "Script File";    
    public static final String APPLICATION_ARGUMENTS = "Arguments";
    
    private LaunchApplAction()
    {
    }
    
    /**
     * Builds a new definition group on every call and overwrites _launchDefinition, so the script
     * list in the UI hints is re-read from the scripts directory each time.
     */
    static FieldDefinitionGroup getDefinition()
    {   
        // If a FieldDefinition constructor throws IllegalArgumentException, the trace is printed
        // and the group is still built from whatever fields were added before it.
        Collection fieldDefs = new ArrayList();
        try
        {
            fieldDefs.add(new FieldDefinition(APPLICATION_NAME,"Name of the application/scripts",DataType.STRING,null));
            fieldDefs.add(new FieldDefinition(APPLICATION_ARGUMENTS,"Command line arguments for the application/scripts",DataType.STRING,null));
        }
        catch ( IllegalArgumentException iae )
        {
            iae.printStackTrace();
        }
        // Calling _getUIHints here lists the scripts directory at build time, so scripts added
        // later appear on the next call.
        _launchDefinition = new FieldDefinitionGroup(LAUNCH_APPLICATION_ACTION_NAME,"Launch a user specified application/scripts",fieldDefs, _getUIHints());
        return _launchDefinition;
    }
    
    /**
     * Returns true once the process has started and the two-second pause has ended, and false if
     * starting it throws IOException. Throws IllegalParameterException for a null group, a group
     * with another name, or a script outside the scripts directory.
     */
    public static boolean executeCommand( FieldDefinitionGroup fdg ) throws IllegalParameterException
    {
        String application = null;    
        String args = null;
        
        if ( fdg == null )
            throw new IllegalParameterException("LaunchApplAction executeCommand() passed null FieldDefinitionGroup");
        // Only groups named "Launch" are accepted, matching the name getDefinition gives its
        // group.
        if ( ! LAUNCH_APPLICATION_ACTION_NAME.equals(fdg.getName()) )
            throw new IllegalParameterException("LaunchApplAction does not understand definition " + fdg.getName());
        
            
        application = (String)ActionUtil.getValue("LaunchApplAction: application field",fdg,LAUNCH_APPLICATION_ACTION_NAME, APPLICATION_NAME,DataType.STRING);
        args = (String)ActionUtil.getValue("LaunchApplAction: args field",fdg,LAUNCH_APPLICATION_ACTION_NAME,APPLICATION_ARGUMENTS,DataType.STRING);
        // For application "run.bat" the path is SCRIPTS_DIR, separator, "run.bat"; a value such as
        // "../x" is joined unchanged and caught by the check below.
        String application_full_path = BradeRexServerConstants.SCRIPTS_DIR + File.separator + application;
        // The check runs before any process is started, so a rejected name never reaches exec.
        if ( ! _isInScriptsDir(application_full_path) )
            throw new IllegalParameterException("LaunchApplAction script file is not in the scripts directory: " + application);
                
        List parameterList = StringUtil.parseParameters(args);
        // The script path takes slot 0 and each parsed parameter the next slot, e.g. parameters
        // ["a","b"] give [path, "a", "b"]; exec(String[]) passes them as separate arguments
        // without a shell.
        String[] command = new String[parameterList.size()+ 1];
        command[0] = application_full_path;
        for (int i=0; i < parameterList.size(); i++)
        {
            command[i+1] = (String) parameterList.get(i);
        }
 
        try
        {
            // The returned Process is discarded and its exit status is never read, so true means
            // only that the process was started.
            Runtime.getRuntime().exec( command);            
            // Blocks the calling thread for two seconds after starting; an interrupt cuts this
            // short and the method still returns true.
            Thread.sleep(2000);
        }catch (IOException ioe){
            Debug.println(Debug.CRITICAL, ioe.toString());
            return false;
        }catch (InterruptedException ie) {
        }
        return true;
    }

    /**
     * Compares canonical paths so that ".." segments and links are resolved before the prefix
     * test.
     */
    private static boolean _isInScriptsDir( String path )
    {
        try
        {
            String base = new File(BradeRexServerConstants.SCRIPTS_DIR).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Requiring a trailing separator keeps a sibling such as "/srv/scripts2/x" from
            // matching base "/srv/scripts". The base directory itself also fails the test, as
            // happens when the script name is empty.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        }
        catch (IOException ioe)
        {
            Debug.println(Debug.CRITICAL, ioe.toString());
            return false;
        }
    }

    
    /**
     * Builds the XUL layout: a parameter/value/description table with a script combo box ("tool"),
     * a macro-enabled arguments area ("script") and an instructions row.
     */
    public static String _getUIHints()
    {
        StringBuffer sb = new StringBuffer();
  	sb.append("<!--");
	sb.append("");
        sb.append(" LaunchParam");
	sb.append("");
	sb.append(" Copyright (c) 2002, Example Corp. All Rights Reserved.");
	sb.append("");
	sb.append("-->");
	sb.append("");
	sb.append("<xul>");
	sb.append("	<view class=\"com.braderex.newclient.view.policyengine.PolicyParameterView\" id=\"policy.launchParam.view\">");
	sb.append("		<controller class=\"com.braderex.newclient.controller.policyengine.PolicyParameterController\" id=\"policy.launchParam.controller\"></controller>");
	sb.append("		<gridbagtable background=\"TableHeader.background\">");
	sb.append("			<column editable=\"false\" preferredwidth=\"70\">");
	sb.append("				<header value=\"Parameter\"></header>");
	sb.append("			</column>");
	sb.append("			<column editable=\"true\" preferredwidth=\"280\">");
	sb.append("				<header value=\"Value\"></header>");
	sb.append("			</column>");
	sb.append("			<column editable=\"false\"  preferredwidth=\"161\">");
	sb.append("				<header value=\"Description\"></header>");
	sb.append("			</column>");
	sb.append("			<row>");
	sb.append("				<cell labelfor=\"tool\" value=\"Script File\"></cell>");
	sb.append("				<cell background=\"Table.background\" class=\"JComboBox\" id=\"tool\">");
        // Inserts the current script names into the combo cell through UIHintsUtil, so each call
        // reflects the directory contents at that moment.
        sb.append(UIHintsUtil.getXMLString(getScriptNames()));

	sb.append("				</cell>");
	sb.append("				<cell class=\"JTextArea\" editable=\"false\" value=\"Launch other programs.\"></cell>");
	sb.append("			</row>");		
	sb.append("			<row spanrows=\"4\">");
	sb.append("				<cell labelfor=\"script\" value=\"Arguments\"></cell>");
	sb.append("				<cell background=\"Table.background\" class=\"MacroTextArea\" id=\"script\" datasource=\"macroDataSource.id\"></cell>");
	sb.append("				<cell class=\"JTextArea\" editable=\"false\" spanrows=\"4\" value=\"Text and macros.&#10;&#10;Separate arguments with a space.&#10;\"></cell>");
	sb.append("			</row>");		
	sb.append("			<row spanrows=\"4\">");
	sb.append("				<cell spancolumns=\"3\" class=\"JTextArea\" editable=\"false\" value=\"Instructions:&#10;1. Select from the Scipt File list.  &#40;Add new files to &#92;&#92;BradeRex3.0&#92;Server&#92;LaunchScripts.&#41;&#10;2. Type and right-click by the cursor in the Arguments field to add macros for trigger context properties.&#10;3. Click Add&#10;4. Repeat steps 1 through 3, or select other actions from the Actions list at the left.&#10;5. Click OK when the policy is finished.&#10;\"></cell>");
	sb.append("				<cell spanrows=\"1\"></cell>");
	sb.append("				<cell spanrows=\"1\"></cell>");
	sb.append("			</row>");
	sb.append("		</gridbagtable>");
	sb.append("	</view>");
        sb.append("</xul>");
        return sb.toString();
    }

    /**
     * Returns one name per directory entry, as produced by FileUtil.baseNameWithExtension, in the
     * order listFiles gives them.
     */
    public static String[] getScriptNames(){
        String [] sA = null;
        try {
            List l = new ArrayList();
            File launchDir = new File(BradeRexServerConstants.SCRIPTS_DIR);
            File[] launchFiles = launchDir.listFiles();
            for (int i = 0; i < launchFiles.length; i++){
                l.add(FileUtil.baseNameWithExtension(launchFiles[i].getAbsolutePath()));
            }
            
            int len = l.size();
            sA = new String[len];
            for (int i = 0; i < len; i++){
                sA[i] = l.get(i).toString();
            }
        }catch(Exception ex){
            sA = new String[0];
        }
        return sA;
    }
        
        
    /**
     * Starts a fixed batch file directly and then repeats the launch through executeCommand with a
     * hand-built group.
     */
    public static void main(String[] args) {
        String fullcommand = "D:/SanS3/JAVA/Server/Scripts/ie.bat";
        try{
            String[] sa = new String[2];
            sa[0] = fullcommand;
            sa[1] = "www.yahoo.com";
            Process process = Runtime.getRuntime().exec( sa );
            System.out.println("Launching: "+ fullcommand);
            Thread.sleep(2000);
            if (process == null){
                System.out.println("process is null");
            }
        }catch(Exception ioe) {
            ioe.printStackTrace();
        }
  
    
        String command =  "ie.bat";
        String argument = "www.yahoo.com";
             
        Collection fieldDefs = new ArrayList();
        try
        {
            fieldDefs.add(new FieldDefinition(APPLICATION_NAME,"Name of the application",DataType.STRING,command));
            fieldDefs.add(new FieldDefinition(APPLICATION_ARGUMENTS,"Command line arguments for the application",DataType.STRING,argument));
        }
        catch ( IllegalArgumentException iae )
        {
            iae.printStackTrace();
        }
        // Built with the constructor that takes no UI hints; the script name and argument are
        // supplied as each field's fourth constructor argument.
        FieldDefinitionGroup launchDefinition = new FieldDefinitionGroup(LAUNCH_APPLICATION_ACTION_NAME,"Launch a user specified application",fieldDefs);
     
        try{
            LaunchApplAction.executeCommand(launchDefinition);
        }catch(Exception e){
            e.printStackTrace();
        }
        
    }
}
