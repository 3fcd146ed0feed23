package com.google.android.gms.common;

import android.content.Intent;

/**
 * An error the user can resolve: it carries the Intent that starts the resolution (d adds the
 * error code).
 */
public class g extends Exception {

    private final Intent intent;

    g(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }
}
