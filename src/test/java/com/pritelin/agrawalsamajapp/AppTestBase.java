/*
 * Shared harness for the app's Robolectric tests: each test gets a new stub server, a polling wait
 * that pumps the main looper, helpers that store a signed-in session, and shortcuts to
 * Robolectric's record of toasts, dialogs and started activities. The first test records the
 * server's address in a system property and later tests bind the same port, so the address the app
 * read once stays valid. Tests use the helpers in order: open a screen, act, then await a
 * condition before asserting.
 */
package com.pritelin.agrawalsamajapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pritelin.agrawalsamajapp.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.URI;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts a fresh server replacement (stubs/stubserver) for every test, on one port for the whole
 * run, since ApiClient reads its endpoint once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String ADMIN_NUMBER = "9000000001", ADMIN_PASSWORD = "admin123";
	protected static final String MEMBER_NUMBER = "9000000002", MEMBER_PASSWORD = "member123";
	protected static StubServer server;

	@Before
	public void startServer() throws Exception {
		String endpoint = System.getProperty("agrawalsamaj.endpoint");
		// With no endpoint yet, 0 is passed and the server's url is then recorded; later tests
		// parse the recorded endpoint for its port, e.g. an endpoint ending in :51234 gives 51234.
		int port = endpoint == null ? 0 : URI.create(endpoint).getPort();
		server = StubServer.start(new File("stubs/stubserver/data.json"), port);
		if (endpoint == null) {
			System.setProperty("agrawalsamaj.endpoint", server.url());
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, while the server answers on its own threads. */
	protected static void await(BooleanSupplier condition) {
		// The condition gets 15 seconds of wall time; each round idles the main looper so
		// callbacks from the server threads are delivered, then sleeps 10 ms.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A last idle runs whatever the satisfying callback posted, so assertions see the settled
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores a session as Login_Activity does after a successful sign-in. */
	protected static void signedInAs(String userId, String role) {
		AppPreferences.getInstance().setUserId(userId);
		AppPreferences.getInstance().setStatus(role);
	}

	/** Opens the main screen for the user of the data file with that id and role. */
	protected static MainActivity openMain(String userId, String role) {
		signedInAs(userId, role);
		// The activity is started only after the session is stored, because it reads the user and
		// role while it is created.
		MainActivity main = start(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Calls an action of the server directly, as another device would; answers the body. */
	protected static String callServer(String action, String... namesAndValues) throws Exception {
		StringBuilder form = new StringBuilder();
		// The arguments must come as name/value pairs: names at even indexes, values after them.
		// Only the values are URL-encoded.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
					.append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(server.url()
				+ "/MobileApiService.php?do=" + action).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// Writing a body makes HttpURLConnection send a POST; getInputStream then throws on an
		// error status instead of answering an error body.
		connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	protected static <T extends Activity> T start(Class<T> activityClass) {
		return Robolectric.buildActivity(activityClass).setup().get();
	}

	protected static <T extends Activity> ActivityController<T> start(Class<T> activityClass, Intent intent) {
		return Robolectric.buildActivity(activityClass, intent).setup();
	}

	protected static Intent nextStartedActivity() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static boolean shown(View view) {
		// Null counts as not shown, so a missing view fails the assertion instead of throwing.
		return view != null && view.getVisibility() == View.VISIBLE;
	}
}
