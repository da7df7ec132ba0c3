package com.braderex.common.sanmgr.data.export;

public class ExportSetupInfo {
}
