package com.google.android.gms.common;

final class t$1 extends bm {
    t$1(byte[] key) {
        super(key);
    }

    @Override
    protected byte[] dO() {
        return k.ab("");
    }
}
