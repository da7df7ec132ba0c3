package com.braderex.common.sanmgr.data;

public class ActionToken {
}
