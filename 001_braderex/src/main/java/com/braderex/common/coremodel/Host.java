package com.braderex.common.coremodel;

public class Host {
}
