/*
 * Caches a string row's label view, so StringListAdapter looks it up once per inflated row.
 */
package com.pritelin.agrawalsamajapp.adapter;

import android.widget.TextView;

public class StringViewHolder {
    final StringListAdapter adapter;
    public TextView label;
    public StringViewHolder(StringListAdapter adapter) {
        this.adapter = adapter;
    }
}
