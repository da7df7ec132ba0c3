package com.braderex.common.application;

/**
 * Build time switches.
 */
public class ApplicationFlags {

    /** True in debug builds only. */
    public static final boolean DEBUG = false;
}
