package com.google.android.gms.common;

final class cj {
    static final k[] kA = new k[2];

    static {
        kA[0] = new bm(k.ab("")) {
            @Override
            protected byte[] dO() {
                return k.ab("");
            }
        };

        kA[1] = new bm(k.ab("")) {
            @Override
            protected byte[] dO() {
                return k.ab("");
            }
        };
    }
}
