/*
 * ListView adapter that shows each string of items in its own listitem row. It reuses row views
 * through a StringViewHolder kept as the view's tag and sets the label on every bind.
 */
package com.pritelin.agrawalsamajapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritelin.agrawalsamajapp.R;

public class StringListAdapter extends BaseAdapter {
    Activity activity;
    String[] items;

    @Override
    public int getCount() {
        // One row per array element.
        return items.length;
    }

    @Override
    public Object getItem(int index) {
        return items[index];
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        StringViewHolder holder=null;
        if(view==null){
            holder=new StringViewHolder(this);
            LayoutInflater inflator=LayoutInflater.from(activity);
            view=inflator.inflate(R.layout.listitem,null);

            // The label is the view with id grpName in the listitem layout.
            holder.label=(TextView) view.findViewById(R.id.grpName);
            view.setTag(holder);
        }else{
            holder=(StringViewHolder) view.getTag();
        }
            holder.label.setText(items[index]);

        return view;
    }
}
