package com.braderex.common.coremodel;

public interface IFabric {
}
