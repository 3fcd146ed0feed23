/*
 * Stores the byte array given at construction and returns that same reference from getBytes, which
 * CachedBytes overrides; toBytes turns a string into bytes.
 */
package com.google.android.gms.common;

import java.nio.charset.StandardCharsets;

/**
 * A fixed byte entry. The subclasses in this package (al, CachedBytes) keep or rebuild their full
 * bytes and hand them out through getBytes().
 */
class ByteCodec {

    private final byte[] bytes;

    ByteCodec(byte[] bytes) {
        this.bytes = bytes;
    }

    byte[] getBytes() {
        return bytes;
    }

    // The strings handed in here are hidden data that nothing reads: they are not decoded, only
    // turned into their own bytes unchanged.
    static byte[] toBytes(String s) {
        // ISO-8859-1 writes one byte per char, so a string of n chars gives exactly n bytes.
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }
}
