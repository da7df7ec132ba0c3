package com.braderex.common.util.listener;

public interface IListenerList {
}
