/*
 * Checks the main screen's navigation drawer for member and admin sessions: each entry must load
 * its fragment and title, back must return to the home fragment with an empty back stack, and back
 * from home must finish the activity and clear the saved groups. Further tests cover the logout
 * confirmation, the notification checkboxes stored in AppPreferences, and the share entry with and
 * without a network. Drawer positions index the role's drawer string array, so they move if that
 * array changes.
 */
package com.pritelin.agrawalsamajapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.pritelin.agrawalsamajapp.fragment.NewsFragment;
import com.pritelin.agrawalsamajapp.fragment.UserProfileFragment;
import com.pritelin.agrawalsamajapp.fragments.AdminProfileFragment;
import com.pritelin.agrawalsamajapp.fragments.GroupListFragment;
import com.pritelin.agrawalsamajapp.fragments.PendingRequestsFragment;
import com.pritelin.agrawalsamajapp.model.GroupDetail;
import com.pritelin.agrawalsamajapp.model.News_List;
import com.pritelin.agrawalsamajapp.util.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainScreenTest extends AppTestBase {

	/** Taps a drawer entry and lets the screen load from the server. */
	private static Fragment pick(MainActivity main, int position) {
		ListView drawer = main.findViewById(R.id.list_slidermenu);
		drawer.performItemClick(null, position, position);
		// The load is over once the newest dialog is not a showing ProgressDialog; an entry that
		// shows no progress dialog passes at once.
		await(() -> !(latestDialog() instanceof ProgressDialog && latestDialog().isShowing()));
		return screen(main);
	}

	private static Fragment screen(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void everyEntryOpensItsScreenAndBackReturnsHome(MainActivity main, Class<?> home, Class<?>[] screens) {
		// The title array is chosen the same way as for the role's drawer, so titles[position] is
		// the action bar title expected for that entry.
		String[] titles = main.getResources().getStringArray(
				MainActivity.userRole.equals("Admin") ? R.array.nav_drawer_items_admin : R.array.nav_drawer_items);
		CharSequence homeTitle = main.getSupportActionBar().getTitle();
		// Position 0 is home and is checked after the loop; null slots are entries that open no
		// fragment, such as share and logout, and are skipped.
		for (int position = 1; position < screens.length; position++) {
			if (screens[position] == null) {
				continue;
			}
			// The title is passed as the failure message, so a mismatch names the entry.
			assertEquals(titles[position], screens[position], pick(main, position).getClass());
			assertEquals(titles[position], main.getSupportActionBar().getTitle());
			main.onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(home, screen(main).getClass());
			assertEquals(homeTitle, main.getSupportActionBar().getTitle());
			// Back must pop to home instead of leaving screens stacked, so no entries may remain.
			assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
		}
		assertEquals(home, pick(main, 0).getClass());
		// Opening home has stored groups in the database; back from home must finish the activity
		// and delete them.
		assertFalse(new Select().from(GroupDetail.class).execute().isEmpty());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertEquals(0, new Select().from(GroupDetail.class).execute().size());
	}

	@Test
	public void memberDrawerEntriesAndBack() {
		MainActivity main = openMain("2", "User");
		assertEquals(NewsFragment.class, screen(main).getClass());
		// Member drawer by position: 1 members, 2 profile, 3 and 5 settings, 4 share, 6 logout.
		everyEntryOpensItsScreenAndBackReturnsHome(main, NewsFragment.class, new Class<?>[] {null,
				MemberListFragment.class, UserProfileFragment.class, SettingsFragment.class, null,
				SettingsFragment.class, null});
	}

	@Test
	public void adminDrawerEntriesAndBack() {
		MainActivity main = openMain("1", "Admin");
		assertEquals(GroupListFragment.class, screen(main).getClass());
		// Admin drawer: 1 news, 2 members, 3 pending requests, 4 profile, 5 and 7 settings; 6 and
		// 8 open no fragment.
		everyEntryOpensItsScreenAndBackReturnsHome(main, GroupListFragment.class, new Class<?>[] {null,
				NewsFragment.class, MemberListFragment.class, PendingRequestsFragment.class,
				AdminProfileFragment.class, SettingsFragment.class, null, SettingsFragment.class, null});
	}

	@Test
	public void logOutAsksThenClearsTheSessionAndSavedGroupsAndNews() {
		MainActivity main = openMain("2", "User");
		// Waits until home has saved the user's one group, so logout has stored data to clear.
		await(() -> new Select().from(GroupDetail.class).execute().size() == 1);
		// A saved news row gives logout a second table to empty.
		News_List news = new News_List();
		news.GroupId = "1";
		news.ShareText = "Saved";
		news.save();

		pick(main, 6);
		AlertDialog ask = latestDialog();
		assertEquals("Are you sure you want to logout?", shadowOf(ask).getMessage());
		// Cancel must leave everything as it was: dialog closed, activity alive, home still shown,
		// session kept and nothing started.
		press(ask, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ask.isShowing() || main.isFinishing());
		assertEquals(NewsFragment.class, screen(main).getClass());
		assertEquals("2", AppPreferences.getInstance().getUserId());
		assertNull(nextStartedActivity());

		pick(main, 6);
		// Confirming must finish the activity, start the login screen, blank both session values
		// and empty both tables.
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		assertEquals(Login_Activity.class.getName(), nextStartedActivity().getComponent().getClassName());
		assertEquals("", AppPreferences.getInstance().getUserId());
		assertEquals("", AppPreferences.getInstance().getStatus());
		assertEquals(0, new Select().from(GroupDetail.class).execute().size());
		assertEquals(0, new Select().from(News_List.class).execute().size());
	}

	@Test
	public void settingsShowTheStoredChoicesAndStoreChanges() {
		// Show is stored as false while sound keeps its default, so the boxes start in different
		// states and each click flips one.
		AppPreferences.getInstance().setNotificationShow(false);
		MainActivity main = openMain("2", "User");
		SettingsFragment settings = (SettingsFragment) pick(main, 3);
		CheckBox show = settings.getView().findViewById(R.id.chbx_notification_show);
		CheckBox sound = settings.getView().findViewById(R.id.chbx_notification_sound);
		assertFalse(show.isChecked());
		assertTrue(sound.isChecked());
		show.performClick();
		sound.performClick();
		assertTrue(AppPreferences.getInstance().isNotificationShow());
		assertFalse(AppPreferences.getInstance().isNotificationSound());

		// Reopening settings from the other entry must read the stored values back rather than
		// carry over the old fragment's boxes.
		main.onBackPressed();
		settings = (SettingsFragment) pick(main, 5);
		assertTrue(((CheckBox) settings.getView().findViewById(R.id.chbx_notification_show)).isChecked());
		assertFalse(((CheckBox) settings.getView().findViewById(R.id.chbx_notification_sound)).isChecked());
	}

	@Test
	public void shareAppOpensAChooserOnlineAndAToastOffline() {
		MainActivity main = openMain("2", "User");
		pick(main, 4);
		Intent chooser = nextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Download This Application"));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.contains("https://play.google.com/store/apps/details?id=com.pritelin.agrawalsamajapp"));

		// With no active network the share entry must show a toast and start nothing.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		pick(main, 4);
		assertEquals("No Internet Connection!", latestToast());
		assertNull(nextStartedActivity());
	}
}
