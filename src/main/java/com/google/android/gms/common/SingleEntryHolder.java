package com.google.android.gms.common;

/**
 * Holds one fixed entry built from the bytes of an encoded string.
 */
final class SingleEntryHolder {
    static final k[] entries = {
            new bm(k.ab("")) {
        @Override
        protected byte[] dO() {
            return k.ab("");
        }}
    };
}
