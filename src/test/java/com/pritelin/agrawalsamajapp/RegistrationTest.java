/*
 * Tests the registration form: a valid submission with a camera photo and two groups must create
 * the user on the stub server and open the main screen, a photo the media store did not keep must
 * count as no photo, and the field checks must report one error at a time in a fixed order. The
 * camera is answered with a small bitmap; a content provider registered under the media store
 * authority answers the app's insert and DATA query, and an output stream registered on its one
 * image URI captures the bytes the app writes. The server's actions are then called directly to
 * confirm what the app sent.
 */
package com.pritelin.agrawalsamajapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.pritelin.agrawalsamajapp.util.AppPreferences;
import com.pritelin.agrawalsamajapp.util.MultiSelectionSpinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class RegistrationTest extends AppTestBase {

	/** The device's media store, as far as insertImage and the DATA query use it: one picture file. */
	public static class MediaStoreStandIn extends ContentProvider {
		static File picture() {
			return new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.jpg");
		}
		@Override public boolean onCreate() { return true; }
		@Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
			cursor.addRow(new Object[] {picture().getAbsolutePath()});
			return cursor;
		}
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }
		@Override public int delete(Uri uri, String s, String[] a) { return 1; }
		@Override public String getType(Uri uri) { return "image/jpeg"; }
	}

	private Registration_Activity openForm() throws Exception {
		// Provider and stream must be in place before the activity starts; the form then loads its
		// four groups from the server.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(
				ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1),
				new FileOutputStream(MediaStoreStandIn.picture()));
		Registration_Activity form = start(Registration_Activity.class);
		await(() -> form.groupIds.size() == 4);
		return form;
	}

	private static void fill(Activity form, int field, String text) {
		((EditText) form.findViewById(field)).setText(text);
	}

	private static void takePhoto(Registration_Activity form) {
		form.findViewById(R.id.imageButton).performClick();
		// The click must launch the capture intent for a result; that record supplies the intent
		// to answer.
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A 40 by 30 solid red bitmap is returned as the camera's data extra; its width is checked
		// on the image button afterwards.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	@Test
	public void aValidFormSendsTheUserWithThePhotoAndOpensMain() throws Exception {
		Registration_Activity form = openForm();
		MultiSelectionSpinner picker = form.findViewById(R.id.buttonSelectionGrp);
		// The group names arrive in this order, which fixes the picker indexes used below.
		assertEquals("[Samaj News, Youth Wing, Mahila Mandal, Business Forum]", form.groupNames.toString());
		takePhoto(form);
		assertEquals(40, ((ImageView) form.findViewById(R.id.imageButton)).getDrawable().getIntrinsicWidth());
		fill(form, R.id.edifullname, "Neha Jain");
		fill(form, R.id.phonenumber, "9000000077");
		fill(form, R.id.Edt_Password, "neha1");
		fill(form, R.id.Edt_Confirm_password, "neha1");
		fill(form, R.id.edt_Emialid, "neha@example.com");
		picker.performClick();
		ListView choices = latestDialog().getListView();
		assertEquals(4, choices.getCount());
		// Indexes 1 and 3 pick the second and fourth groups, so the server must list the user as
		// pending in groups 2 and 4.
		choices.performItemClick(null, 1, 1);
		choices.performItemClick(null, 3, 3);
		assertEquals("Youth Wing, Business Forum", picker.getSelectedItem());
		form.findViewById(R.id.register).performClick();
		// The form finishes itself once the server has accepted the registration.
		await(form::isFinishing);

		assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
		String userId = AppPreferences.getInstance().getUserId();
		assertEquals("User", AppPreferences.getInstance().getStatus());
		// Logging in with the new credentials must return the same user id the app stored, showing
		// the server kept the account.
		assertEquals(userId, new JSONObject(callServer("Login", "ContactNo", "9000000077", "Password", "neha1"))
				.getString("UserId"));
		for (String group : new String[] {"2", "4"}) {
			String pending = callServer("GetPendingApproval", "groupId", group);
			// The new user must be awaiting approval in each chosen group.
			assertTrue(pending, pending.contains("\"UserId\":\"" + userId + "\""));
		}
		String photoUrl = new JSONObject(callServer("Profile", "userId", userId))
				.getJSONArray("Profile").getJSONObject(0).getString("ProfileImageUrl");
		// The uploaded photo, fetched by the relative path the profile returns, must match byte
		// for byte the file the app wrote through the media store.
		try (InputStream in = new URL(server.url() + "/" + photoUrl).openStream()) {
			assertArrayEquals(Files.readAllBytes(MediaStoreStandIn.picture().toPath()), in.readAllBytes());
		}
	}

	@Test
	public void aPhotoTheMediaStoreDidNotKeepCountsAsNoPhoto() throws Exception {
		// Started without openForm, so no media store provider or output stream is registered and
		// the photo taken is not kept; submitting must stop at the photo check.
		Registration_Activity form = start(Registration_Activity.class);
		await(() -> form.groupIds.size() == 4);
		takePhoto(form);
		fill(form, R.id.edifullname, "Neha Jain");
		fill(form, R.id.phonenumber, "9000000077");
		fill(form, R.id.Edt_Password, "neha1");
		fill(form, R.id.Edt_Confirm_password, "neha1");
		// Selects the first group through the spinner's choice callback, so the group check would
		// pass.
		form.groupSpinner.onClick(null, 0, true);
		form.findViewById(R.id.register).performClick();
		assertEquals("Please select a profile image", latestToast());
		// No progress dialog means no request to the server was started.
		assertNull(form.progressDialog);
	}

	@Test
	public void theChecksStopInTheirOrder() throws Exception {
		Registration_Activity form = openForm();
		// Each submit stops at the first failing check; the fields are then fixed one at a time to
		// reach the next check.
		form.findViewById(R.id.register).performClick();
		assertEquals("Please Enter Full Name.", String.valueOf(form.fullNameField.getError()));
		fill(form, R.id.edifullname, "Neha Jain");
		form.findViewById(R.id.register).performClick();
		assertEquals("Please enter your contact number", String.valueOf(form.phoneField.getError()));
		// Nine digits gives the length error.
		fill(form, R.id.phonenumber, "900000007");
		form.findViewById(R.id.register).performClick();
		assertEquals("Contact number must be 10 digit", String.valueOf(form.phoneField.getError()));
		fill(form, R.id.phonenumber, "9000000077");
		form.findViewById(R.id.register).performClick();
		assertEquals("Please Enter Password", String.valueOf(form.passwordField.getError()));
		fill(form, R.id.Edt_Password, "neha1");
		form.findViewById(R.id.register).performClick();
		assertEquals("Please Enter Confirm-Password", String.valueOf(form.confirmPasswordField.getError()));
		fill(form, R.id.Edt_Confirm_password, "neha2");
		form.findViewById(R.id.register).performClick();
		assertEquals("Confirm password not match", String.valueOf(form.confirmPasswordField.getError()));
		fill(form, R.id.Edt_Confirm_password, "neha1");
		// An invalid email is entered here, yet the photo check comes first, so the email error
		// appears only once a photo is taken.
		fill(form, R.id.edt_Emialid, "neha@");
		form.findViewById(R.id.register).performClick();
		assertEquals("Please select a profile image", latestToast());
		takePhoto(form);
		form.findViewById(R.id.register).performClick();
		assertEquals("Please Enter Valid Email address", String.valueOf(form.emailField.getError()));
		// An empty email passes its check, so the group check is the next to fail.
		fill(form, R.id.edt_Emialid, "");
		form.findViewById(R.id.register).performClick();
		assertEquals("You must have to select atleast one group", latestToast());
		assertNull(form.progressDialog);

		// Uses a number the stub server already knows, so the server refuses it; the form must
		// stay open, hide its progress dialog and store no session.
		fill(form, R.id.phonenumber, MEMBER_NUMBER);
		form.groupSpinner.onClick(null, 0, true);
		form.findViewById(R.id.register).performClick();
		await(() -> latestToast().startsWith("This contact number"));
		assertTrue(!form.isFinishing() && !form.progressDialog.isShowing());
		assertEquals("", AppPreferences.getInstance().getUserId());
	}
}
