package com.google.android.gms.common;

import android.content.Intent;

public class d extends g
{

    private final int hY;

    d(int errorCode, String s, Intent intent)
    {
        super(s, intent);
        hY = errorCode;
    }
}
