/*
 * Fills a two-slot static array in class initialization, each slot an anonymous CachedBytes whose
 * computeBytes override converts the same literal its constructor received.
 */
package com.google.android.gms.common;

final class cj {
    /**
     * Both slots are assigned below, before any other code can read them.
     */
    static final ByteCodec[] entries = new ByteCodec[2];

    static {
        entries[0] = new CachedBytes(ByteCodec.toBytes("")) {
            @Override
            protected byte[] computeBytes() {
                return ByteCodec.toBytes("");
            }
        };

        entries[1] = new CachedBytes(ByteCodec.toBytes("")) {
            @Override
            protected byte[] computeBytes() {
                return ByteCodec.toBytes("");
            }
        };
    }
}
