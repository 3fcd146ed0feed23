/*
 * Robolectric tests that sign in as the admin and open the drawer's pending-requests and profile
 * entries in MainActivity. They act through rows, buttons and dialogs, then check both the screen
 * and the server's answer through callServer. Shared steps such as tapping, pressing dialog
 * buttons and finding the current fragment come from AdminShareTest's static helpers. awaitRows
 * and await wait for background loads to fill an adapter before a test goes on.
 */
package com.pritelin.agrawalsamajapp;

import static com.pritelin.agrawalsamajapp.AdminShareTest.current;
import static com.pritelin.agrawalsamajapp.AdminShareTest.pressOk;
import static com.pritelin.agrawalsamajapp.AdminShareTest.tap;
import static com.pritelin.agrawalsamajapp.AdminShareTest.tapRow;
import static com.pritelin.agrawalsamajapp.AdminShareTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritelin.agrawalsamajapp.fragments.PendingGroupFragment;
import com.pritelin.agrawalsamajapp.fragments.PendingRequestsFragment;
import com.pritelin.agrawalsamajapp.model.GroupDetail;

import org.json.JSONObject;
import org.junit.Test;

/** The admin's pending requests and profile. */
public class AdminManageTest extends AppTestBase {

	/** Signs in as the admin, lets home store its groups, and opens that drawer entry. */
	static MainActivity openDrawerEntry(int position) {
		// Waiting for two rows in listView1 lets home finish loading the groups first, so a later
		// offline start still has them. Position 3 opens Pending Requests and position 4 opens
		// Profile.
		MainActivity main = openMain("1", "Admin");
		awaitRows(main, R.id.listView1, 2);
		tapRow(main.findViewById(R.id.list_slidermenu), position);
		return main;
	}

	static ListView awaitRows(MainActivity main, int id, int count) {
		ListView list = main.findViewById(id);
		// Requires exactly count rows, not at least that many.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String answer(String action, String... namesAndValues) throws Exception {
		// Returns only the ResponseMsg field of the JSON reply, used here for the server's
		// plain-text answers.
		return new JSONObject(callServer(action, namesAndValues)).getString("ResponseMsg");
	}

	@Test
	public void pendingRequestsOfAGroupAreApprovedOrCancelledRowByRow() throws Exception {
		// Registers a second user asking to join group 2, so Youth Wing has two pending requests:
		// Ravi Agrawal first, then Sita Goyal.
		String sitaId = new JSONObject(callServer("Registration", "UserName", "Sita Goyal", "ContactNo", "9000000003",
				"Password", "sita123", "UserGroupArray", "2")).getString("userid");
		MainActivity main = openDrawerEntry(3);
		assertTrue(current(main) instanceof PendingRequestsFragment);
		assertEquals("Pending Requests", title(main));
		tapRow(awaitRows(main, R.id.listView1, 2), 1);
		assertTrue(current(main) instanceof PendingGroupFragment);
		assertEquals("Youth Wing", title(main));

		ListView requests = awaitRows(main, R.id.listView1, 2);
		// getView with no recycled row builds a fresh row for the adapter's current first item, so
		// after the approval the same call returns the next request.
		View ravi = requests.getAdapter().getView(0, null, requests);
		assertEquals("Ravi Agrawal", text(ravi, R.id.textName));
		assertEquals("Youth Wing", text(ravi, R.id.textGroup));
		ravi.findViewById(R.id.btn_approve).performClick();
		await(() -> requests.getAdapter().getCount() == 1);
		// The approval also reaches the server: the approved groups for user id 2 now include
		// Youth Wing.
		assertTrue(callServer("ApprovalGroupList", "userid", "2").contains("Youth Wing"));

		View sita = requests.getAdapter().getView(0, null, requests);
		assertEquals("Sita Goyal", text(sita, R.id.textName));
		sita.findViewById(R.id.btn_cancel).performClick();
		await(() -> requests.getAdapter().getCount() == 0);
		// Cancelling leaves group 2 with no pending requests and gives the cancelled user no
		// approved group.
		assertEquals("No pending requests.", answer("GetPendingApproval", "groupId", "2"));
		assertEquals("No approved groups.", answer("ApprovalGroupList", "userid", sitaId));
	}

	@Test
	public void aGroupWithoutRequestsShowsItsEmptyTextAndOfflineTheStoredGroupsCannotBeOpened() {
		MainActivity main = openDrawerEntry(3);
		// Row 0 is a group with no pending requests, so the screen shows its empty text instead of
		// rows.
		tapRow(awaitRows(main, R.id.listView1, 2), 0);
		TextView empty = main.findViewById(R.id.textView1);
		await(() -> shown(empty));
		assertEquals("No pending requests for this group.", empty.getText().toString());

		// Clearing the active network makes the app see no connection. The new MainActivity then
		// lists the groups stored on the first visit at once, without waiting.
		shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		MainActivity offline = openMain("1", "Admin");
		tapRow(offline.findViewById(R.id.list_slidermenu), 3);
		ListView stored = offline.findViewById(R.id.listView1);
		assertEquals(2, stored.getAdapter().getCount());
		// Opening a group needs the network, so the tap only shows a toast and the list screen
		// stays.
		tapRow(stored, 1);
		assertEquals("No Internet Connection!", latestToast());
		assertTrue(current(offline) instanceof PendingRequestsFragment);
	}

	@Test
	public void profileShowsTheAdminDeletesItsGroupsAndAddsTickedNewOnes() throws Exception {
		MainActivity main = openDrawerEntry(4);
		View screen = main.getWindow().getDecorView();
		await(() -> text(screen, R.id.Fullname).equals("Samaj Admin"));
		assertEquals("Profile", title(main));
		assertEquals("admin@example.com", text(screen, R.id.textView_Emailid));
		assertEquals("9000000001", text(screen, R.id.Contact));
		String picture = ImageLoader.getInstance().getLoadingUriForView((ImageView) main.findViewById(R.id.imageButton));
		assertTrue(picture, picture.startsWith(main.getString(R.string.API_URL_Prefix) + "uploads/profile/1.png"));

		ListView groups = awaitRows(main, R.id.GroupList, 2);
		// Each pass deletes whichever row is first and confirms it. count copies left because the
		// lambda needs an effectively final value. With two groups, the waits are for 1 row and
		// then 0.
		for (int left = 1; left >= 0; left--) {
			groups.getAdapter().getView(0, null, groups).findViewById(R.id.imageViewCancel).performClick();
			pressOk(latestDialog());
			int count = left;
			await(() -> groups.getAdapter().getCount() == count);
		}
		// Deleting removes the groups both from the local GroupDetail table and from the server's
		// approved list.
		assertEquals(0, new Select().from(GroupDetail.class).execute().size());
		assertEquals("No approved groups.", answer("ApprovalGroupList", "userid", "1"));
		TextView noGroup = main.findViewById(R.id.noanygroup);
		assertTrue(shown(noGroup));

		tap(main, R.id.textView_Addnew);
		await(() -> latestDialog() != null && latestDialog().findViewById(R.id.list) != null);
		AlertDialog picker = latestDialog();
		ListView offered = picker.findViewById(R.id.list);
		assertEquals(4, offered.getAdapter().getCount());
		assertEquals("Mahila Mandal", offered.getAdapter().getItem(2));
		// Pressing OK with nothing ticked only shows a toast; the dialog stays open for a choice.
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Please select a group", latestToast());
		assertTrue(picker.isShowing());
		offered.setItemChecked(2, true);
		offered.setItemChecked(3, true);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The toast names the ticked groups in list order.
		await(() -> "Groups added: Mahila Mandal, Business Forum.".equals(latestToast()));
		assertTrue(callServer("ApprovalGroupList", "userid", "1").contains("Business Forum"));
		assertEquals("Your group request sent for approval!", noGroup.getText().toString());
	}

	@Test
	public void changePasswordChecksItsFieldsAndShowsTheServersAnswer() throws Exception {
		MainActivity main = openDrawerEntry(4);
		// Each row holds the old password, the new password, the confirmation and the expected
		// toast. The success row must stay last: it changes the password, and every row before it
		// relies on admin123 still working.
		String[][] cases = {
				{"", "newpass1", "newpass1", "Please Enter Password"},
				{"admin", "newpass1", "newpass1", "Please Enter Password more than 5 characters"},
				{"admin123", "new", "new", "Please Enter Password more than 5 characters"},
				{"admin123", "newpass1", "newpass2", "Passwords Not Match"},
				{"wrongpass", "newpass1", "newpass1", "Old password is incorrect."},
				{"admin123", "newpass1", "newpass1", "Password changed successfully."}};
		for (String[] c : cases) {
			tap(main, R.id.txtChangePassword);
			AlertDialog dialog = latestDialog();
			((EditText) dialog.findViewById(R.id.edt_oldmpassword)).setText(c[0]);
			((EditText) dialog.findViewById(R.id.edt_newpassword)).setText(c[1]);
			((EditText) dialog.findViewById(R.id.edt_confirmpassword)).setText(c[2]);
			pressOk(dialog);
			await(() -> c[3].equals(latestToast()));
			// Logging in with the password that should now be current shows that each rejected
			// change left admin123 in place; c[3] labels the failing row.
			String password = c[3].startsWith("Password changed") ? "newpass1" : "admin123";
			assertEquals(c[3], "Login successful.", answer("Login", "ContactNo", ADMIN_NUMBER, "Password", password));
		}
	}
}
