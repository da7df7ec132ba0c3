package com.braderex.common.util.encoder;

/**
 * Reads back the text of AlphaNumericCharacterEncoder; the trailing bits that do not fill a
 * byte are the encoder's padding and are dropped.
 */
public class AlphaNumericCharacterDecoder {

    /**
     * Null when the text holds a character the encoder never writes.
     */
    public byte[] decode(String text) {
        // Rounded down, so padding bits yield no byte: 8 characters give 5 bytes, and 2 characters
        // (10 bits) give 1 byte.
        byte[] result = new byte[text.length() * 5 / 8];
        int buffer = 0;
        int bits = 0;
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            int value = AlphaNumericCharacterEncoder.ALPHABET.indexOf(text.charAt(i));
            if (value < 0) return null;
            // Old bits shift off the top of the int, but the byte cast keeps only the low eight,
            // so they never matter.
            buffer = (buffer << 5) | value;
            bits += 5;
            if (bits >= 8) {
                bits -= 8;
                result[n++] = (byte) (buffer >> bits);
            }
        }
        return result;
    }
}
