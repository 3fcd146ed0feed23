/*
 * Shows the user's profile and lets them request new groups or change their password. On creation
 * it sets up image loading, lists the locally cached groups, wires the buttons and fetches the
 * profile. Each server request shows the shared progress dialog, and a matching callback class
 * dismisses it and calls one of the handle...Response methods. Adding groups runs
 * AddGroupClickListener, AddGroupCallback, handleGroupsDialogResponse, GroupSelectDialogListener,
 * GroupAddCallback and handleNewGroupAddResponse in turn, with groupIds carrying ids between
 * steps. An analytics session spans onStart to onStop.
 */
package com.pritelin.agrawalsamajapp.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.flurry.android.FlurryAgent;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.adapter.ProfileGroupAdapter;
import com.pritelin.agrawalsamajapp.model.GroupDetail;
import com.pritelin.agrawalsamajapp.net.ApiClient;
import com.pritelin.agrawalsamajapp.util.AppPreferences;
import com.pritelin.agrawalsamajapp.util.ConnectionHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileFragment extends Fragment implements View.OnClickListener {

	TextView fullNameView, contactView, emailView;
	ListView groupListView;
	Button addNewButton, changePasswordButton;
	/**
	 * ChangePasswordDialogListener fills oldPassword, newPassword and confirmPassword, and
	 * changePassword reads them. responseCode and message keep the values from the last profile
	 * reply.
	 */
	String userId, oldPassword, newPassword, confirmPassword, responseCode,
			message;
	AppPreferences session;
	ProgressDialog progressDialog;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	ImageView profileImageView;
	ArrayAdapter<String> groupNameAdapter;
	ProfileGroupAdapter groupAdapter;
	TextView noGroupMessageView;
	ConnectionHelper networkUtil;
	ArrayList<GroupDetail> groupDetails;
	JSONArray profileArray;
	List<String> groupNames;
	/**
	 * groupNames and groupIds are filled together from one JSON array, so index i in each list
	 * describes the same group. GroupSelectDialogListener relies on this to turn checked rows into
	 * ids.
	 */
	List<String> groupIds;

	/**
	 * Prepended to the relative profile image path from the server.
	 */
	String apiUrlPrefix = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_profile_fragment, container,
				false);

		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(getActivity());
		imageLoader.init(config);
		// Images are cached in memory and on disk and are scaled to exactly fit the view. They are
		// decoded as RGB_565, which takes 2 bytes per pixel instead of the 4 of ARGB_8888. The
		// launcher icon is shown while an image loads and when the URI is empty.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher2)
				.showImageForEmptyUri(R.drawable.ic_launcher2)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// This must be set before initViews, because initViews starts the profile fetch whose
		// handler uses the prefix.
		apiUrlPrefix = getResources().getString(R.string.API_URL_Prefix);

		initViews(view);

		return view;
	}

	private void initViews(View view) {
		fullNameView = (TextView) view.findViewById(R.id.Fullname);
		contactView = (TextView) view.findViewById(R.id.Contact);
		groupListView = (ListView) view.findViewById(R.id.GroupList);
		addNewButton = (Button) view.findViewById(R.id.button_Addnew);
		emailView = (TextView) view.findViewById(R.id.textView_Emailid);
		profileImageView = (ImageView) view.findViewById(R.id.imageButton);
		changePasswordButton = (Button) view
				.findViewById(R.id.txtChangePassword);
		noGroupMessageView = (TextView) view.findViewById(R.id.nogroup_message);

		session = AppPreferences.getInstance();

		networkUtil = ConnectionHelper.getInstance();

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);

		changePasswordButton.setOnClickListener(this);

		// The groups come only from the local GroupDetail table that NewsFragment fills. This
		// screen does not fetch groups itself.
		List<GroupDetail> groupList = new Select().from(GroupDetail.class)
				.execute();

		groupDetails = new ArrayList<GroupDetail>();
		groupDetails.addAll(groupList);

		// An empty cache shows the no-group message in place of the list.
		if (groupList.size() > 0) {

			groupAdapter = new ProfileGroupAdapter(getActivity(), groupDetails);
			groupListView.setAdapter(groupAdapter);
		} else {
			noGroupMessageView.setVisibility(View.VISIBLE);
		}

		addNewButton
				.setOnClickListener(new AddGroupClickListener(this));

		fetchUserProfile();

	}

	/**
	 * ResponseCode "0" means there is nothing to offer, and the server's ResponseMsg is shown. Any
	 * other code expects a groupList array, whose names and ids are collected and shown in a
	 * multi-choice dialog. Malformed JSON is only printed, and no dialog appears.
	 */
	public void handleGroupsDialogResponse(String responseString) {

		progressDialog.dismiss();
		try {
			JSONObject object = new JSONObject(responseString);
			if (object.getString("ResponseCode").equals("0")) {
				Toast.makeText(getActivity(), object.getString("ResponseMsg"),
						Toast.LENGTH_SHORT).show();
			} else {

				JSONArray groupArray = object.getJSONArray("groupList");

				groupNames = new ArrayList<String>();
				groupIds = new ArrayList<String>();

				for (int i = 0; i < groupArray.length(); i++) {
					JSONObject groupObject = groupArray.getJSONObject(i);

					groupNames.add(groupObject.getString("GroupName"));
					groupIds.add(groupObject.getString("Id"));

				}

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						getActivity());

				View dialogView = getActivity().getLayoutInflater()
						.inflate(R.layout.result, null);

				// Keeps the soft keyboard hidden while the selection dialog is open.
				getActivity().getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
								| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				alertDialog.setView(dialogView);
				// Not cancelable, so the dialog can only be closed through its OK or Cancel
				// button.
				alertDialog.setCancelable(false);

				alertDialog.setTitle("Select New GroupList");

				final ListView listView = (ListView) dialogView
						.findViewById(R.id.list);

				groupNameAdapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_multiple_choice,
						groupNames);

				// Multiple-choice mode lets several groups be requested at once.
				// getCheckedItemPositions, which GroupSelectDialogListener reads, only reports
				// checked rows in a choice mode.
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

				listView.setAdapter(groupNameAdapter);

				// Setting Positive "Ok" Button
				alertDialog.setPositiveButton(
						getActivity().getResources().getString(R.string.ok),
						new GroupSelectDialogListener(this, listView));

				alertDialog.setNegativeButton(
						getActivity().getResources().getString(R.string.cancle),
						new GroupDialogCancelListener(this));

				// Showing Alert Message
				alertDialog.create().show();

			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Only ResponseCode "1" shows the confirmation dialog. Other codes and parse errors show
	 * nothing to the user.
	 */
	public void handleNewGroupAddResponse(String responseString) {

		try {
			JSONObject object = new JSONObject(responseString);
			String responseCode = object.getString("ResponseCode");

			if (responseCode.equals("1")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle("Success");
				builder.setMessage(
						"Your request for new group is sent for approval to admin."
								+ "Once your requests are approved you will be able to see the groups and news")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new SuccessDialogOkListener(this));

				builder.create().show();

			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Offline, only a toast is shown and the progress dialog is never opened, so the views keep
	 * their layout defaults.
	 */
	private void fetchUserProfile() {
		if (networkUtil.isConnected()) {

			progressDialog.show();
			ApiClient.getService().getUserProfile(session.getUserId(),
					new ProfileCallback(this));
		} else {
			Toast.makeText(getActivity(), "No Internet Connection!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * On ResponseCode "1", only the first entry of the Profile array is used. "%20" is turned back
	 * into spaces in the name, email and contact. The image path is prefixed with apiUrlPrefix
	 * before loading. ResponseMsg is read before the code is tested, so a reply without it throws
	 * and leaves every view unchanged.
	 */
	public void handleProfileResponse(String responseString) {

		try {
			JSONObject object = new JSONObject(responseString);
			responseCode = object.getString("ResponseCode");
			message = object.getString("ResponseMsg");

			if (responseCode.equals("1")) {

				profileArray = object.getJSONArray("Profile");

				JSONObject jsonObject1 = profileArray.getJSONObject(0);

				String user_Email = jsonObject1.getString("Emailid").replace(
						"%20", " ");

				String user_Contact = jsonObject1.getString("ContactNo")
						.replace("%20", " ");

				String imageUrl = jsonObject1.getString("ProfileImageUrl");

				Log.i("res_photo", imageUrl + "User Profile");

				fullNameView.setText(jsonObject1.getString("Username").replace(
						"%20", " "));
				emailView.setText(user_Email);
				contactView.setText(user_Contact);
				imageLoader.displayImage(apiUrlPrefix + imageUrl, profileImageView,
						displayOptions);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The fragment is registered as the click listener only on the change-password button, so
	 * every click here opens that dialog.
	 */
	@Override
	public void onClick(View v) {
		showChangePasswordDialog();

	}

	/**
	 * The three EditTexts are handed to ChangePasswordDialogListener, which reads their text only
	 * when OK is pressed. The dialog is not cancelable, and the soft keyboard is kept hidden when
	 * it opens.
	 */
	private void showChangePasswordDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

		View dialogView = getActivity().getLayoutInflater().inflate(
				R.layout.changepassword_dialog, null);

		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		alertDialog.setView(dialogView);
		alertDialog.setCancelable(false);

		alertDialog.setTitle("Change Password");

		EditText oldPasswordField = (EditText) dialogView
				.findViewById(R.id.edt_oldmpassword);
		EditText newPasswordField = (EditText) dialogView
				.findViewById(R.id.edt_newpassword);

		EditText confirmPasswordField = (EditText) dialogView
				.findViewById(R.id.edt_confirmpassword);

		// Setting Positive "Ok" Button
		alertDialog.setPositiveButton(
				getActivity().getResources().getString(R.string.ok),
				new ChangePasswordDialogListener(this, oldPasswordField,
						newPasswordField, confirmPasswordField));

		alertDialog.setNegativeButton(
				getActivity().getResources().getString(R.string.cancle),
				new PasswordDialogCancelListener(this));

		// Showing Alert Message
		alertDialog.create().show();

	}

	/**
	 * Called by ChangePasswordDialogListener only after validation has passed. The user id is read
	 * fresh from preferences. confirmPassword is not sent, since it was already checked to equal
	 * newPassword.
	 */
	final void changePassword() {

		progressDialog.show();
		userId = AppPreferences.getInstance().getUserId();

		ApiClient.getService().ChangePassword(userId, oldPassword, newPassword,
				new PasswordChangeCallback(this));
	}

	/**
	 * Both response codes show the server's ResponseMsg in a long toast. Any parse failure is
	 * logged and the user sees no message, because PasswordChangeCallback has already closed the
	 * progress dialog.
	 */
	public void handlePasswordChangeResponse(String responseString) {

		JSONObject serverDataObj;
		try {
			serverDataObj = new JSONObject(responseString);
			if (serverDataObj.getString("ResponseCode").equals("1")) {
				Toast.makeText(getActivity(),
						serverDataObj.getString("ResponseMsg"),
						Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(getActivity(),
						serverDataObj.getString("ResponseMsg"),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Log.e("login data parsing err", "" + e.getLocalizedMessage());
			e.printStackTrace();
		}

	}

	/**
	 * The analytics session starts here and ends in onStop, so it covers the time the fragment is
	 * started.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(getActivity(),
				getString(R.string.flurry_project_id));

	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}
}
