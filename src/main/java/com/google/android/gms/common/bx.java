package com.google.android.gms.common;

final class bx
{
  static final k[] kA = { 
    new bm(
    k.ab(""))
    {
      protected byte[] dO(){
        return k.ab("");
      }
    }
    , 
    new bm(
    k.ab(""))
    {
      protected byte[] dO(){
        return k.ab("");
      }
    }
    };
}
