/*
 * Exposes export actions as a plug under the name "Export". It advertises three ActionCapabilities
 * whose definitions ExportAction builds for "Disk", "EMail" and "Database". executeAction passes
 * the capability's field group to ExportAction.executeExport. As in EmailPlug, a false result
 * becomes a Failed record and true becomes OK. The constructor registers the e-mail Message and
 * Subject field names as macro fields for this plug.
 */
package com.braderex.server.sanavigatoraction;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.plugsnpeers.plugs.ActionCapability;
import com.braderex.plugsnpeers.plugs.ActionResponseRecord;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.server.SANMgr;
import com.braderex.server.policyengine.ActionExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * The braderex export plug
 *
 */
public final class ExportPlug extends AbstractPlug implements IPlug {

	private static Capability[] _capabilities = null;
	private SANMgr _sanMgr = null;
	public static final String EXPORT_CATEGORY = "Export";

	public ExportPlug(SANMgr sanMgr) {

		_sanMgr = sanMgr;
			List macroFields = new ArrayList();
			macroFields.add(EmailAction.MESSAGE_BODY);
			macroFields.add(EmailAction.SUBJECT);
			ActionExecutor.addMacroFieldsForPlug(this, macroFields);
	}

	public Identification about() {
		return about(ExportPlug.EXPORT_CATEGORY);
	}

	/**
	 * No caching: each call builds a new array and fetches all three definitions again. All three
	 * capabilities share the "Export" name and differ only in their definitions.
	 */
	public Capability[] capabilities() {
		return new Capability[] {
				new ActionCapability(ExportPlug.EXPORT_CATEGORY,
					ExportAction.getDefinition("Disk")),
				new ActionCapability(ExportPlug.EXPORT_CATEGORY,
					ExportAction.getDefinition("EMail")),
				new ActionCapability(ExportPlug.EXPORT_CATEGORY,
					ExportAction.getDefinition("Database"))};
	}

	/**
	 * Which of the three exports runs depends on the definition carried by the capability.
	 */
	protected PlugResponseRecord executeAction(ActionCapability cap,
			long freshness, Object parameters) 
		throws IllegalParameterException {

		// IllegalParameterException from executeExport propagates to AbstractPlug.update, which
		// logs it and answers Failed.
		if (ExportAction.executeExport(_sanMgr, cap.getDefinition()) == false) {
			String message = "ExportPlug failed to carry out update for ActionCapability definition " + 
			cap.getDefinition();
			Debug.printStackTrace(Debug.CRITICAL, message);
			return new PlugResponseRecord("Failed",
				0, 
				new ActionResponseRecord(null,
						 message,
						 false));
		}
		// returns OK
		return new PlugResponseRecord("OK",
			0, 
			new ActionResponseRecord(null,
						 "OK",
						 false));
	}
}
