package com.google.android.gms.common;

final class ba
{          
    static final k[] kA = new k[] { 
        new bm (k.ab("")) {
            @Override
            protected byte[] dO () {
                return k.ab("");
            }
        }, 
        new bm (k.ab("")) {
            @Override
            protected byte[] dO () {
                return k.ab("");
            }
        }
    };
}
