/*
 * Tests the member profile screen opened from the drawer. It covers the details fetched from the
 * server and the member's group list, including deleting a group. It also covers the picker of
 * groups still open to join and the change-password dialog's checks. openProfile waits for home to
 * save the member's groups before tapping drawer row 2. deleteGroupRow finds a row by its group
 * name and confirms the delete dialog. Results are checked both on screen and by asking the server
 * directly with callServer.
 */
package com.pritelin.agrawalsamajapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.pritelin.agrawalsamajapp.AppTestBase;
import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.MemberDirectoryTest;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.model.GroupDetail;

import org.junit.After;
import org.junit.Test;

public class UserProfileTest extends AppTestBase {

	@After
	public void releaseImageLoader() {
		MemberDirectoryTest.releaseImages();
	}

	/** Opens home (which saves the member's groups), then My Profile from the drawer. */
	static UserProfileFragment openProfile() {
		MainActivity main = openMain("2", "User");
		// The profile lists the saved groups, so drawer row 2 is tapped only once at least one
		// GroupDetail row exists.
		await(() -> new Select().from(GroupDetail.class).execute().size() > 0);
		ListView drawer = main.findViewById(R.id.list_slidermenu);
		// A null view is enough for performItemClick to run the drawer's listener for position 2.
		drawer.performItemClick(null, 2, 2);
		await(() -> current(main) instanceof UserProfileFragment);
		return (UserProfileFragment) current(main);
	}

	static Fragment current(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	@Test
	public void profileShowsTheServersDetailsAndSavedGroupsAndDeleteLeavesAGroup() throws Exception {
		// The MakeApproval call with id 4 is expected to give the member a second group, which is
		// why two rows are listed.
		callServer("MakeApproval", "id", "4");
		// Set before the profile opens, so the photo URL can be checked against this server.
		MemberDirectoryTest.imagesFromThisServer();
		UserProfileFragment profile = openProfile();
		await(() -> profile.fullNameView.getText().toString().equals("Ravi Agrawal"));
		assertEquals("ravi@example.com", profile.emailView.getText().toString());
		assertEquals("9000000002", profile.contactView.getText().toString());
		await(() -> MemberDirectoryTest.imageShown("http://127.0.0.1:8080/uploads/profile/2.png"));
		ListView groups = profile.groupListView;
		assertEquals(2, groups.getAdapter().getCount());
		assertFalse(shown(profile.noGroupMessageView));

		// Deleting one of two groups removes it from the server, the saved table and the list, and
		// the no-group message stays hidden. Deleting the last one shows the message, and the
		// server then answers ResponseCode 0.
		deleteGroupRow(groups, "Youth Wing");
		await(() -> groups.getAdapter().getCount() == 1);
		assertEquals("Samaj News", ((GroupDetail) groups.getAdapter().getItem(0)).GroupName);
		assertFalse(shown(profile.noGroupMessageView));
		assertFalse(callServer("ApprovalGroupList", "userid", "2").contains("Youth Wing"));
		assertEquals(1, new Select().from(GroupDetail.class).execute().size());

		deleteGroupRow(groups, "Samaj News");
		await(() -> groups.getAdapter().getCount() == 0);
		assertTrue(shown(profile.noGroupMessageView));
		assertTrue(callServer("ApprovalGroupList", "userid", "2").contains("\"ResponseCode\":\"0\""));
		assertEquals(0, new Select().from(GroupDetail.class).execute().size());
	}

	@Test
	public void addNewListsTheJoinableGroupsAndSendsTheTickedOnes() throws Exception {
		UserProfileFragment profile = openProfile();
		profile.addNewButton.performClick();
		// The picker appears only after the server lists the joinable groups, so the test waits
		// for a dialog holding the list.
		await(() -> latestDialog() != null && latestDialog().findViewById(R.id.list) != null);
		AlertDialog picker = latestDialog();
		ListView choices = picker.findViewById(R.id.list);
		assertEquals(2, choices.getCount());
		assertEquals("Mahila Mandal", choices.getItemAtPosition(0));
		assertEquals("Business Forum", choices.getItemAtPosition(1));
		// Ticking row 1 and confirming sends only Business Forum. Afterwards the server still
		// offers Mahila Mandal and lists user 2 as pending for group 4.
		shadowOf(choices).performItemClick(1);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> latestDialog() != picker && latestDialog().isShowing());
		assertEquals("Your request for new group is sent for approval to admin."
				+ "Once your requests are approved you will be able to see the groups and news",
				shadowOf(latestDialog()).getMessage().toString());
		String stillJoinable = callServer("userAddNewGroup", "userid", "2");
		assertTrue(stillJoinable.contains("Mahila Mandal"));
		assertFalse(stillJoinable.contains("Business Forum"));
		assertTrue(callServer("GetPendingApproval", "groupId", "4").contains("\"UserId\":\"2\""));
	}

	@Test
	public void changePasswordChecksItsFieldsInOrderAndShowsTheServersAnswer() throws Exception {
		UserProfileFragment profile = openProfile();
		// Each row holds the old, new and confirm passwords and the toast they must produce. Each
		// row passes one more check than the last, in the order the dialog applies them, and five
		// characters is too short for old and new alike. Only the last two rows reach the server.
		String[][] attempts = {
				{"", "", "", "Please Enter Password"},
				{"abcde", "", "", "Please Enter Password more than 5 characters"},
				{"abcdef", "", "", "Please Enter New Password"},
				{"abcdef", "abcde", "", "Please Enter Password more than 5 characters"},
				{"abcdef", "secret99", "", "Please Enter Confirm Password"},
				{"abcdef", "secret99", "secret98", "Passwords Not Match"},
				{"wrong123", "secret99", "secret99", "Old password is incorrect."},
				{MEMBER_PASSWORD, "secret99", "secret99", "Password changed successfully."}};
		for (String[] attempt : attempts) {
			profile.changePasswordButton.performClick();
			// A fresh dialog is opened for every attempt and found through latestDialog.
			AlertDialog dialog = latestDialog();
			((TextView) dialog.findViewById(R.id.edt_oldmpassword)).setText(attempt[0]);
			((TextView) dialog.findViewById(R.id.edt_newpassword)).setText(attempt[1]);
			((TextView) dialog.findViewById(R.id.edt_confirmpassword)).setText(attempt[2]);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			await(() -> attempt[3].equals(latestToast()));
		}
		// Logging in with secret99 shows that the final change reached the server.
		assertTrue(callServer("Login", "ContactNo", MEMBER_NUMBER, "Password", "secret99").contains("\"ResponseCode\":\"1\""));
	}

	/** Taps the row's delete icon and confirms. */
	static void deleteGroupRow(ListView groups, String name) {
		// populateItems makes the ListView create its child rows so they can be searched by group
		// name.
		shadowOf(groups).populateItems();
		for (int i = 0; i < groups.getChildCount(); i++) {
			View row = groups.getChildAt(i);
			if (((TextView) row.findViewById(R.id.grpName)).getText().toString().equals(name)) {
				row.findViewById(R.id.imageViewCancel).performClick();
				AlertDialog confirm = latestDialog();
				assertEquals("Are you sure you want to delete the GroupList?", shadowOf(confirm).getMessage().toString());
				confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				return;
			}
		}
		// Fails when no row shows that name.
		throw new AssertionError("no row " + name);
	}
}
