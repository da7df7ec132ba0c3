package com.braderex.common.util;

/**
 * Marks a closed set of named, coded constants.
 */
public interface IEnumeration {
}
