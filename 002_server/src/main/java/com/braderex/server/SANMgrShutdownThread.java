/*
 * Runs SANMgr's _shutdown with the shared SANMgr._shutdownMessage on its own thread.
 */
package com.braderex.server;

class SANMgrShutdownThread extends Thread
{

  private final SANMgr sanMgr;
  
  SANMgrShutdownThread( SANMgr sanMgr )
  {
    this.sanMgr = sanMgr;
  }

  public void run()
  {
    sanMgr._shutdown(SANMgr._shutdownMessage);
  }
}
