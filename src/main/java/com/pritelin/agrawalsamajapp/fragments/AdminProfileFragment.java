/*
 * Shows the signed-in user's profile screen. On view creation it copies every locally stored
 * GroupDetail row into a list and binds the views. If a connection is reported, it starts the
 * profile request, and handleProfileResponse fills the name, email, contact and photo. The
 * password dialog and the group dialog hand this fragment to listener objects, and public handlers
 * take raw JSON text from outside. Each handler acts only on ResponseCode "1", except the password
 * handler, which toasts the server message either way. A Flurry session opens in onStart and
 * closes in onStop.
 */
package com.pritelin.agrawalsamajapp.fragments;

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
import com.pritelin.agrawalsamajapp.MainActivity;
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

public class AdminProfileFragment extends Fragment implements View.OnClickListener {
	public AdminProfileFragment() {
	}

	/**
	 * Static so showNoGroupMessage can reach it without an instance; it holds the view of
	 * whichever instance last ran bindViews.
	 */
	static TextView noGroupView;
	TextView fullNameView, contactView;
	TextView emailView, addNewView;
	ListView groupListView;
	ProfileGroupAdapter groupListAdapter;
	ArrayList<GroupDetail> groups;
	ImageView profileImage;
	AppPreferences sessionManager;
	Button changePasswordButton;
	ProgressDialog progressDialog;
	JSONArray profileArray;
	String userId, responseCode, message;
	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;
	ConnectionHelper connectionDetector;
	/**
	 * Set from a string resource in onCreateView and prepended to the relative ProfileImageUrl
	 * from the profile response.
	 */
	String apiUrlPrefix = "";
	/**
	 * Read by changePassword when it sends the request; nothing in this class assigns them, so
	 * they must be set before changePassword runs.
	 */
	String oldPassword, newPassword, confirmPassword;
	/**
	 * Parallel lists filled by showGroupSelectionDialog: index i of groupNames is the display name
	 * for the id at index i of groupIds.
	 */
	List<String> groupNames, groupIds;
	ArrayAdapter<String> groupAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View administProfilView = inflater.inflate(
				R.layout.admin_profile_fragment, container, false);
		apiUrlPrefix = getResources().getString(R.string.API_URL_Prefix);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(getActivity()));
		// Shows the launcher icon while loading or for an empty URL, caches in memory and on disk,
		// honours EXIF orientation and decodes as RGB_565, which uses two bytes per pixel instead
		// of four.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		connectionDetector = ConnectionHelper.getInstance();
		// Groups come from the local ActiveAndroid table, not the server; all rows are copied into
		// a fresh ArrayList for the adapter.
		List<GroupDetail> newGroupLists = new Select().from(GroupDetail.class)
				.execute();
		groups = new ArrayList<GroupDetail>();
		groups.addAll(newGroupLists);

		// Must follow the filling of groups, because bindViews chooses between the group list and
		// the no-group message from groups.size().
		bindViews(administProfilView);
		return administProfilView;
	}

	private void bindViews(View administProfilView) {
		noGroupView = (TextView) administProfilView
				.findViewById(R.id.noanygroup);
		fullNameView = (TextView) administProfilView.findViewById(R.id.Fullname);
		contactView = (TextView) administProfilView.findViewById(R.id.Contact);
		groupListView = (ListView) administProfilView
				.findViewById(R.id.GroupList);
		addNewView = (TextView) administProfilView
				.findViewById(R.id.textView_Addnew);
		emailView = (TextView) administProfilView
				.findViewById(R.id.textView_Emailid);
		profileImage = (ImageView) administProfilView
				.findViewById(R.id.imageButton);
		changePasswordButton = (Button) administProfilView
				.findViewById(R.id.txtChangePassword);

		sessionManager = AppPreferences.getInstance();
		// Non-cancelable, so a back press cannot hide it; loadUserProfile and changePassword show
		// it before their requests.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);

		changePasswordButton.setOnClickListener(this);

		// With zero stored groups, or if building the adapter throws, the list stays empty and the
		// no-group message is shown instead.
		try {
			if (groups.size() > 0) {
				groupListAdapter = new ProfileGroupAdapter(
						getActivity(), groups);
				groupListView.setAdapter(groupListAdapter);
			} else {
				noGroupView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			noGroupView.setVisibility(View.VISIBLE);
		}

		addNewView.setOnClickListener(new AddNewGroupClickListener(this));

		// The profile is fetched only when ConnectionHelper reports a connection; otherwise a
		// toast appears and the text views keep their layout values.
		if (connectionDetector.isConnected()) {
			loadUserProfile();
		} else {
			Toast.makeText(getActivity(),
					"No Internet Connection!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Lets code without a reference to the fragment reveal the message; it acts on the noGroupView
	 * of the last bound instance.
	 */
	public static  void showNoGroupMessage() {
		noGroupView.setVisibility(View.VISIBLE);
	}

	/**
	 * Expects a groupList array of objects with GroupName and Id, fills groupNames and groupIds in
	 * the same order and shows the names as a multiple-choice list. Any JSON error, including a
	 * missing groupList, gives the no-new-groups toast and no dialog.
	 */
	public void showGroupSelectionDialog(String jsonGroupResponse) {
		try {
			JSONObject groupResponse = new JSONObject(jsonGroupResponse);
			JSONArray groupsList = groupResponse.getJSONArray("groupList");
			groupNames = new ArrayList<String>();
			groupIds = new ArrayList<String>();

			for (int i = 0; i < groupsList.length(); i++) {
				JSONObject imsObj = groupsList.getJSONObject(i);
				groupNames.add(imsObj.getString("GroupName"));
				groupIds.add(imsObj.getString("Id"));
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());

			LayoutInflater inflater = getActivity().getLayoutInflater();
			View dialogView = inflater.inflate(R.layout.result, null);
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			builder.setView(dialogView);
			builder.setCancelable(true);
			builder.setTitle("Select New GroupList");

			ListView groupsListView = (ListView) dialogView
					.findViewById(R.id.list);

			// Set the adapter
			groupAdapter = new ArrayAdapter<String>(
					getActivity(),
					android.R.layout.simple_list_item_multiple_choice,
					groupNames);
			groupsListView
					.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			groupsListView.setAdapter(groupAdapter);

			// OK gets no listener here; the dialog, its list view and this fragment are handed to
			// GroupDialogShowListener, which runs once the dialog appears.
			builder.setPositiveButton(getActivity().getResources()
					.getString(R.string.ok), null);
			builder.setNegativeButton(getActivity().getResources()
					.getString(R.string.cancle),
					new GroupSelectionCancelListener(this));
			AlertDialog alertDialog = builder.create();

			alertDialog
					.setOnShowListener(new GroupDialogShowListener(this,
							alertDialog, groupsListView));
			alertDialog.show();

		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(),
					"No new groups available.", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * On ResponseCode "1" it hides the no-group message and toasts ResponseMsg. If no local groups
	 * exist, it shows the message again with pending-approval text. Any other code does nothing.
	 */
	public void handleGroupRequestResponse(String jsonGroupRequestResponse) {
		try {
			JSONObject groupRequestResponse = new JSONObject(
					jsonGroupRequestResponse);
			if (groupRequestResponse.getString("ResponseCode").equals("1")) {
				noGroupView.setVisibility(View.GONE);
				Toast.makeText(getActivity(),
						groupRequestResponse.getString("ResponseMsg"),
						Toast.LENGTH_LONG).show();

				if (groups.size() == 0) {
					noGroupView.setVisibility(View.VISIBLE);
					noGroupView
							.setText("Your group request sent for approval!");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the progress dialog, then starts the profile request for the stored user id, giving
	 * UserProfileCallback this fragment to report back to.
	 */
	private void loadUserProfile() {
		userId = sessionManager.getUserId();
		Log.i("userId", userId);
		progressDialog.show();
		ApiClient.getService().getUserProfile(userId,
				new UserProfileCallback(this));
	}

	/**
	 * Only ResponseCode "1" updates the views, using the first object of the Profile array. "%20"
	 * in name, email and contact becomes a space, e.g. "A%20B" shows as "A B". The image URL is
	 * apiUrlPrefix plus the ProfileImageUrl value, with no separator added.
	 */
	public void handleProfileResponse(String jsonProfileResponse) {

		try {
			JSONObject profileResponse = new JSONObject(
					jsonProfileResponse);
			responseCode = profileResponse.getString("ResponseCode");
			message = profileResponse.getString("ResponseMsg");
			if (responseCode.equals("1")) {
				profileArray = profileResponse.getJSONArray("Profile");
				JSONObject profileObj = profileArray.getJSONObject(0);
				String email = profileObj.getString("Emailid").replace("%20",
						" ");
				String contactNo = profileObj.getString("ContactNo").replace(
						"%20", " ");
				String imageUrl = profileObj.getString("ProfileImageUrl");
				fullNameView.setText(profileObj.getString("Username")
						.replace("%20", " "));
				emailView.setText(email);
				contactView.setText(contactNo);
				imageLoader.displayImage(apiUrlPrefix
						+ imageUrl, profileImage, imageOptions);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * changePasswordButton is the only view this class registers with this listener, so each such
	 * click opens the password dialog.
	 */
	@Override
	public void onClick(View arg0) {
		showChangePasswordDialog();
	}

	/**
	 * Non-cancelable, so it closes only through its buttons; the three EditTexts are passed to
	 * PasswordChangeClickListener, which keeps them beyond this method.
	 */
	private void showChangePasswordDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.changepassword_dialog,
				null);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		builder.setView(dialogView);
		builder.setCancelable(false);
		builder.setTitle("Change password");

		EditText oldPasswordEditText = (EditText) dialogView
				.findViewById(R.id.edt_oldmpassword);
		EditText newPasswordEditText = (EditText) dialogView
				.findViewById(R.id.edt_newpassword);
		EditText confirmPasswordEditText = (EditText) dialogView
				.findViewById(R.id.edt_confirmpassword);

		builder.setPositiveButton(
				getActivity().getResources().getString(R.string.ok),
				new PasswordChangeClickListener(this,
						oldPasswordEditText, newPasswordEditText,
						confirmPasswordEditText));
		builder.setNegativeButton(
				getActivity().getResources().getString(R.string.cancle),
				new PasswordDialogCancelListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Sends the stored user id with oldPassword and newPassword as they stand at call time; the
	 * progress dialog shown here is not dismissed by this method.
	 */
	final void changePassword() {
		progressDialog.show();
		ApiClient.getService().ChangePassword(sessionManager.getUserId(), oldPassword, newPassword,
				new ChangePasswordCallback(this));
	}

	/**
	 * Both branches toast ResponseMsg, so success and failure differ only in the server's text;
	 * parse errors are logged and nothing is shown.
	 */
	public void handlePasswordResponse(String jsonPasswordResponse) {
		try {
			JSONObject jObj = new JSONObject(jsonPasswordResponse);
			if (jObj.getString("ResponseCode").equals("1")) {

				Toast.makeText(getActivity(), jObj.getString("ResponseMsg"),
						Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(getActivity(), jObj.getString("ResponseMsg"),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Log.e("login data parsing err", e.getLocalizedMessage() + "");
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		// Casts the host to MainActivity, so this fragment must be attached to one.
		super.onResume();
		((MainActivity) getActivity()).setTitle("Profile");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Opens the Flurry session for the time the fragment is started; onStop ends it with
		// onEndSession.
		FlurryAgent.onStartSession(getActivity(),
				getString(R.string.flurry_project_id));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}
}
