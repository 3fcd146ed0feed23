/*
 * Handles a tap on a drawer row: shows the admin or member screen for that row by
 * MainActivity.userRole, stores the row on the activity, then closes the drawer.
 */
package com.pritelin.agrawalsamajapp;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
final MainActivity mainActivity;
DrawerItemClickListener(MainActivity mainActivity) {
	this.mainActivity=mainActivity;
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {
	// The check is exact and case-sensitive: only the string "Admin" takes the admin branch.
	if(MainActivity.userRole.equals("Admin")){
		mainActivity.displayAdminFragment(position,null);
	}else{
		mainActivity.displayMemberFragment(position,null);
	}
	mainActivity.currentPosition=position;
	mainActivity.mDrawerLayout.closeDrawer(mainActivity.drawerList);
}

};
