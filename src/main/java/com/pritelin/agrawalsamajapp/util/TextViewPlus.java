/*
 * A TextView subclass whose three constructors only pass their arguments on to TextView. It adds
 * no behaviour; inflating it from layout XML uses the two-argument constructor.
 */
package com.pritelin.agrawalsamajapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView used in the member list rows.
 */
public class TextViewPlus extends TextView {

    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
