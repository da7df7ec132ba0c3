package com.braderex.server.util;

public class SanHandler {
}
