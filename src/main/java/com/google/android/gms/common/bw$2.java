package com.google.android.gms.common;

final class bw$2 extends bm {
    bw$2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] dO() {
        return k.ab("");
    }
}
