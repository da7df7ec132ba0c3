package com.braderex.common.coremodeladapter;

public interface IDeviceListenerHandler {
}
