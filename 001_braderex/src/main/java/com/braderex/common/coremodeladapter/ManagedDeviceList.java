package com.braderex.common.coremodeladapter;

public class ManagedDeviceList {
}
