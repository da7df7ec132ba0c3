package com.braderex.server.planning;

public class RulesParser {
}
