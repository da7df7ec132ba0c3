package com.braderex.common.heartbeat;

import java.io.Serializable;

/**
 * Answer of a heartbeat ping.
 */
public class HeartbeatData implements Serializable {
}
