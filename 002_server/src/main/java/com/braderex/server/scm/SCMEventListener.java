package com.braderex.server.scm;

/**
 * Receives notifications of SCM events.
 */
public interface SCMEventListener
{
	/**
     * Handle notification of an SCM event.
     */
    public void handleSCMEvent(SCMEvent event);
}
