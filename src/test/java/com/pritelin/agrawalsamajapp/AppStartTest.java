/*
 * Drives the launch path end to end: a touch on the splash screen must start the login screen,
 * whose contact field, password field, login button and two text links are then checked. The
 * second screen is built from the captured intent, so it starts as the splash screen asked.
 */
package com.pritelin.agrawalsamajapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class AppStartTest extends AppTestBase {

	@Test
	public void launcherGivesWayToTheLoginScreen() {
		Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The hand-over can happen in posted work, so this polls until an intent is queued; peek
		// leaves it in place for nextStartedActivity to take.
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent next = nextStartedActivity();
		assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());

		Login_Activity login = start(Login_Activity.class, next).get();
		assertTrue(shown(login.findViewById(R.id.edt_contact_number)));
		assertTrue(login.findViewById(R.id.edt_user_password) instanceof EditText);
		assertEquals("Login", ((Button) login.findViewById(R.id.btn_login)).getText().toString());
		assertTrue(shown((TextView) login.findViewById(R.id.textView_NewUser)));
		assertTrue(shown((TextView) login.findViewById(R.id.txtForgotPwd)));
		// Runs whatever the login screen left on the main looper before the test ends.
		ShadowLooper.idleMainLooper();
	}
}
