package com.google.android.gms.common;

final class bw {
    static final k[] kA = new k[]{new bw$1(k.ab("")), new bw$2(k.ab(""))};
}
