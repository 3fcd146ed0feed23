package com.google.android.gms.common;

/**
 * Holds two fixed entries, each built from the bytes of an encoded string.
 */
final class DefaultEntryHolder {
    static final k[] entries = {
            new bm(k.ab("")) {
        @Override
        protected byte[] dO() {
            return k.ab("");
        }}, new bm(k.ab("")) {
        @Override
        protected byte[] dO() {
            return k.ab("");
        }}
    };
}
