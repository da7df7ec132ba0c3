/*
 * Exposes SoundAction as one "Sound" action capability and runs it by passing the capability's
 * definition group to SoundAction.playSound. about delegates to the AbstractPlug helper with the
 * same name. The result is "OK" whenever playSound returns, because playback runs on its own
 * thread and its outcome is not reported back. An IllegalParameterException from playSound goes to
 * the caller.
 */
package com.braderex.server.sanavigatoraction;

import com.braderex.common.exception.IllegalParameterException;
import com.braderex.plugsnpeers.plugs.ActionCapability;
import com.braderex.plugsnpeers.plugs.ActionResponseRecord;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;

/** SoundPlug is the plug for the {@link SoundAction}.
 */
public final class SoundPlug
extends AbstractPlug
implements IPlug {

  /**
   * @see com.braderex.plugsnpeers.plugs.IPlug#about()
   */
  public Identification about() {
    return super.about(SoundAction.FIELD_DEFINITION_NAME);
  }

  /**
   * @see com.braderex.plugsnpeers.plugs.IPlug#capabilities()
   */
  public Capability[] capabilities() {
		// The definition group is the one SoundAction caches, so every capability built here
		// shares it.
		return new Capability[] {
			new ActionCapability(SoundAction.FIELD_DEFINITION_NAME, SoundAction.getDefinition())
		};
  }

  /**
   * @see AbstractPlug#executeAction
   */
  protected PlugResponseRecord executeAction(final ActionCapability cap, long timeCriteria, Object parameters)
	throws IllegalParameterException {
	  
    // Returns as soon as playback is started or skipped; a missing clip is only logged.
    SoundAction.playSound(cap.getDefinition());
		  
		return new PlugResponseRecord("OK",
								  0L,
								  new ActionResponseRecord(
									  null,
									  "OK",
									  false));
	}
}
