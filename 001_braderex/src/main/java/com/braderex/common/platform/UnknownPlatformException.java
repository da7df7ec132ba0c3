package com.braderex.common.platform;

import com.braderex.common.exception.ChainedException;

/**
 * The operating system is not one the program knows.
 */
public class UnknownPlatformException extends ChainedException {
    /**
     * Platform.getPlatform throws it with the os.name value in the message.
     */
    public UnknownPlatformException(String message) {
        super(message);
    }
}
