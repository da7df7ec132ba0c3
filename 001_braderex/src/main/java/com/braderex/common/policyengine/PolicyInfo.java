package com.braderex.common.policyengine;

public class PolicyInfo {
}
