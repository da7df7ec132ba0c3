package com.braderex.common.util.encoder;

public class AlphaNumericCharacterEncoder {
}
