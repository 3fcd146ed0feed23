package com.google.android.gms.common;

final class co {
    final static k[] kA = new k[]{
            new co$1(k.ab("")),
            new co$2(k.ab(""))
    };
}
