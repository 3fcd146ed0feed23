package com.google.android.gms.common;

import java.util.Arrays;

/**
 * Passes only the first 25 bytes to the superclass while keeping the full array
 * for {@link #getBytes()}.
 */
class al extends k {

    private final byte[] kB;

    al(byte[] kB) {
        super(Arrays.copyOfRange(kB, 0, 25));
        this.kB = kB;
    }

    @Override
    byte[] getBytes() {
        return kB;
    }
}
