package com.google.android.gms.common;

/**
 * Holds two fixed entries, each built from the bytes of an encoded string.
 */
final class DefaultEntryHolder {
    static final ByteCodec[] entries = {
            new CachedBytes(ByteCodec.toBytes("")) {
        @Override
        protected byte[] computeBytes() {
            return ByteCodec.toBytes("");
        }}, new CachedBytes(ByteCodec.toBytes("")) {
        @Override
        protected byte[] computeBytes() {
            return ByteCodec.toBytes("");
        }}
    };
}
