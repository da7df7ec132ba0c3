package com.braderex.common.sanutil;

import java.io.Serializable;

/**
 * Identifies a SAN component; its string form is the identifier, and equal guids name the same
 * component.
 */
public interface IGuid extends Serializable
{
}
