package com.braderex.common.util;

public class PropertiesUtil {
}
