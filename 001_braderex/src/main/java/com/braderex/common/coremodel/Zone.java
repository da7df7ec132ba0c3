package com.braderex.common.coremodel;

public class Zone {
}
