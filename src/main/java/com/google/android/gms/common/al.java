package com.google.android.gms.common;

import java.util.Arrays;

/**
 * Passes only the first 25 bytes to the superclass while keeping the full array
 * for {@link #getBytes()}.
 */
class al extends ByteCodec {

    private final byte[] fullBytes;

    al(byte[] fullBytes) {
        super(Arrays.copyOfRange(fullBytes, 0, 25));
        this.fullBytes = fullBytes;
    }

    @Override
    byte[] getBytes() {
        return fullBytes;
    }
}
