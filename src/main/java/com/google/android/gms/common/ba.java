/*
 * Builds a fixed table of two entries, each decoding one string both when constructed and in
 * computeBytes.
 */
package com.google.android.gms.common;

final class ba
{          
    static final ByteCodec[] entries = new ByteCodec[] { 
        new CachedBytes (ByteCodec.toBytes("")) {
            @Override
            protected byte[] computeBytes () {
                return ByteCodec.toBytes("");
            }
        }, 
        new CachedBytes (ByteCodec.toBytes("")) {
            @Override
            protected byte[] computeBytes () {
                return ByteCodec.toBytes("");
            }
        }
    };
}
