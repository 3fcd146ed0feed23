package com.google.android.gms.common;

/**
 * Holds one fixed entry built from the bytes of an encoded string.
 */
final class SingleEntryHolder {
    static final ByteCodec[] entries = {
            new CachedBytes(ByteCodec.toBytes("")) {
        @Override
        protected byte[] computeBytes() {
            return ByteCodec.toBytes("");
        }}
    };
}
