package com.google.android.gms.common;

final class aa {

    static final k[] kA = new k[] {

        // 0
        new bm(k.ab("")) {

            @Override
            protected byte[] dO() {
                return k.ab("");
            }
        },

        // 1
        new bm(k.ab("")) {

            @Override
            protected byte[] dO() {
                return k.ab("");
            }
        }
    };
}
