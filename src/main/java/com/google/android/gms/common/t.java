package com.google.android.gms.common;

final class t {
    static final k[] kA = new k[]{new t$1(k.ab("")), new t$2(k.ab(""))};
}
