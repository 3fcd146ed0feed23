/*
 * Runs the app by hand as a JUnit test. Every screen change goes through waitForNextActivity,
 * which idles the main looper and polls the application for the next started intent. Each screen
 * is then built fresh as a Robolectric activity from that intent. show lays the window out at a
 * fixed size, prints its visible texts through the recursive print and draws the same layout to a
 * bitmap, so the printed tree and the picture match.
 */
package com.pritelin.agrawalsamajapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): launches the manifest's launcher
 * activity in Robolectric, follows the splash to the login screen and prints what it shows, with a
 * PNG in target/screens/. -Dlogin=NUMBER:PASSWORD also signs in and shows the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
		show("splash", splash);
		// The splash gets a single touch-down at 0,0 and the intent it starts is awaited. If none
		// arrives within 15 seconds the run fails.
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent next = waitForNextActivity();
		Activity login = Robolectric.buildActivity(Login_Activity.class, next).setup().get();
		show("login", login);

		String signIn = System.getProperty("login");
		if (signIn != null && signIn.contains(":")) {
			((EditText) login.findViewById(R.id.edt_contact_number)).setText(signIn.split(":")[0]);
			((EditText) login.findViewById(R.id.edt_user_password)).setText(signIn.split(":")[1]);
			login.findViewById(R.id.btn_login).performClick();
			next = waitForNextActivity();
			Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			// The looper is idled every 50 ms for a fixed three seconds, with no condition to wait
			// on, so work posted in that time runs before the snapshot.
			long end = System.currentTimeMillis() + 3000;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			show("main", main);
		}
	}

	/**
	 * Idles the main looper before each check so pending posts can start the next activity, then
	 * sleeps 20 ms between checks. It throws AssertionError once 15 seconds pass.
	 */
	private static Intent waitForNextActivity() throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no next screen");
	}

	private static void show(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view is measured and laid out at exactly 480 by 800, the size of the bitmap
		// below, so the printout and the PNG describe the same layout.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		System.out.println("== " + name + " screen (" + activity.getClass().getSimpleName() + ") ==");
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// Creates target/screens on the first run and does nothing when it already exists.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("(picture: " + file.getPath() + ")");
	}

	private static void print(View view) {
		// Invisible and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Prints the text when there is any, otherwise the hint in square brackets, otherwise
			// nothing. Buttons and EditTexts are TextViews too, so they print as well.
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() != null ? "[" + text.getHint() + "]" : "";
			if (!shown.isEmpty()) {
				System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
