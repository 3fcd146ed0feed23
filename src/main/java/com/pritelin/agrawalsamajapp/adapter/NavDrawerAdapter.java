/*
 * Supplies navigation drawer rows to a list from NavDrawerItem entries. Each row shows an icon, a
 * title and, when the item asks for it, a counter. A recycled convertView is reused when one is
 * passed in, and its child views are looked up again on every call.
 */
package com.pritelin.agrawalsamajapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.model.NavDrawerItem;

import java.util.ArrayList;

public class NavDrawerAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NavDrawerItem> navItems;

	public NavDrawerAdapter(Context context, ArrayList<NavDrawerItem> navItems) {
		this.context = context;
		this.navItems = navItems;
	}

	@Override
	public int getCount() {
		return navItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflation happens only when there is no recycled view; with a null parent, the root
		// layout params of drawer_list_item are not applied.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.drawer_list_item, null);
		}

		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
		TextView txtCount = (TextView) convertView.findViewById(R.id.counter);

		// Every call sets icon, title and counter visibility, so a recycled row never keeps
		// another item's values.
		imgIcon.setImageResource(navItems.get(position).getIcon());
		txtTitle.setText(navItems.get(position).getTitle());

		// displaying count the item have new status
		// or not
		if (navItems.get(position).getCounterVisibility()) {
			txtCount.setText(navItems.get(position).getCount());
			txtCount.setVisibility(View.VISIBLE);
		} else {
			// hide the counter view
			txtCount.setVisibility(View.GONE);
		}

		return convertView;
	}

}
