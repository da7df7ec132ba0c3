package com.braderex.common.sanmgr;

import java.rmi.Remote;

/**
 * Remote form of IVersion, exported by the server.
 */
public interface IVersion_RMI extends IVersion, Remote {
}
