package com.braderex.common.coremodel;

public class BigIntegerStatisticUnit {
}
