package com.braderex.server.scm;

public class SCMEventManager {
}
