package com.braderex.common.coremodel;

public class NetworkPortStatistics {
}
