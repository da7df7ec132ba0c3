package com.braderex.common.util;

import java.util.zip.CRC32;

/**
 * Appends a two byte checksum (the low 16 bits of the CRC-32) to data, and verifies it.
 */
public class CheckSum {
    private static final int _LENGTH = 2;

    public int getCheckSumLength() {
        return _LENGTH;
    }

    /**
     * The data followed by its checksum.
     */
    public byte[] getCheckSum(byte[] data) {
        byte[] result = new byte[data.length + _LENGTH];
        System.arraycopy(data, 0, result, 0, data.length);
        int sum = _sum(data, data.length);
        // The high byte of the checksum comes first.
        result[data.length] = (byte) (sum >> 8);
        result[data.length + 1] = (byte) sum;
        return result;
    }

    /**
     * True when the last two bytes are the checksum of the ones before.
     */
    public boolean checkCheckSum(byte[] dataWithCheckSum) {
        int n = dataWithCheckSum.length - _LENGTH;
        // Data shorter than the checksum fails the check instead of throwing.
        if (n < 0) return false;
        int sum = _sum(dataWithCheckSum, n);
        // Both sides are compared as bytes, so sign extension cannot make equal values differ.
        return dataWithCheckSum[n] == (byte) (sum >> 8) && dataWithCheckSum[n + 1] == (byte) sum;
    }

    private static int _sum(byte[] data, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, length);
        // CRC32's value fits in 32 bits; the mask keeps the low 16. Empty data sums to 0, so {0,
        // 0} passes the check.
        return (int) crc.getValue() & 0xFFFF;
    }
}
