/*
 * Finds the catalog's action capability whose definition name matches a field definition group,
 * and returns it together with the plug that provides it.
 */
package com.braderex.server.policyengine;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.plugsnpeers.plugs.ActionCapability;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Catalog;
import com.braderex.plugsnpeers.plugs.IPlug;

/**
 * Looks up action capabilities in the catalog for the policy engine.
 *
 */

final public class ActionManager {

	/**
	 *  finds an Action Capability that corresponds to the given fdg from the Catalog
	 */
	public static ActionCapaAndPlug getActionCapability(FieldDefinitionGroup fdg, Catalog catalog) {

		Catalog.CapasAndPlugs capasNPlugs = catalog.listCapabilities(ActionCapability.class);
		// The capability and plug arrays are parallel, so index i in one pairs with index i in the
		// other.
		Capability[] capabilityA = capasNPlugs.capas;

		int len = capabilityA.length;

		try {
			for (int i = 0; i < len; i++) {
				ActionCapability ac = (ActionCapability) capabilityA[i];

				// The first matching name wins, and any later duplicates are ignored.
				if (ac.getDefinition().getName().equals(fdg.getName())) {
					return new ActionCapaAndPlug(ac, capasNPlugs.plugs[i]);
				}
			}
		} catch (Exception ex) {
			// A failure during the scan, such as an entry that is not an ActionCapability, is
			// logged, and the method then returns null, the same result as no match.
			Debug.printStackTrace(
				Debug.CRITICAL,
				BradeRexCommonConstants.POLICY_TAG,
				"Error while searching catalog for ActionCapability",
				ex);
		}

		return null;
	}

	public static class ActionCapaAndPlug {
		public ActionCapability capa;
		public IPlug plug;

		public ActionCapaAndPlug(ActionCapability capa, IPlug plug) {
			this.capa = capa;
			this.plug = plug;
		}
	}
}
