package com.braderex.common.util;

/**
 * Marks a class whose instances never change once built.
 */
public interface IImmutable {
}
