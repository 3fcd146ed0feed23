/*
 * Inflates setting_layout and ticks its two checkboxes from the notification flags held by the
 * AppPreferences singleton. It then hands later taps to a NotificationShowListener and a
 * NotificationSoundListener, each built with this fragment.
 */
package com.pritelin.agrawalsamajapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pritelin.agrawalsamajapp.util.AppPreferences;

/**
 * Settings screen with two checkboxes, bound to the notification show and sound preferences in
 * AppPreferences.
 */
public class SettingsFragment extends Fragment {

    /**
     * Set by initPrefs on every onCreateView call, and null until the first view has been built.
     */
    AppPreferences appPrefs;
    /**
     * Both point at views of the current layout and are reassigned whenever the view is recreated,
     * so the listeners act on the views of the latest layout.
     */
    CheckBox notificationShowCheckBox,notificationSoundCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_layout, container, false);
        // Preferences must be loaded before the checkboxes, because the checkboxes read them to
        // set their initial state.
        initPrefs();
        initCheckBoxes(view);
        return view;

    }

    private void initPrefs() {

        appPrefs = AppPreferences.getInstance();

    }

    private void initCheckBoxes(View view) {

        // Both ids must exist in setting_layout; a missing one yields null, and the setChecked or
        // listener calls below then throw.
        notificationShowCheckBox = (CheckBox) view.findViewById(R.id.chbx_notification_show);
        notificationSoundCheckBox = (CheckBox) view.findViewById(R.id.chbx_notification_sound);

        // Each flag is read again for the log, and concatenation with the empty string prints it
        // as "true" or "false".
        Log.i("get_is_notification_show", "" + appPrefs.isNotificationShow());
        Log.i("get_is_notification_sound", "" + appPrefs.isNotificationSound());
        // Only the checked state is applied here. An unset preference leaves the layout's default
        // state.
        if (appPrefs.isNotificationShow() == true) {
            notificationShowCheckBox.setChecked(true);
        }
        if (appPrefs.isNotificationSound() == true) {
            notificationSoundCheckBox.setChecked(true);
        }

        // The listeners are attached after the initial setChecked calls, so setting the initial
        // state does not write the preferences back.
        notificationShowCheckBox.setOnCheckedChangeListener(showListener);
        notificationSoundCheckBox.setOnCheckedChangeListener(soundListener);

    }

    /**
     * Field initializers run before onCreateView, so both listeners already exist when
     * initCheckBoxes attaches them.
     */
    CompoundButton.OnCheckedChangeListener showListener = new NotificationShowListener(this);
    /**
     * As instance fields, each fragment instance has its own pair of listeners, each holding a
     * reference to that fragment.
     */
    CompoundButton.OnCheckedChangeListener soundListener = new NotificationSoundListener(this);
}
