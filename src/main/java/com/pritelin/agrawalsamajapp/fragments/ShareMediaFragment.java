/*
 * Base fragment for the photo and video share screens. A subclass calls inflateShareScreen from
 * its onCreateView, which wires the caption, the colour spinner and the share button, and then
 * registers its own media views with this same click listener. onClick sends every tap except one
 * on the share button to pickMedia. A share tap checks the network first and hasMedia second,
 * stamps the local time and calls the subclass's post with a callback that reads the server's JSON
 * reply. A reply code of "1" records that news was added and shows the alert that leads to the
 * group's news list.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.flurry.android.FlurryAgent;
import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.fragment.NewsListFragment;
import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiError;
import com.pritelin.agrawalsamajapp.util.AppPreferences;
import com.pritelin.agrawalsamajapp.util.ConnectionHelper;
import com.pritelin.agrawalsamajapp.util.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * What the photo and video share screens have in common: a caption, a text colour from
 * R.array.color_list and a share button that posts the item under the current user and group.
 * Any other tap on a screen's views picks its media.
 */
abstract class ShareMediaFragment extends Fragment implements OnClickListener {

	Button shareButton;
	EditText descriptionEditText;
	Spinner colorSpinner;
	/**
	 * Set only from the spinner's selection callback, so it stays null until that callback first
	 * runs.
	 */
	String textColor;
	/**
	 * Created in inflateShareScreen as not cancelable, so every request path has to dismiss it;
	 * both callback branches do so before anything else.
	 */
	ProgressDialog progressDialog;
	ConnectionHelper connectionManager;
	AppPreferences userPreferences;

	/** True once the media to share has been taken or recorded. */
	abstract boolean hasMedia();

	/** Starts taking or recording the media. */
	abstract void pickMedia();

	/** Sends the item with the caption, the post time and the chosen colour. */
	abstract void post(String description, String postTime, ApiCallback<Response> callback);

	/**
	 * Must run in the subclass's onCreateView before any other member is used, because it creates
	 * the helpers, the dialog and the views that onClick, post and the alerts read. The layout
	 * must hold edit_discription, color_spinner and shareButtonId; a missing id gives null, and
	 * the setOnClickListener or setAdapter call then throws.
	 */
	final View inflateShareScreen(LayoutInflater inflater, ViewGroup container, int layout,
			int shareButtonId) {
		View rootView = inflater.inflate(layout, container, false);
		connectionManager = ConnectionHelper.getInstance();
		userPreferences = AppPreferences.getInstance();
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);

		descriptionEditText = (EditText) rootView.findViewById(R.id.edit_discription);
		shareButton = (Button) rootView.findViewById(shareButtonId);
		colorSpinner = (Spinner) rootView.findViewById(R.id.color_spinner);
		shareButton.setOnClickListener(this);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.color_list, R.layout.spinner_item);
		// The closed spinner draws its entry with spinner_item, and the open list uses the
		// platform's simple dropdown row.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		colorSpinner.setAdapter(adapter);
		colorSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// The colour's name, as the other share screens send it.
				textColor = parent.getItemAtPosition(pos).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// An identity check: subclasses register their record or photo buttons and images with
		// this same listener, so any view that is not the share button means "pick media".
		if (v != shareButton) {
			pickMedia();
			return;
		}
		DateTimeUtils.hideKeyboard(getActivity());
		// Connectivity is checked before media, so with no network only the connection alert
		// shows, even when nothing has been picked yet.
		if (!connectionManager.isConnected()) {
			connectionManager.showNoConnectionAlert(getActivity());
		} else if (!hasMedia()) {
			showAlert(missingMediaMessage());
		} else {
			// Shown before the request starts; only the callback dismisses it.
			progressDialog.show();
			// 24-hour local device time with seconds. Locale.ENGLISH keeps ASCII digits whatever
			// the device language is.
			String postTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
			post(descriptionEditText.getText().toString(), postTime, new ApiCallback<Response>() {
				@Override
				public void onError(ApiError error) {
					Log.i("ApiController Failure ", error.getErrorMessage());
					progressDialog.dismiss();
				}

				@Override
				public void success(Response response, Response response2) {
					progressDialog.dismiss();
					// Assumes a TypedByteArray body and turns the bytes into text with the
					// platform's default charset.
					String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
					Log.i("shareNews Response: ", responseStr);
					try {
						JSONObject resObj = new JSONObject(responseStr);
						// Only the string "1" counts as success. Any other code shows the server's
						// message in a plain alert and leaves the screen open. A missing key or a
						// body that is not JSON ends in the catch with no alert, after the dialog
						// has already closed.
						if (resObj.getString("ResponseCode").equals("1")) {
							userPreferences.setNewsAddedStatus(true);
							showNonCancelableAlert(resObj.getString("ResponseMsg"));
						} else {
							showAlert(resObj.getString("ResponseMsg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/** The alert shown when share is tapped before any media was taken. */
	abstract String missingMediaMessage();

	/**
	 * Plain alert titled with the app name; its Ok only closes it and the screen stays as it is.
	 */
	final void showAlert(String message) {
		Builder alert = new Builder(getActivity());
		alert.setTitle(getResources().getString(R.string.app_name));
		alert.setMessage(message);
		alert.setPositiveButton("Ok", null);
		alert.create().show();
	}

	/**
	 * Its Ok leaves this screen and opens the news of the group the item was posted to.
	 */
	final void showNonCancelableAlert(String message) {
		Builder alert = new Builder(getActivity());
		alert.setTitle(getResources().getString(R.string.app_name));
		alert.setMessage(message);
		// Not cancelable, so Ok is the only way out, and Ok always navigates.
		alert.setCancelable(false);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Pops this share screen off the back stack before the news list is opened in its
				// place.
				getFragmentManager().popBackStack();
				Bundle bundle = new Bundle();
				// The group comes from AppPreferences at the moment Ok is tapped.
				bundle.putString("group_id", userPreferences.getGroupId());
				bundle.putString("Group_Name", userPreferences.getGroupName());
				((MainActivity) getActivity()).replaceFragment(new NewsListFragment(),
						bundle, "otherFragment");
			}
		});
		alert.create().show();
	}

	@Override
	public void onStart() {
		super.onStart();
		// One Flurry session for each visible period, keyed by the flurry_project_id string
		// resource and ended in onStop.
		FlurryAgent.onStartSession(getActivity(), getString(R.string.flurry_project_id));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}
}
