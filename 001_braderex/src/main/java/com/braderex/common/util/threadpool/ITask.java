package com.braderex.common.util.threadpool;

public interface ITask {
}
