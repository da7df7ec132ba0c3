package com.braderex.common.util.listener;

public class ListenerObject {
}
