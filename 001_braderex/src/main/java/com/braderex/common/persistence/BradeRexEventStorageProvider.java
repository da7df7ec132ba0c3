package com.braderex.common.persistence;

public class BradeRexEventStorageProvider {
}
