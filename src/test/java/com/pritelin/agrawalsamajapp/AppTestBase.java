package com.pritelin.agrawalsamajapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.io.File;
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
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores a session as Login_Activity does after a successful sign-in. */
	protected static void signedInAs(String userId, String role) {
		AppPreferences.getInstance().setUserId(userId);
		AppPreferences.getInstance().setStatus(role);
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
		return view != null && view.getVisibility() == View.VISIBLE;
	}
}
