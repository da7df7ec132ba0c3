package com.braderex.common.log;

public class EventLog {
}
