package com.braderex.common.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads values of any bit width, most significant bit first, as BufferedBitOutputStream wrote
 * them.
 */
public class BitInputStream {
    private InputStream _in;
    private int _byte = 0;
    /**
     * The count of bits in _byte not yet returned, read from the high end down.
     */
    private int _bitsLeft = 0;

    public BitInputStream(InputStream in) {
        _in = in;
    }

    public boolean readBoolean() throws IOException {
        return readLong(1) != 0;
    }

    public int readInt(int bits) throws IOException {
        return (int) readLong(bits);
    }

    /**
     * The value is unsigned unless all 64 bits are read.
     */
    public long readLong(int bits) throws IOException {
        long value = 0;
        for (int i = 0; i < bits; i++) {
            if (_bitsLeft == 0) {
                _byte = _in.read();
                // Running out mid-value throws, and the bits already read for that value are lost.
                if (_byte < 0) throw new EOFException();
                _bitsLeft = 8;
            }
            _bitsLeft--;
            // Example: with byte 0xA5 (10100101), readInt(3) gives 5 and leaves five bits for the
            // next read.
            value = (value << 1) | ((_byte >> _bitsLeft) & 1);
        }
        return value;
    }

    public void close() throws IOException {
        _in.close();
    }
}
