/*
 * Holds a fixed array of byte entries, each a CachedBytes built from a string conversion whose
 * computeBytes override returns the same conversion again.
 */
package com.google.android.gms.common;

final class aa {

    /**
     * Entries are reached by array index, as the numbered comments mark.
     */
    static final ByteCodec[] entries = new ByteCodec[] {

        // 0
        new CachedBytes(ByteCodec.toBytes("")) {

            @Override
            protected byte[] computeBytes() {
                return ByteCodec.toBytes("");
            }
        },

        // 1
        new CachedBytes(ByteCodec.toBytes("")) {

            @Override
            protected byte[] computeBytes() {
                return ByteCodec.toBytes("");
            }
        }
    };
}
