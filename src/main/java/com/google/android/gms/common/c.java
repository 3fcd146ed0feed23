/*
 * Exception that carries an integer status, stored unchanged in the public errorCode field.
 */
package com.google.android.gms.common;

public final class c extends Exception {
  public final int errorCode;

  public c(int status) {
    this.errorCode = status;
  }
}
