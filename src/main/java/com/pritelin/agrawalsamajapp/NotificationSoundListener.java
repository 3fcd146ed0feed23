/*
 * Copies a settings checkbox's checked state into the notification-sound preference of
 * SettingsFragment.appPrefs, then logs the value read back from the preferences.
 */
package com.pritelin.agrawalsamajapp;

import android.util.Log;
import android.widget.CompoundButton;

class NotificationSoundListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment settingsFragment;

    NotificationSoundListener(SettingsFragment fragment) {
        this.settingsFragment=fragment;

    }
    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        if (isChecked) {
            // The fragment's appPrefs is read at every change, not when the listener is built.
            settingsFragment.appPrefs
                    .setNotificationSound(true);

            // Logs the value read back after the write, so the log shows what the preferences now
            // hold.
            Log.i("get_is_notification_sound", "" + settingsFragment.appPrefs.isNotificationSound());

        } else {
            settingsFragment.appPrefs
                    .setNotificationSound(false);

            Log.i("get_is_notification_sound", "" + settingsFragment.appPrefs.isNotificationSound());


        }

    }
}
