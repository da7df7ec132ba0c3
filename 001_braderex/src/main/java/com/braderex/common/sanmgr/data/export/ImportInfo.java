package com.braderex.common.sanmgr.data.export;

public class ImportInfo {
}
