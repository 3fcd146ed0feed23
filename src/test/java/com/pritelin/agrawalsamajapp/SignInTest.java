/*
 * Drives the login screen in Robolectric and checks what each outcome leaves behind: the started
 * activity, the saved user id and role, and the drawer built for that role. It also covers field
 * errors, the server's refusal messages, the offline dialog, a stored session that skips login and
 * the forgot-password dialog. typeAndLogin and ok perform the user's taps. The tests then read
 * toasts, dialogs and started intents through the base class.
 */
package com.pritelin.agrawalsamajapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.pritelin.agrawalsamajapp.model.NavDrawerItem;
import com.pritelin.agrawalsamajapp.util.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SignInTest extends AppTestBase {

	/**
	 * Fills both fields and clicks login, then returns the same activity. This lets a test chain
	 * it from start(...) or call it again on one screen to try several inputs in turn.
	 */
	private static Login_Activity typeAndLogin(Login_Activity login, String number, String password) {
		((EditText) login.findViewById(R.id.edt_contact_number)).setText(number);
		((EditText) login.findViewById(R.id.edt_user_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	private static void ok(AlertDialog dialog) {
		// Clicks the positive button, then idles the main looper so work posted by the click runs
		// before the test asserts.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void signInOpensMainWithTheDrawerOfTheRole() {
		Login_Activity login = typeAndLogin(start(Login_Activity.class), ADMIN_NUMBER, ADMIN_PASSWORD);
		// Login finishes only after the server answers, so waiting on isFinishing keeps the later
		// reads of the next intent and the preferences from racing the response.
		await(login::isFinishing);
		Intent next = nextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", AppPreferences.getInstance().getUserId());
		assertEquals("Admin", AppPreferences.getInstance().getStatus());

		MainActivity main = start(MainActivity.class, next).get();
		ListView drawer = main.findViewById(R.id.list_slidermenu);
		assertEquals(9, drawer.getAdapter().getCount());
		assertEquals("Pending Requests", ((NavDrawerItem) drawer.getAdapter().getItem(3)).getTitle());
	}

	@Test
	public void emptyFieldsShowTheirErrorsAndAWrongPasswordTheServersMessage() {
		// A lone space still counts as an empty number, so only the number field gets an error.
		// The password field, also empty, is left without one because only the first failing field
		// is marked.
		Login_Activity login = typeAndLogin(start(Login_Activity.class), " ", "");
		EditText number = login.findViewById(R.id.edt_contact_number);
		EditText password = login.findViewById(R.id.edt_user_password);
		assertEquals("Please Enter Contact Number.", String.valueOf(number.getError()));
		assertNull(password.getError());

		typeAndLogin(login, MEMBER_NUMBER, "");
		assertEquals("Please enter password.", String.valueOf(password.getError()));
		assertNull(number.getError());

		// A wrong password reaches the server: the toast carries its message, no user id is saved
		// and the screen stays open.
		typeAndLogin(login, MEMBER_NUMBER, "wrong");
		await(() -> latestToast() != null);
		assertEquals("Invalid contact number or password.", latestToast());
		assertEquals("", AppPreferences.getInstance().getUserId());
		assertTrue(!login.isFinishing() && nextStartedActivity() == null);

		// With no active network, a login with correct credentials shows a dialog and starts no
		// activity.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		typeAndLogin(login, MEMBER_NUMBER, MEMBER_PASSWORD);
		assertTrue(latestDialog().isShowing());
		assertNull(nextStartedActivity());
	}

	@Test
	public void aRefusalWithAnotherCodeAlsoEndsTheWaitAndSaysWhy() {
		Login_Activity login = start(Login_Activity.class);
		// The dialog is shown by hand and the response is fed straight to handleLoginResponse.
		// This proves that a code of 2 still closes the wait and toasts ResponseMsg.
		login.progressDialog.show();
		login.handleLoginResponse("{\"ResponseCode\":\"2\",\"ResponseMsg\":\"Your account is on hold.\"}");
		assertFalse(login.progressDialog.isShowing());
		assertEquals("Your account is on hold.", latestToast());
		assertNull(nextStartedActivity());
	}

	@Test
	public void aStoredSessionSkipsTheLoginScreen() {
		// With a user id and role already stored, Login_Activity finishes during start and hands
		// over to MainActivity.
		signedInAs("2", "User");
		Login_Activity login = start(Login_Activity.class);
		assertTrue(login.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgotPasswordSendsTheEmailAndShowsTheServersMessage() {
		Login_Activity login = start(Login_Activity.class);
		login.findViewById(R.id.txtForgotPwd).performClick();
		AlertDialog dialog = latestDialog();
		EditText email = dialog.findViewById(R.id.edt_email);

		// This address is rejected with a toast right after the click, without waiting, and the
		// dialog is opened again for the second address.
		email.setText("ravi@example");
		ok(dialog);
		assertEquals("Email address is invalid ", latestToast());

		login.findViewById(R.id.txtForgotPwd).performClick();
		dialog = latestDialog();
		((EditText) dialog.findViewById(R.id.edt_email)).setText("ravi@example.com");
		ok(dialog);
		// The valid address goes to the server, whose reply names the address, so the test waits
		// for that toast before checking how it begins.
		await(() -> latestToast().contains("ravi@example.com"));
		assertTrue(latestToast().startsWith("This local server cannot send mail"));
	}
}
