package com.braderex.common.util.listener;

public class ListenerException extends Exception {
}
