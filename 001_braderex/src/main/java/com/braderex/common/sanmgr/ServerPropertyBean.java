package com.braderex.common.sanmgr;

public class ServerPropertyBean {
}
