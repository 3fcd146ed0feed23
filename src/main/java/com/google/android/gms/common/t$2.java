package com.google.android.gms.common;

final class t$2 extends bm {
    t$2(byte[] key) {
        super(key);
    }

    @Override
    protected byte[] dO() {
        return k.ab("");
    }
}
