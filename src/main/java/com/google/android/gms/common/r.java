package com.google.android.gms.common;

final class r {
    static final k[] kA = new k[]{new r$1(k.ab("")), new r$2(k.ab(""))};

}
