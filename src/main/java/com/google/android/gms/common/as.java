/*
 * Holds a fixed two-entry table, built once when the class loads, of CachedBytes subclasses whose
 * computeBytes override converts a string through ByteCodec.
 */
package com.google.android.gms.common;

final class as {
    static final ByteCodec[] entries;

    static {
        entries = new ByteCodec[]{new CachedBytes(ByteCodec.toBytes("")) {
            @Override
            protected byte[] computeBytes() {
                return ByteCodec.toBytes("");
            }
        }, new CachedBytes(ByteCodec.toBytes("")) {
            @Override
            protected byte[] computeBytes() {
                return ByteCodec.toBytes("");
            }
        }};
    }
}
