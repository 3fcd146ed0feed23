/*
 * Holds a static table of two ByteCodec entries, each a CachedBytes given converted bytes and
 * overriding computeBytes to supply bytes.
 */
package com.google.android.gms.common;

final class bx
{
  static final ByteCodec[] entries = { 
    new CachedBytes(
    ByteCodec.toBytes(""))
    {
      protected byte[] computeBytes(){
        return ByteCodec.toBytes("");
      }
    }
    , 
    new CachedBytes(
    ByteCodec.toBytes(""))
    {
      protected byte[] computeBytes(){
        return ByteCodec.toBytes("");
      }
    }
    };
}
