package com.braderex.common.sanutil;

public class PortTabData {
}
