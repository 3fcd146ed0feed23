/*
 * Robolectric tests for the admin's home list and the text and photo share screens, together with
 * the static helpers the other admin test classes import. Helpers that act on the screen run the
 * main looper afterwards, so posted fragment changes and dialogs are in place before the next
 * check. The await-based helpers wait for background loads instead. The posting tests finish by
 * checking the group's news list, which the app opens after the success dialog.
 */
package com.pritelin.agrawalsamajapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.pritelin.agrawalsamajapp.fragment.NewsListFragment;
import com.pritelin.agrawalsamajapp.fragments.ShareSelectionFragment;
import com.pritelin.agrawalsamajapp.model.GroupDetail;
import com.pritelin.agrawalsamajapp.util.AppPreferences;

import org.junit.Test;

/** The admin's home and the share screens for text and photo. */
public class AdminShareTest extends AppTestBase {

	static void idle() {
		// Runs the tasks queued on the main looper, so work the app has posted is done before the
		// test reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Fragment current(MainActivity main) {
		// Idling first lets pending fragment transactions commit, so the fragment found is the one
		// now shown.
		idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	static String title(MainActivity main) {
		return main.getSupportActionBar().getTitle().toString();
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/**
	 * Sets the text without idling; the tap that follows runs the looper.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void tapRow(ListView list, int position) {
		// Builds the row with getView and passes the position as both position and id, so the
		// list's item listener runs as for a real tap.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	static String message() {
		return shadowOf(latestDialog()).getMessage().toString();
	}

	static void awaitMessage(String message) {
		// Waits for a showing dialog with exactly that message, so neither a progress dialog nor
		// an earlier dialog counts.
		await(() -> latestDialog() != null && latestDialog().isShowing() && message.equals(message()));
	}

	static void pressOk(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Signs in as the admin, waits for its groups on the home screen and taps the one at that row. */
	static MainActivity openShareMenu(int row) {
		return openShareMenu(openMain("1", "Admin"), row);
	}

	static MainActivity openShareMenu(MainActivity main, int row) {
		ListView groups = main.findViewById(R.id.listView1);
		// Waits for the admin's two groups before tapping. Row 0 is group 1 and row 1 is Youth
		// Wing, group 2.
		await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
		tapRow(groups, row);
		return main;
	}

	/** Waits for the group's news list and lays it out; answers its first row. */
	static View firstNewsRow(MainActivity main) {
		assertTrue(current(main) instanceof NewsListFragment);
		RecyclerView news = main.findViewById(R.id.newsList);
		await(() -> news.getAdapter() != null && news.getAdapter().getItemCount() > 0);
		// Nothing lays out views in these tests, and a RecyclerView creates its rows only during
		// layout. Measuring it and laying it out at 480 x 2000 makes getChildAt(0) the top row.
		news.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		news.layout(0, 0, 480, 2000);
		return news.getChildAt(0);
	}

	@Test
	public void adminHomeListsTheAdminsGroupsAndATapOpensTheShareMenu() {
		MainActivity main = openShareMenu(1);
		// Tapping a group stores its name and id in preferences.
		assertEquals("Youth Wing", AppPreferences.getInstance().getGroupName());
		assertEquals("2", AppPreferences.getInstance().getGroupId());
		assertTrue(current(main) instanceof ShareSelectionFragment);
		assertEquals("Youth Wing", title(main));
	}

	@Test
	public void sharedTextInItsColourOpensTheGroupsNewsWithTheItemOnTop() throws Exception {
		// An older item is posted first, so the new one has to appear above it.
		callServer("shareNews", "ShareText", "older news", "adminId", "1", "ContentType", "text", "groupId", "1");
		MainActivity main = openShareMenu(0);
		tap(main, R.id.relative_text);
		// Sharing with empty text shows a dialog instead of posting.
		tap(main, R.id.btn_text_share);
		assertEquals("Please Enter Text", message());
		pressOk(latestDialog());

		type(main, R.id.edit_share_text, "Meeting on Sunday");
		((Spinner) main.findViewById(R.id.color_spinner)).setSelection(4);
		// With spinner position 4 chosen, the posted text is expected to show in red.
		tap(main, R.id.btn_text_share);
		awaitMessage("News shared successfully.");
		pressOk(latestDialog());

		TextView text = firstNewsRow(main).findViewById(R.id.share_text);
		assertEquals("Meeting on Sunday", text.getText().toString());
		assertEquals(Color.RED, text.getCurrentTextColor());
		// After the success dialog the app shows the group's news list under the title Samaj News.
		assertEquals("Samaj News", title(main));
	}

	@Test
	public void photoFromTheCameraIsPostedAndShowsWithItsThumbnail() {
		MainActivity main = openShareMenu(0);
		tap(main, R.id.relative_photo);
		tap(main, R.id.btnsharephoto);
		assertEquals("Please add photo", message());
		pressOk(latestDialog());

		tap(main, R.id.btn_take_photo);
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		// The camera hands back its picture as the data extra, as ACTION_IMAGE_CAPTURE does when
		// no output URI is given.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		idle();
		assertTrue(((ImageView) main.findViewById(R.id.img_share_photo)).getDrawable() != null);

		type(main, R.id.edit_discription, "Diwali mela");
		tap(main, R.id.btnsharephoto);
		awaitMessage("News shared successfully.");
		pressOk(latestDialog());

		View row = firstNewsRow(main);
		assertEquals("Diwali mela", ((TextView) row.findViewById(R.id.share_text)).getText().toString());
		ImageView thumb = row.findViewById(R.id.news_thum_image);
		assertTrue(shown(thumb));
		// The loader fetches the server's small copy (120 x 90) and shows it in the row.
		await(() -> thumb.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 120);
	}

	@Test
	public void offlineHomeListsTheStoredGroupsAndSharingAsksForAConnection() {
		MainActivity online = openShareMenu(0);
		// With no active network, the newly started home lists the groups stored during the online
		// visit.
		shadowOf(online.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		MainActivity main = openMain("1", "Admin");
		ListView stored = main.findViewById(R.id.listView1);
		assertEquals(2, stored.getAdapter().getCount());
		tapRow(stored, 1);
		assertEquals("Youth Wing", title(main));
		tap(main, R.id.relative_text);
		type(main, R.id.edit_share_text, "Offline news");
		tap(main, R.id.btn_text_share);
		// Sharing offline is stopped by a dialog.
		assertEquals("No internet connection. Please check your network and try again.", message());

		// With the stored groups deleted, an offline home has nothing to list and shows its empty
		// text.
		new Delete().from(GroupDetail.class).execute();
		TextView empty = openMain("1", "Admin").findViewById(R.id.textView1);
		assertTrue(shown(empty));
		assertEquals("Please Register for atleast one GroupList", empty.getText().toString());
	}
}
