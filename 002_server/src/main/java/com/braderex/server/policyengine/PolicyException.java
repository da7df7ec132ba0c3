package com.braderex.server.policyengine;

public class PolicyException extends Exception {
}
