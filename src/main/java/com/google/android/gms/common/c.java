package com.google.android.gms.common;

public final class c extends Exception {
  public final int hX;

  public c(int status) {
    this.hX = status;
  }
}
