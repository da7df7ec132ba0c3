package com.braderex.common.util.scheduler;

public interface ISchedule {
}
