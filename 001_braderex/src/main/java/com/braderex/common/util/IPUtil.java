package com.braderex.common.util;

public interface IPUtil {
}
