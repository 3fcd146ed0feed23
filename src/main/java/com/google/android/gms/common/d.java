/*
 * User-recoverable exception carrying an integer error code beside the message and Intent given to
 * UserRecoverableException.
 */
package com.google.android.gms.common;

import android.content.Intent;

public class d extends UserRecoverableException
{

    private final int errorCode;

    /**
     * Package-private, so only code in this package can create it.
     */
    d(int errorCode, String s, Intent intent)
    {
        super(s, intent);
        this.errorCode = errorCode;
    }
}
