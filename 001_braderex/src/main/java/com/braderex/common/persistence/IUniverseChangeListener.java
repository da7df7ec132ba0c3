package com.braderex.common.persistence;

public interface IUniverseChangeListener {
}
