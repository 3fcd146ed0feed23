/*
 * Holds a static table of two CachedBytes entries, each built from ByteCodec.toBytes output.
 */
package com.google.android.gms.common;

final class ci {
  static final ByteCodec[] entries = {
    new CachedBytes(ByteCodec.toBytes("")) {
      @Override
      protected byte[] computeBytes() {
        return ByteCodec.toBytes("");
      }
    },
    new CachedBytes(ByteCodec.toBytes("")) {
      @Override
      protected byte[] computeBytes() {
        return ByteCodec.toBytes("");
      }
    }
  };
}
