/*
 * Provides the Report action: a one-field group whose string-array value lists the report
 * templates to run, plus XUL UI hints that show a checklist of templates. getDefinition builds the
 * group on first use and caches it in a static field. generateReports validates a filled-in group
 * step by step and copies the template names into a list. It wraps that list in a ReportInfo and
 * asks the SANMgr to generate reports for the policy whose ID the group carries.
 */
package com.braderex.server.sanavigatoraction;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.datatype.DataType;
import com.braderex.common.debug.Debug;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.sanmgr.data.ReportInfo;
import com.braderex.server.SANMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The class has only static members and a private constructor, so it is used without instances.
 */
public final class ReportAction {

    // The definition that drives calls to this action
    private static FieldDefinitionGroup _definition = null;
    
    /**
     * Private ctor because this action is not constructed.
     */
    private ReportAction() {
    }
    
    public static final String ACTION_NAME = "Report";
    /**
     * The field name "Template" matches the label of the checklist row in the UI hints.
     */
    public static final String REPORT_INFO = "Template";
    
    /**
     * Get this Action's FieldDefinitionGroup.
     */
    static FieldDefinitionGroup getDefinition() {
        // The group is built once and then returned from the cache on every later call.
        if (_definition == null) {
            Collection fieldDefs = new ArrayList();
            try {
                FieldDefinition reportInfoFD = new FieldDefinition(REPORT_INFO,
                        "The Info required to generate the reports",
                        DataType.STRING_ARRAY, null);
                fieldDefs.add(reportInfoFD);
            } catch (Exception ex) {
                // The failure is printed to standard error and also logged. The group is still
                // built, then with no fields, and that empty group stays cached for all later
                // calls.
                ex.printStackTrace();
                Debug.printStackTrace(Debug.CRITICAL,
                        "Failed to create ReportInfo FieldDefinition");
            }
            _definition = new FieldDefinitionGroup(ACTION_NAME,
                    "Generate Reports", fieldDefs, _getUIHints());
        }
        return _definition;
    }
    
    /**
     * Generate the reports encoded in the FieldDefinitionGroup.
     * @param fdg The FieldDefinitionGroup associated with a Report action
     */
    public static boolean generateReports(SANMgr sanMgr,
            FieldDefinitionGroup fdg) throws IllegalParameterException {
        // Checks run in this order: null group, wrong group name, missing template field, wrong
        // type, null value. Each failure raises IllegalParameterException before any report is
        // requested.
        if (fdg == null) {
            throw new IllegalParameterException( "ReportAction generateReports() passed null FieldDefinitionGroup");
        }
        
        if (ACTION_NAME.equals(fdg.getName()) == false) {
            throw new IllegalParameterException("ReportAction does not understand definition " +
                    fdg.getName());
        }
        FieldDefinition fd = fdg.getFieldDefinition(REPORT_INFO);
        if (fd == null) {
            throw new IllegalParameterException("ReportAction generateReports(): no templates selected.");
        }
        if (fd.getDataType() != DataType.STRING_ARRAY) {
            throw new IllegalParameterException("ReportAction generateReports(): encountered FieldDefiniton " +
                    fd.getName() + " of wrong type: " +
                    fd.getDataType() + ", expected " + DataType.STRING_ARRAY);
        }
        if (fd.getValue() != null) {
            // The cast to String[] relies on the STRING_ARRAY check above. An empty array gives an
            // empty list, and generation is still requested.
            String[] valArr = (String[]) fd.getValue();
            List valList = new ArrayList();
            for (int i=0;i<valArr.length;i++)
                valList.add(valArr[i]);
            ReportInfo repInfo = new ReportInfo(valList, "PolicyEngine");
            try {
                // PolicyID is not declared by getDefinition; it is looked up by name here, and its
                // raw value is passed to the SANMgr.
                FieldDefinition selectedPolicyID = fdg.getFieldDefinition("PolicyID");
                sanMgr.generateReportsForPolicyEngine(repInfo, selectedPolicyID.getValue());
            } catch (Exception e) {
                // Any exception from the lookup or the generation is logged and swallowed, so the
                // method still returns true.
                Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.POLICY_TAG ,"Could not generate reports");
            }
        } else {
            throw new IllegalParameterException("ReportAction generateReports(): Reports Template list is null");            
        }
        // true is returned on every path that does not throw, so the result does not show whether
        // reports were produced.
        return true;
    }
    
    /**
     * Get the UIHints for the ReportAction's view and controller.
     */
    private static String _getUIHints() {
        StringBuffer sb = new StringBuffer();
        sb.append("<!--");
        sb.append(" ReportParam");
        sb.append(" Copyright (c) 2002, Example Software Corp. All Rights Reserved.");
        sb.append("-->");
        sb.append("");
        
        sb.append("<xul>");
        
        sb.append("	<view class=\"com.braderex.newclient.view.policyengine.PolicyParameterView\" id=\"policy.reportParam.view\">");
        sb.append("		<controller class=\"com.braderex.newclient.controller.policyengine.PolicyParameterController\" id=\"policy.reportParam.controller\"></controller>");
        sb.append("		<gridbagtable background=\"TableHeader.background\">");
        sb.append("			<column editable=\"false\" preferredwidth=\"70\">");
        sb.append("				<header value=\"Parameter\"></header>");
        sb.append("			</column>");
        sb.append("			<column editable=\"true\" preferredwidth=\"200\">");
        sb.append("				<header value=\"Value\"></header>");
        sb.append("			</column>");
        sb.append("			<column editable=\"false\" preferredwidth=\"241\">");
        sb.append("				<header value=\"Description\"></header>");
        sb.append("			</column>");
        sb.append("			<row spanrows=\"5\">");
        sb.append("				<cell labelfor=\"templateList\" value=\"Template\"></cell>");
        sb.append("				<cell class=\"CheckList\" id=\"templateList\" >");
        // The checklist entries come from UIHintsUtil.getReportsXMLString and are placed between
        // the cell's opening and closing tags.
        sb.append(UIHintsUtil.getReportsXMLString());
        sb.append("				</cell>");
        // &#10; is the XML newline reference, used to break the description into separate lines.
        sb.append("				<cell class=\"JTextArea\" editable=\"false\" value=\"Standard reports for the last 30 days of data.&#10;&#10;View reports from the BradeRex Monitor menu.&#10;&#10;Export reports from the BradeRex SAN menu.&#10;\"></cell>");
        sb.append("			</row>");
        sb.append("			<row spanrows=\"4\">");
        sb.append("				<cell class=\"JTextArea\" editable=\"false\" spancolumns=\"3\" value=\"Instructions:&#10;&#10;1. Select report templates to run.&#10;2. Click Add.&#10;3. Select other actions from the Actions list at the left.&#10;4. Click OK when the policy is finished.&#10;\"></cell>");
        sb.append("				<cell spanrows=\"1\"></cell>");
        sb.append("				<cell spanrows=\"1\"></cell>");
        sb.append("			</row>");
        sb.append("		</gridbagtable>");
        sb.append("	</view>");
        
        sb.append("</xul>");
        return sb.toString();
    }
    
}
