package com.braderex.common.util.listener;

public class ListenerDispatcher {
}
