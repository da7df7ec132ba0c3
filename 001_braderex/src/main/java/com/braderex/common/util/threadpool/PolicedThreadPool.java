package com.braderex.common.util.threadpool;

public class PolicedThreadPool {
}
