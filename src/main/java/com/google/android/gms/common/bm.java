package com.google.android.gms.common;

import java.lang.ref.WeakReference;

abstract class bm extends k {
    private static final WeakReference<byte[]> kD = new WeakReference<>(null);
    private WeakReference<byte[]> kC = kD;

    bm(byte[] bytes) {
        super(bytes);
    }

    protected abstract byte[] dO();

    // Recomputes the bytes whenever the weakly held copy has been collected.
    @Override
    byte[] getBytes() {
        byte[] bytes;
        synchronized (this) {
            bytes = this.kC.get();
            if (bytes == null) {
                bytes = dO();
                this.kC = new WeakReference<>(bytes);
            }
        }
        return bytes;
    }
}
