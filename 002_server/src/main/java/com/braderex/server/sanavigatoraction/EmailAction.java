/*
 * Describes the e-mail action's parameters and carries the action out. getDefinition lazily builds
 * a field group named "E-mail" with four string fields: To, Subject, From and Message. The group
 * carries a XUL layout that the client uses to edit it. sendMail takes a filled-in group of that
 * name and reads each field through ActionUtil.getValue. It checks that the notification settings
 * name a mail server, splits the recipient string into a list and hands the message to the shared
 * mail handler. Bad input surfaces as IllegalParameterException, while a failed send is logged and
 * reported as false.
 */
package com.braderex.server.sanavigatoraction;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.datatype.DataType;
import com.braderex.common.debug.Debug;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.exception.SANMailException;
import com.braderex.common.util.EmailUtil;
import com.braderex.server.SANMgr;
import com.braderex.server.event.UserMailHandler;
import com.braderex.server.mail.BradeRexMailHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Encodes the e-mail action: a definition of what fields must be
 * provided in order to send e-mail, and the code to actually send
 * the mail if those fields are provided.
 *
 */
public final class EmailAction {

	/**
	 * Built on the first getDefinition call; every later call returns this same instance.
	 */
	private static FieldDefinitionGroup _emailDefinition = null;

	private EmailAction() {
	}

	// action name and field names for the action
	public static final String EMAIL_ACTION_NAME = "E-mail";
	/**
	 * MAIL_SERVER is not one of the definition's fields. The other names are used both to build
	 * the definition and to look up values in sendMail, so renaming one changes both.
	 */
	public static final String MAIL_SERVER = "Server";
	public static final String MESSAGE_BODY = "Message";
	public static final String FROM_ADDRESS = "From";
	public static final String TO_ADDRESSES = "To";
	public static final String SUBJECT = "Subject";


	/**
	 *
	 * Return the definition of the parameters for the
	 * e-mail action.
	 */
	static FieldDefinitionGroup getDefinition() {
		// Every field is created with a null value. Since getValue rejects null values, a group
		// must be filled in before sendMail can use it.
		if (_emailDefinition == null) {
			Collection fieldDefs = new ArrayList();

			try {
				fieldDefs.add(new FieldDefinition(TO_ADDRESSES, "The email recipient",
							  DataType.STRING, null));
				fieldDefs.add(new FieldDefinition(SUBJECT, "Title of the email",
							  DataType.STRING, null));
				fieldDefs.add(new FieldDefinition(FROM_ADDRESS, "The sender",
							  DataType.STRING, null));
				fieldDefs.add(new FieldDefinition(MESSAGE_BODY, "The email message body",
							  DataType.STRING, null));

			} catch (IllegalArgumentException iae) {
				// If a FieldDefinition constructor rejects its arguments, the trace is printed and
				// the group is still built. It then holds only the fields added before the
				// failure.
				iae.printStackTrace();
			}
			// The group name is EMAIL_ACTION_NAME, which is the name that sendMail and getValue
			// demand of incoming groups.
			_emailDefinition = new FieldDefinitionGroup(EMAIL_ACTION_NAME, "Email Action", fieldDefs, _getUIHints());
		}
		return _emailDefinition;
	}

	/**
	 * Returns true once the mail handler accepts the message and false if it throws
	 * SANMailException. A missing or malformed group, field or server throws
	 * IllegalParameterException instead.
	 */
	public static boolean sendMail(SANMgr sanMgr, FieldDefinitionGroup fdg)
		throws IllegalParameterException {
		
		if (fdg == null) {
			throw new IllegalParameterException("EmailAction" + 
				" sendMail() passed null FieldDefinitionGroup");
		}
		// The group name is checked here with its own message before any field is read. Each
		// getValue call below repeats the check.
		if (!EMAIL_ACTION_NAME.equals(fdg.getName())) {
			throw new IllegalParameterException("EmailAction" + 
				" does not understand definition " 
				+ fdg.getName());
		}
		String mailServer = null;
		String subject = null;
		String fromAddress = null;
		String toAddresses = null;
		String messageBody = null;
		FieldDefinition fd = null;

		// Each getValue call also checks the field's type and value, so one missing or wrongly
		// typed field aborts the send before anything is sent.
		subject = (String)ActionUtil.getValue("EmailAction" +
			": subject field", fdg, EMAIL_ACTION_NAME, SUBJECT, DataType.STRING);
		if (subject == null) {
			subject = "";
		}
		fromAddress = (String)ActionUtil.getValue("EmailAction" +
			": from address field", fdg, EMAIL_ACTION_NAME, FROM_ADDRESS, DataType.STRING);
		toAddresses = (String)ActionUtil.getValue("EmailAction" +
			": to address field", fdg, EMAIL_ACTION_NAME, TO_ADDRESSES, DataType.STRING);
		messageBody = (String)ActionUtil.getValue("EmailAction" +
			": message body field", fdg, EMAIL_ACTION_NAME, MESSAGE_BODY, DataType.STRING);
		if (messageBody == null) {
			messageBody = "";
		}
		// The server comes from the user mail handler's notification settings for this SANMgr, not
		// from the group.
		mailServer = UserMailHandler.getInstance(sanMgr).getEventNotificationInfo().getEmailServer();
		
		if (mailServer == null) {
			throw new IllegalParameterException("EmailAction" + 
				" sendMail(): mail server is null");

		}
		// The To field is a single string, and EmailUtil turns it into the recipient list.
		List toAddrs = EmailUtil.toListOfEmailString(toAddresses);
		
		try {
			BradeRexMailHandler.getInstance().send(toAddrs, fromAddress, subject, messageBody, null);
			return true;
		} catch (SANMailException mex) {
			// Only SANMailException becomes false here. A runtime exception propagates, and on the
			// plug path AbstractPlug.update turns it into a Failed record.
			Debug.println(Debug.CRITICAL, BradeRexCommonConstants.POLICY_TAG, "Caught exception while sending message");
			return false;
		}
	}
	
	/**
	 * Builds the XUL layout for the client's parameter editor. It is a three-column table
	 * (Parameter, Value, Description) with rows for To, From, Subject and Message. Subject and
	 * Message use MacroTextArea cells bound to macroDataSource.id. The empty appends add nothing.
	 */
	private static String _getUIHints() {
		StringBuffer sb = new StringBuffer();
		sb.append("<!--");
		sb.append("");
		sb.append(" EmailParam");
		sb.append("");
		sb.append(" Copyright (c) 2002, ExampleVendor. All Rights Reserved.");
		sb.append("");
		sb.append("-->");
		sb.append("");
		sb.append("");
		sb.append("<xul>");
		sb.append("\t<view class=\"com.braderex.newclient.view.policyengine.PolicyParameterView\" id=\"policy.emailParam.view\">");
		sb.append("\t\t<controller class=\"com.braderex.newclient.controller.policyengine.PolicyParameterController\" id=\"policy.emailParam.controller\"></controller>");
		sb.append("\t\t<gridbagtable background=\"TableHeader.background\">");
		sb.append("\t\t\t<column editable=\"false\" preferredwidth=\"70\">");
		sb.append("\t\t\t\t<header value=\"Parameter\"></header>");
		sb.append("\t\t\t</column>");
		sb.append("\t\t\t<column editable=\"true\" preferredwidth=\"280\">");
		sb.append("\t\t\t\t<header value=\"Value\"></header>");
		sb.append("\t\t\t</column>");
		sb.append("\t\t\t<column editable=\"false\" preferredwidth=\"161\">");
		sb.append("\t\t\t\t<header value=\"Description\"></header>");
		sb.append("\t\t\t</column>");
		sb.append("\t\t\t<row>");
		sb.append("\t\t\t\t<cell labelfor=\"to\" value=\"To\"></cell>");
		sb.append("\t\t\t\t<cell background=\"Table.background\" id=\"to\"></cell>");
		// This instruction cell spans nine rows down the Description column. Each &#10; entity is
		// a line break inside the attribute value.
		sb.append("\t\t\t\t<cell class=\"JTextArea\" editable=\"false\" spanrows=\"9\" value=\"Instructions:&#10;&#10;1. Type To and From addresses.&#10;2. Type the Subject and Message,&#10;and right-click near the cursor to&#10;add macros for trigger context&#10;properties.&#10;3. Click Add.&#10;4. Repeat steps 1 through 3, or&#10;select other actions from the&#10;Actions list at the left.&#10;5. Click OK when the policy is&#10;finished.&#10;\"></cell>");
		sb.append("\t\t\t</row>");
		sb.append("\t\t\t<row>");
		sb.append("\t\t\t\t<cell labelfor=\"from\" value=\"From\"></cell>");
		sb.append("\t\t\t\t<cell background=\"Table.background\" id=\"from\" value=\"yourname@mail.example\"></cell>");
		sb.append("\t\t\t\t<cell></cell>");
		sb.append("\t\t\t</row>");
		sb.append("\t\t\t<row>");
		sb.append("\t\t\t\t<cell labelfor=\"subject\" value=\"Subject\"></cell>");
		sb.append("\t\t\t\t<cell background=\"Table.background\" id=\"subject\" class=\"MacroTextArea\" datasource=\"macroDataSource.id\"></cell>");
		sb.append("\t\t\t\t<cell></cell>");
		sb.append("\t\t\t</row>");
		// The Message row spans six rows, giving the body a taller editing area than the
		// single-line fields.
		sb.append("\t\t\t<row spanrows=\"6\">");
		sb.append("\t\t\t\t<cell labelfor=\"message\" value=\"Message\"></cell>");
		sb.append("\t\t\t\t<cell background=\"Table.background\" class=\"MacroTextArea\" datasource=\"macroDataSource.id\" id=\"message\"></cell>");
		sb.append("\t\t\t\t<cell></cell>");
		sb.append("\t\t\t</row>");
		sb.append("\t\t</gridbagtable>");
		sb.append("\t</view>");
		sb.append("</xul>");
		return sb.toString();
	}

}
