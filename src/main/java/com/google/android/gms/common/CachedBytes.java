/*
 * Caches the result of computeBytes behind a weak reference: getBytes returns the cached array
 * while it is still reachable and rebuilds it otherwise, never returning the array given to the
 * constructor.
 */
package com.google.android.gms.common;

import java.lang.ref.WeakReference;

abstract class CachedBytes extends ByteCodec {
    /**
     * A shared reference to null, so the first getBytes call always computes.
     */
    private static final WeakReference<byte[]> NONE = new WeakReference<>(null);
    private WeakReference<byte[]> cached = NONE;

    CachedBytes(byte[] bytes) {
        super(bytes);
    }

    protected abstract byte[] computeBytes();

    // Recomputes the bytes whenever the weakly held copy has been collected.
    @Override
    byte[] getBytes() {
        byte[] bytes;
        // Holding the lock means concurrent callers get one shared array instead of each building
        // its own.
        synchronized (this) {
            bytes = this.cached.get();
            if (bytes == null) {
                bytes = computeBytes();
                this.cached = new WeakReference<>(bytes);
            }
        }
        return bytes;
    }
}
