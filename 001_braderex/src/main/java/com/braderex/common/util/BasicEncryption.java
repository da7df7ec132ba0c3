package com.braderex.common.util;

import com.braderex.common.exception.ParseException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Symmetric, length keeping encryption: the data is XORed with a key stream made of the SHA-1
 * digests of the password and a block counter, so decrypt with the same password undoes encrypt.
 */
public class BasicEncryption {

    public byte[] encrypt(byte[] data, String password) {
        return _xor(data, password);
    }

    public byte[] decrypt(byte[] data, String password) throws ParseException {
        if (data == null) {
            throw new ParseException("Nothing to decrypt");
        }
        return _xor(data, password);
    }

    private static byte[] _xor(byte[] data, String password) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException("SHA-1 not available");
        }
        // getBytes uses the platform default charset, so a non-ASCII password only decrypts under
        // the same default charset.
        byte[] pw = password.getBytes();
        byte[] result = new byte[data.length];
        byte[] block = null;
        for (int i = 0; i < data.length; i++) {
            // 20 is the SHA-1 digest length in bytes, so a new key block starts every 20 bytes.
            int pos = i % 20;
            if (pos == 0) {
                md.update(pw);
                int counter = i / 20;
                // The block counter is fed in as four bytes, high byte first. Example: data byte
                // 45 uses block 2 at position 5.
                md.update(new byte[] {(byte) (counter >> 24), (byte) (counter >> 16), (byte) (counter >> 8), (byte) counter});
                // digest() resets the digest, so each block hashes only the password and its own
                // counter.
                block = md.digest();
            }
            result[i] = (byte) (data[i] ^ block[pos]);
        }
        return result;
    }
}
