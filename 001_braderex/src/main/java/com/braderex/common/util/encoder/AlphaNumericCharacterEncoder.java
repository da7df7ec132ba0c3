package com.braderex.common.util.encoder;

/**
 * Writes bytes as upper case letters and digits, five bits per character, most significant
 * first; AlphaNumericCharacterDecoder reads them back.
 */
public class AlphaNumericCharacterEncoder {
    // 32 symbols, without I, O, 0 and 1, which are easily mistaken for each other
    static final String ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /**
     * Output is 8n/5 characters rounded up: 5 bytes give 8 characters, 1 byte gives 2, and an
     * empty array gives "".
     */
    public String encode(byte[] data) {
        StringBuffer sb = new StringBuffer();
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < data.length; i++) {
            buffer = (buffer << 8) | (data[i] & 0xFF);
            bits += 8;
            while (bits >= 5) {
                bits -= 5;
                sb.append(ALPHABET.charAt((buffer >> bits) & 0x1F));
            }
        }
        if (bits > 0) {
            // The last one to four bits are filled with zeros on the right to make a whole
            // character; the decoder drops them.
            sb.append(ALPHABET.charAt((buffer << (5 - bits)) & 0x1F));
        }
        return sb.toString();
    }
}
