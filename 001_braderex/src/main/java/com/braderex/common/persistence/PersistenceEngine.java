package com.braderex.common.persistence;

public class PersistenceEngine {
    public static class PersistenceException extends Exception {}
}
