package com.pritelin.agrawalsamajapp.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.pritelin.agrawalsamajapp.AppTestBase;
import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.fragment.NewsListFragment;
import com.pritelin.agrawalsamajapp.util.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.List;

public class PushTest extends AppTestBase {

	/** The token the server replacement holds for a user (it answers it to no action). */
	private static Object tokenOnServer(String userId) {
		try {
			for (Object user : (List<?>) field(field(server, "data"), "users")) {
				if (userId.equals(field(user, "id"))) {
					return field(user, "gcmToken");
				}
			}
			return null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Object field(Object owner, String name) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void aRefreshedTokenIsFetchedStoredAndSentForTheSignedInUser() {
		signedInAs("2", "User");
		Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());

		Robolectric.buildService(RegistrationIntentService.class, started).create().get().onHandleIntent(started);
		String token = AppPreferences.getInstance().getGcmRegistrationId();
		assertTrue(token.length() > 0);
		await(() -> token.equals(tokenOnServer("2")));
		assertEquals("", tokenOnServer("1"));
	}

	private static ShadowNotificationManager notifications() {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
	}

	private static void receive(String groupId, String groupName, String message) {
		Bundle data = new Bundle();
		data.putString("Group_Id", groupId);
		data.putString("GroupName", groupName);
		data.putString("gcm_message", message);
		Robolectric.buildService(MyGcmListenerService.class).create().get().onMessageReceived("123456789012", data);
	}

	@Test
	public void aMessageNotifiesAndOpensTheGroupsNews() {
		signedInAs("2", "User");
		receive("1", "Samaj News", "Meeting on Sunday");
		assertEquals(1, notifications().size());
		Notification notification = notifications().getAllNotifications().get(0);
		assertEquals("Meeting on Sunday", notification.extras.getString(Notification.EXTRA_TEXT));
		assertNotNull(notification.sound);
		receive("1", "Samaj News", "Hall booked");
		assertEquals(2, notifications().size());

		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof NewsListFragment);
		assertEquals("Samaj News", main.getSupportActionBar().getTitle());
		assertEquals("1", main.getSupportFragmentManager().findFragmentById(R.id.frame_container)
				.getArguments().getString("group_id"));
	}

	@Test
	public void theSettingsAndTheSessionDecideTheNotification() {
		signedInAs("2", "User");
		AppPreferences.getInstance().setNotificationSound(false);
		receive("2", "Youth Wing", "Quiet");
		assertEquals(1, notifications().size());
		Notification quiet = notifications().getAllNotifications().get(0);
		assertNull(quiet.sound);
		assertEquals(0, quiet.defaults & Notification.DEFAULT_SOUND);

		AppPreferences.getInstance().setNotificationShow(false);
		receive("2", "Youth Wing", "Hidden");
		assertEquals(1, notifications().size());

		AppPreferences.getInstance().clearPreferences();
		receive("2", "Youth Wing", "Nobody");
		assertEquals(1, notifications().size());
	}
}
