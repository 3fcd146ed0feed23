package com.google.android.gms.common;

final class cn {
    static final k[] kA = {new bm(k.ab("")) {
        @Override
        protected byte[] dO() {
            return k.ab("");
        }
    }, new bm(k.ab("")) {
        @Override
        protected byte[] dO() {
            return k.ab("");
        }
    }};
}
