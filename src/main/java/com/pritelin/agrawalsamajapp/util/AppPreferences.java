/*
 * Singleton over one private SharedPreferences file reached through
 * AgarwalSamajApplication.appContext, which must be set before the first call. Every getter reads
 * the file afresh, and every setter writes a single key with apply. The write goes to disk in the
 * background, while later reads in the same process already see the new value. After
 * clearPreferences, every getter returns its default again.
 */
package com.pritelin.agrawalsamajapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pritelin.agrawalsamajapp.AgarwalSamajApplication;

/**
 * The app's stored session and settings: the signed-in user's id and role, the GCM registration
 * id, the group chosen on the groups screen (and the one picked for forwarding), and the two
 * notification settings. Ids, role and names read "" when nothing is stored, never null.
 * Notifications are shown, with sound, until the user turns them off on the settings screen.
 */
public class AppPreferences {

    private static final String PREFS_NAME = "AgarwalSamajPrefs";

    private static final String KEY_USER_ID = "user_id";
    /**
     * The role is stored under "user_role"; getStatus and setStatus read and write it.
     */
    private static final String KEY_STATUS = "user_role";
    private static final String KEY_GCM_REGISTRATION_ID = "gcm_registration_id";
    private static final String KEY_NOTIFICATION_SHOW = "notification_show";
    private static final String KEY_NOTIFICATION_SOUND = "notification_sound";
    private static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_GROUP_NAME = "group_name";
    private static final String KEY_GROUP_ID_FORWARD = "group_id_forward";
    private static final String KEY_NEWS_ADDED_STATUS = "news_added_status";

    private static AppPreferences instance;

    private AppPreferences() {
    }

    /**
     * synchronized so that two threads calling this for the first time cannot create two
     * instances; the object itself keeps no fields.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    // Looked up on every call through the application context, so the store always belongs to
    // the running application.
    private SharedPreferences prefs() {
        return AgarwalSamajApplication.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void putString(String key, String value) {
        // apply returns at once and reports no result, so a failed disk write is not seen here.
        prefs().edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getUserId() {
        return prefs().getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    /**
     * The user's role as the server sends it ("Admin" for an administrator).
     */
    public String getStatus() {
        return prefs().getString(KEY_STATUS, "");
    }

    public void setStatus(String status) {
        putString(KEY_STATUS, status);
    }

    public String getGcmRegistrationId() {
        return prefs().getString(KEY_GCM_REGISTRATION_ID, "");
    }

    public void setGcmRegistrationId(String registrationId) {
        putString(KEY_GCM_REGISTRATION_ID, registrationId);
    }

    public boolean isNotificationShow() {
        // Defaults to true, so notifications are on until the user sets this explicitly.
        return prefs().getBoolean(KEY_NOTIFICATION_SHOW, true);
    }

    public void setNotificationShow(boolean show) {
        putBoolean(KEY_NOTIFICATION_SHOW, show);
    }

    public boolean isNotificationSound() {
        return prefs().getBoolean(KEY_NOTIFICATION_SOUND, true);
    }

    public void setNotificationSound(boolean sound) {
        putBoolean(KEY_NOTIFICATION_SOUND, sound);
    }

    public String getGroupId() {
        return prefs().getString(KEY_GROUP_ID, "");
    }

    public void setGroupId(String groupId) {
        putString(KEY_GROUP_ID, groupId);
    }

    public String getGroupName() {
        return prefs().getString(KEY_GROUP_NAME, "");
    }

    public void setGroupName(String groupName) {
        putString(KEY_GROUP_NAME, groupName);
    }

    /**
     * The group a news item is being forwarded to.
     */
    public void setGroupIdForward(String groupId) {
        putString(KEY_GROUP_ID_FORWARD, groupId);
    }

    /**
     * Set once a news item has been posted.
     */
    public void setNewsAddedStatus(boolean added) {
        // ShareMediaFragment sets this to true after the server accepts a share.
        putBoolean(KEY_NEWS_ADDED_STATUS, added);
    }

    /**
     * Forgets everything stored, as on logout.
     */
    public void clearPreferences() {
        // Because the keys are gone, the notification settings read as on again and every id reads
        // "".
        prefs().edit().clear().apply();
    }
}
