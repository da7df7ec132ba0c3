package com.braderex.common.util;

public interface IImmutable {
}
