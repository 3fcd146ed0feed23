package com.google.android.gms.common;

final class bw$1 extends bm {
    bw$1(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] dO() {
        return k.ab("");
    }
}
