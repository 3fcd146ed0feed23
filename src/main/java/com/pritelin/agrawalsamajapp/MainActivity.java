/*
 * Hosts the app's main screen: a navigation drawer whose entries depend on the stored role, and
 * one frame_container into which fragments are swapped. onCreate reads the role and builds a
 * 9-entry admin drawer or a 7-entry member drawer. It then either opens a news list for a group
 * named in the launching intent or shows the role's home screen. Drawer positions go through
 * displayAdminFragment or displayMemberFragment, which push a "main" back stack entry, while the
 * home methods replace the frame without pushing and set the static fragmentHandled flag.
 * onBackPressed reads the top back stack name to choose between popping that entry and clearing
 * cached group rows before the default Back.
 */
package com.pritelin.agrawalsamajapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.flurry.android.FlurryAgent;
import com.pritelin.agrawalsamajapp.adapter.NavDrawerAdapter;
import com.pritelin.agrawalsamajapp.fragment.NewsFragment;
import com.pritelin.agrawalsamajapp.fragment.NewsListFragment;
import com.pritelin.agrawalsamajapp.fragment.UserProfileFragment;
import com.pritelin.agrawalsamajapp.fragments.AdminProfileFragment;
import com.pritelin.agrawalsamajapp.fragments.GroupListFragment;
import com.pritelin.agrawalsamajapp.fragments.PendingRequestsFragment;
import com.pritelin.agrawalsamajapp.model.GroupDetail;
import com.pritelin.agrawalsamajapp.model.NavDrawerItem;
import com.pritelin.agrawalsamajapp.model.News_List;
import com.pritelin.agrawalsamajapp.util.AppPreferences;
import com.pritelin.agrawalsamajapp.util.ConnectionHelper;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * Singleton preferences store; supplies the role through getStatus and is wiped on logout.
     */
    AppPreferences sessionManager;
    /**
     * Drawer titles in drawer order; a drawer position is also the index used here for the action
     * bar title.
     */
    private String[] navTitles;
    /**
     * Icon resources parallel to navTitles; recycled at the end of onCreate, so it must not be
     * read after that.
     */
    private TypedArray navIcons;
    DrawerLayout mDrawerLayout;
    ListView drawerList;
   public static int defaultPosition = 1;
    /**
     * Last position passed to a display method, recorded even when that position only opened the
     * share chooser or the logout dialog.
     */
    int currentPosition = 0;
    private ArrayList<NavDrawerItem> navItems;
    private NavDrawerAdapter navAdapter;
    private CharSequence initialTitle;
    /**
     * Current screen title, kept by the setTitle override and reapplied whenever the drawer opens
     * or closes.
     */
    CharSequence mTitle;
    private ConnectionHelper networkUtil;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Static flag: true after a home method has committed its own transaction, so the display
     * methods skip theirs; false after any other entry or replaceFragment.
     */
    public static Boolean fragmentHandled = false;
    /**
     * Static role string, compared with "Admin" here and in the logout dialog's Cancel handler.
     */
    public static String userRole;
    public static String deviceId;

    @Override
    @SuppressLint({"NewApi", "CommitTransaction"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        new com.d.a.g(this);
        com.d.a.g.aO(1);
        com.d.a.g.start();

        networkUtil = ConnectionHelper.getInstance();
        sessionManager = AppPreferences.getInstance();

        initialTitle = getTitle();
        mTitle = initialTitle;

        // The status must not be null: the equals check below is called on it and would throw.
        userRole = sessionManager.getStatus();

        // ANDROID_ID is read again on every onCreate and stored statically.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("device_id=", deviceId);

        // Admins get separate title and icon arrays. These arrays need at least 9 entries for
        // admins and 7 for members to match the fixed indices used below.
        if (userRole.equals("Admin")) {

            navTitles = getResources().getStringArray(
                    R.array.nav_drawer_items_admin);
            navIcons = getResources().obtainTypedArray(
                    R.array.nav_drawer_icons_admin);
        } else {

            navTitles = getResources().getStringArray(
                    R.array.nav_drawer_items);
            navIcons = getResources().obtainTypedArray(
                    R.array.nav_drawer_icons);
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawerList = (ListView) findViewById(R.id.list_slidermenu);

        navItems = new ArrayList<NavDrawerItem>();

        if (userRole.equals("Admin")) {

            // Each item pairs title i with icon i; getResourceId yields -1 when slot i holds no
            // resource.
            navItems.add(new NavDrawerItem(navTitles[0], navIcons.getResourceId(
                    0, -1)));
            navItems.add(new NavDrawerItem(navTitles[1], navIcons.getResourceId(
                    1, -1)));
            navItems.add(new NavDrawerItem(navTitles[2], navIcons.getResourceId(
                    2, -1)));
            navItems.add(new NavDrawerItem(navTitles[3], navIcons.getResourceId(
                    3, -1)));
            navItems.add(new NavDrawerItem(navTitles[4], navIcons.getResourceId(
                    4, -1)));
            navItems.add(new NavDrawerItem(navTitles[5], navIcons.getResourceId(
                    5, -1)));
            navItems.add(new NavDrawerItem(navTitles[6], navIcons.getResourceId(
                    6, -1)));
            navItems.add(new NavDrawerItem(navTitles[7], navIcons.getResourceId(
                    7, -1)));
            navItems.add(new NavDrawerItem(navTitles[8], navIcons.getResourceId(
                    8, -1)));

        } else {

            navItems.add(new NavDrawerItem(navTitles[0], navIcons.getResourceId(
                    0, -1)));
            navItems.add(new NavDrawerItem(navTitles[1], navIcons.getResourceId(
                    1, -1)));
            navItems.add(new NavDrawerItem(navTitles[2], navIcons.getResourceId(
                    2, -1)));
            navItems.add(new NavDrawerItem(navTitles[3], navIcons.getResourceId(
                    3, -1)));
            navItems.add(new NavDrawerItem(navTitles[4], navIcons.getResourceId(
                    4, -1)));
            navItems.add(new NavDrawerItem(navTitles[5], navIcons.getResourceId(
                    5, -1)));
            navItems.add(new NavDrawerItem(navTitles[6], navIcons.getResourceId(
                    6, -1)));

        }

        // When the intent has no extras, getExtras returns null and this chained call throws. A
        // missing CallNew key also throws. Either way the catch block below runs, which is the
        // usual start-up path to the home screen.
        try {

            if (getIntent().getExtras().getString("CallNew")
                    .equals("Yes")) {

                // The GroupId and GroupName extras are copied under the argument keys group_id and
                // Group_Name.
                Bundle bundle = new Bundle();
                bundle.putString("group_id", getIntent()
                        .getExtras().getString("GroupId"));

                bundle.putString("Group_Name", getIntent()
                        .getExtras().getString("GroupName"));

                NewsListFragment newsListFragment = new NewsListFragment();
                newsListFragment.setArguments(bundle);

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();

                if (newsListFragment != null) {

                    ft.replace(R.id.frame_container, newsListFragment, "News");
                    setTitle("NewsList");
                    // Queues removal of the top back stack entry before the replace is committed.
                    // The news list itself is not pushed onto the back stack.
                    fm.popBackStack();
                    ft.commit();
                }
            }

        } catch (Exception e) {

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // A fragment tagged main may still be held by the fragment manager, for example one
            // restored with saved state; in that case it is reused instead of building the home
            // screen.
            Fragment frag = fm.findFragmentByTag("main");

            if (userRole.equals("Admin")) {

                if (frag != null) {
                    ft.replace(R.id.frame_container, frag, "new_main");
                    fragmentHandled = true;
                } else {
                    displayAdminFragment(0, null);
                }

            } else {
                if (frag != null) {
                    ft.replace(R.id.frame_container, frag, "new_main");
                    fragmentHandled = true;
                } else {
                    displayMemberFragment(0, null);
                }
            }
        }

        // Safe only here, after every getResourceId call above has run.
        navIcons.recycle();

        // Drawer row clicks go to DrawerItemClickListener, which is given this activity.
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

        navAdapter = new NavDrawerAdapter(getApplicationContext(), navItems);

        drawerList.setAdapter(navAdapter);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Ties the action bar's home button to the drawer; app_name is used for both the open and
        // the close descriptions.
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.app_name,
                R.string.app_name) {
            /**
             * Called when a drawer has settled in a completely closed state.
             */
            @Override
            public void onDrawerClosed(View view) {
                // Both drawer callbacks restore mTitle, rebuild the options menu and hide the soft
                // keyboard, so a keyboard left open by a form does not stay over the drawer.
                getSupportActionBar().setTitle(mTitle);
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
                hideKeyboard();
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mTitle);
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
                hideKeyboard();
            }
        };

        // Registers the toggle so that it receives the drawer's open, close and slide events.
        mDrawerLayout.setDrawerListener(drawerToggle);

    }

    /**
     * Maps an admin drawer position to an action: 0 shows the group list home, 6 opens the share
     * chooser, 8 opens the logout dialog, and 1–5 and 7 build a fragment. Example: for pos 3 it
     * builds a PendingRequestsFragment and attaches bundle if given. It then replaces
     * frame_container under tag main, pushes a main entry, checks drawer row 3 and sets the title
     * to navTitles[3].
     */
    @SuppressLint("InlinedApi")
    final void displayAdminFragment(int pos, Bundle bundle) {

        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        Fragment fragment = null;

        switch (pos) {
            case 0: // Home

                // showAdminHome commits its own transaction, so the flag is set to skip committing
                // ft below.
                fragmentHandled = true;
                showAdminHome();

                break;
            case 1:
                fragmentHandled = false;
                fragment = new NewsFragment();

                break;

            case 2:

                fragmentHandled = false;
                fragment = new MemberListFragment();

                break;

            case 3: // Pending Requests
                fragmentHandled = false;
                fragment = new PendingRequestsFragment();

                break;
            case 4: // Profile
                fragmentHandled = false;
                fragment = new AdminProfileFragment();

                break;

            case 5:
                fragmentHandled = false;
                fragment = new SettingsFragment();

                break;

            case 6: // Share App
                fragmentHandled = false;
                // Share and logout leave fragment null, so ft is committed empty and the screen
                // stays as it was.
                shareApp();
                break;

            case 7:
                fragmentHandled = false;
                fragment = new SettingsFragment();
                break;

            case 8: // Log Out
                fragmentHandled = false;

                showLogoutDialog();

                break;
        }

        currentPosition = pos;

        // For position 0 the flag is true, and ft is dropped without being committed.
        if (!fragmentHandled) {

            if (fragment != null) {

                if (bundle != null) {
                    fragment.setArguments(bundle);
                }

                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                ft.replace(R.id.frame_container, fragment, "main");
                // The back stack name main is what onBackPressed looks for when deciding to pop
                // this entry.
                ft.addToBackStack("main");

                drawerList.setItemChecked(pos, true);
                drawerList.setSelection(pos);
                // Goes through the setTitle override, so mTitle changes along with the action bar.
                setTitle(navTitles[pos]);

            }

            // Runs even when fragment is null, committing an empty transaction.
            ft.commit();

        }

    }

    /**
     * Same flow as displayAdminFragment over the member drawer: 0 shows the news home, 4 shares, 6
     * logs out, and the others build a fragment. Positions index the member title array, so pos 1
     * here is the member list, while in the admin variant pos 1 is news.
     */
    @SuppressLint("InlinedApi")
    final void displayMemberFragment(int pos, Bundle bundle) {


        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();

        Fragment fragment = null;

        switch (pos) {
            case 0: // Home

                fragmentHandled = true;
                // showMemberHome commits its own transaction, so the flag stops a second commit
                // below.
                showMemberHome();

                break;
            case 1:
                fragmentHandled = false;

                fragment = new MemberListFragment();

                break;

            case 2: // My Profile

                fragmentHandled = false;

                fragment = new UserProfileFragment();
                break;

            case 3:
                fragmentHandled = false;
                fragment = new SettingsFragment();
                break;

            case 4: // Share App
                fragmentHandled = false;
                shareApp();
                break;

            case 5:
                fragmentHandled = false;
                fragment = new SettingsFragment();
                break;

            case 6: // Log Out
                fragmentHandled = false;

                showLogoutDialog();

                break;
        }

        currentPosition = pos;

        if (!fragmentHandled) {

            if (fragment != null) {

                if (bundle != null) {
                    fragment.setArguments(bundle);
                }

                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                ft.replace(R.id.frame_container, fragment, "main");
                ft.addToBackStack("main");

                drawerList.setItemChecked(pos, true);
                drawerList.setSelection(pos);
                setTitle(navTitles[pos]);

            }

            ft.commit();

        }

    }

    /**
     * Shows the group list as the admin home. It replaces frame_container under tag new_main
     * without pushing a back stack entry and checks drawer row 0.
     */
    public void showAdminHome() {

        GroupListFragment groupListFragment = new GroupListFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (groupListFragment != null) {

            ft.replace(R.id.frame_container, groupListFragment, "new_main");

            drawerList.setItemChecked(0, true);
            drawerList.setSelection(0);
            setTitle(navTitles[0]);
            // The pop is queued before the replace is committed, so it runs first and cannot undo
            // the new home fragment.
            fm.popBackStack();
            ft.commit();

        }
        // Set even though no back stack entry was added; the display methods read it to skip their
        // own commit.
        fragmentHandled = true;

    }

    /**
     * Member counterpart of showAdminHome, with the news screen as home and the same
     * pop-then-replace order.
     */
    public void showMemberHome() {

        NewsFragment newsFragment = new NewsFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (newsFragment != null) {

            ft.replace(R.id.frame_container, newsFragment, "new_main");

            drawerList.setItemChecked(0, true);
            drawerList.setSelection(0);
            setTitle(navTitles[0]);
            fm.popBackStack();
            ft.commit();

        }
        fragmentHandled = true;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // The toggle consumes home-button presses to open or close the drawer; every other item
        // goes to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {

            handled = true;
        } else {
            switch (item.getItemId()) {

                default:
                    handled = super.onOptionsItemSelected(item);
                    break;

            }
        }

        return handled;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(drawerList);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Not cancelable, so Back or an outside tap cannot dismiss it; one of the two buttons must be
     * chosen.
     */
    private void showLogoutDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to logout?");
        builder.setCancelable(false);

        builder.setPositiveButton("Log Out",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Clears stored preferences, then uses ActiveAndroid deletes with no where
                        // clause to remove every GroupDetail and News_List row. It then starts the
                        // login screen and finishes this activity, so Back cannot return here.
                        sessionManager.clearPreferences();

                        new Delete().from(GroupDetail.class).execute();

                        new Delete().from(News_List.class).execute();

                        dialog.dismiss();

                        Intent logout = new Intent(MainActivity.this,
                                Login_Activity.class);
                        startActivity(logout);
                        MainActivity.this.finish();

                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // The logout row is checked in the drawer at this point; showing the
                        // role's home screen checks row 0 again.
                        dialog.dismiss();

                        if (userRole.equals("Admin")) {
                            showAdminHome();
                        } else {
                            showMemberHome();
                        }

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Stores the title in mTitle so that the drawer callbacks can restore it; requires a support
     * action bar to be present.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after state restore so that the toggle icon matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so that the toggle can update its icon for the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Shares a subject and a text that includes a store listing address built from
     * getPackageName(); when offline it shows a toast instead of the chooser.
     */
    private void shareApp() {

        if (networkUtil.isConnected()) {

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    getString(R.string.app_name));
            sharingIntent
                    .putExtra(
                            android.content.Intent.EXTRA_TEXT,
                            "\nDownload This Application to stay "
                                    + "connected and to get Updated News Of Harbor Community, Eastfield"

                                    + "\n\nhttps://play.google.com/store/apps/details?id="
                                    + getPackageName() + "\n\n");

            startActivity(Intent.createChooser(sharingIntent, "choose one"));

        } else {
            Toast.makeText(MainActivity.this, "No Internet Connection!",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Lets callers swap frame_container outside the drawer. The entry is pushed under the caller's
     * tag, which onBackPressed compares with main, otherFragment and new_main. A null frag does
     * nothing.
     */
    public void replaceFragment(Fragment frag, Bundle bundle, String tag) {

        if (frag != null) {

            FragmentManager fm = getSupportFragmentManager();

            if (bundle != null) {
                frag.setArguments(bundle);
            }

            FragmentTransaction ft = fm.beginTransaction();

            // No fragment tag is given here, so onCreate's findFragmentByTag("main") will not find
            // this fragment.
            ft.replace(R.id.frame_container, frag).addToBackStack(tag)
                    .commit();

            // Cleared so that a later display call commits its transaction normally.
            fragmentHandled = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Flurry sessions are paired with onStart and onStop, so each visible period of the
        // activity is one session.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_project_id));

    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Sets the window to keep the soft input hidden, then hides it for the focused view. With no
     * focused view, only the window mode changes.
     */
    public void hideKeyboard() {

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);

        View currentFocus = this.getCurrentFocus();

        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocus.getWindowToken(), 0);
        }

    }

    /**
     * Overriding backpressed
     */

    @Override
    public void onBackPressed() {
        // Example: after Pending Requests is opened from the admin drawer, the top entry is main,
        // so that entry is popped and the previous screen returns. With an empty stack the name is
        // null: GroupDetail rows are deleted and the default Back runs, which then finishes the
        // activity.
        String backStackName = getTopBackStackName();

        if (backStackName != null) {

            if (backStackName.equals("new_main")) {

                clearGroupDetails();

                super.onBackPressed();

            } else if (backStackName.equals("main")
                    || backStackName.equals("otherFragment")) {

                // The named entry is the top one; INCLUSIVE makes the pop remove it instead of
                // stopping just above it.
                getSupportFragmentManager().popBackStack(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            } else {
                clearGroupDetails();
                super.onBackPressed();
            }
        } else {
            clearGroupDetails();
            super.onBackPressed();
        }
    }

    /**
     * Returns null for an empty stack; otherwise the name of the entry at index count − 1. For
     * example, with entries [main, main] it reads index 1 and returns "main".
     */
    private String getTopBackStackName() {
        return getSupportFragmentManager().getBackStackEntryCount() == 0 ? null : getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
    }

    /**
     * Deletes every GroupDetail row; called on each Back path that falls through to the default
     * Back handling.
     */
    public void clearGroupDetails() {
        new Delete().from(GroupDetail.class).execute();
    }
}
