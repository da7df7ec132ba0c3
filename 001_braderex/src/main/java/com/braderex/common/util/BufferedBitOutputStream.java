/*
 * Packs bits into an accumulator byte and writes each byte once eight bits are in. The state
 * carries across calls, so close() must come last to flush a partial byte.
 */
package com.braderex.common.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the low bits of values, most significant first, packed into bytes; close() pads the
 * last byte with zero bits.
 */
public class BufferedBitOutputStream {
    private OutputStream _out;
    private int _byte = 0;
    private int _bitCount = 0;

    public BufferedBitOutputStream(OutputStream out) {
        _out = out;
    }

    public void writeBoolean(boolean b) throws IOException {
        writeLong(b ? 1 : 0, 1);
    }

    public void writeInt(int value, int bits) throws IOException {
        writeLong(value, bits);
    }

    public void writeLong(long value, int bits) throws IOException {
        // For example, writeLong(5, 3) appends the bits 1, 0, 1; bits of the value above the given
        // width are ignored.
        for (int i = bits - 1; i >= 0; i--) {
            _byte = (_byte << 1) | (int) ((value >>> i) & 1);
            if (++_bitCount == 8) {
                _out.write(_byte);
                _byte = 0;
                _bitCount = 0;
            }
        }
    }

    public void close() throws IOException {
        if (_bitCount > 0) {
            // Moves the pending bits to the top of the byte, so three pending bits 101 are written
            // as 10100000.
            _out.write(_byte << (8 - _bitCount));
            _byte = 0;
            _bitCount = 0;
        }
        _out.close();
    }
}
