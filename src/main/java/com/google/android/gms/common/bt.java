package com.google.android.gms.common;

final class bt
{
    static final k[] kA;
    
    static {
        kA = new k[] { new bm(k.ab("")) {
                @Override
                protected byte[] dO() {
                    return k.ab("");
                }
            }, new bm(k.ab("")) {
                @Override
                protected byte[] dO() {
                    return k.ab("");
                }
            } };
    }
}
