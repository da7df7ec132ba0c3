package com.braderex.common.util;

public class FileTransfer {
    public static class Packet {}
}
