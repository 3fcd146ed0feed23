package com.pritelin.agrawalsamajapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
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
import android.widget.ImageView;
import android.widget.Spinner;

import com.flurry.android.FlurryAgent;
import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.fragment.NewsListFragment;
import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiClient;
import com.pritelin.agrawalsamajapp.net.ApiError;
import com.pritelin.agrawalsamajapp.util.AppPreferences;
import com.pritelin.agrawalsamajapp.util.ConnectionHelper;
import com.pritelin.agrawalsamajapp.util.DateTimeUtils;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Screen for taking a photo with the camera, adding a caption and a text colour, and posting the
 * photo as news under the current user and group. The photo and a small copy of it are sent as
 * Base64 JPEGs.
 */
public class SharePhotoFragment extends Fragment implements OnClickListener {

	/**
	 * Request code of the camera intent; onActivityResult only takes a photo back under it.
	 */
	static final int CAMERA_REQUEST = 100;
	/**
	 * The longer side of the small copy sent as the thumbnail, in pixels.
	 */
	static final int THUMB_SIZE = 120;

	Button takePhotoButton;
	Button shareButton;
	ImageView photoView;
	EditText descriptionEditText;
	String description;
	Spinner colorSpinner;
	String date;
	String time;
	String textColor;

	/**
	 * Base64 JPEG of the taken photo and of its small copy. Both stay empty until a photo is
	 * taken, and an empty photo stops the share with its alert.
	 */
	String photoBase64 = "";
	String thumbBase64 = "";

	ProgressDialog progressDialog;
	ConnectionHelper connectionManager;
	AppPreferences userPreferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.share_photo, container, false);
		initHelpers();
		bindViews(rootView);
		return rootView;
	}

	private void initHelpers() {
		connectionManager = ConnectionHelper.getInstance();
		userPreferences = AppPreferences.getInstance();

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Sharing News...");
		progressDialog.setCancelable(false);
	}

	private void bindViews(View rootView) {
		descriptionEditText = (EditText) rootView.findViewById(R.id.edit_discription);
		takePhotoButton = (Button) rootView.findViewById(R.id.btn_take_photo);
		photoView = (ImageView) rootView.findViewById(R.id.img_share_photo);
		shareButton = (Button) rootView.findViewById(R.id.btnsharephoto);
		colorSpinner = (Spinner) rootView.findViewById(R.id.color_spinner);

		takePhotoButton.setOnClickListener(this);
		photoView.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.color_list,
						R.layout.spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		colorSpinner.setAdapter(adapter);
		colorSpinner.setOnItemSelectedListener(spinnerListener);
	}

	OnItemSelectedListener spinnerListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long rowid) {
			// Positions follow the order of R.array.color_list.
			if (position == 0) {
				textColor = "Green";
			}
			if (position == 1) {
				textColor = "Orange";
			}
			if (position == 2) {
				textColor = "Yellow";
			}
			if (position == 3) {
				textColor = "Blue";
			}
			if (position == 4) {
				textColor = "Red";
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	@Override
	public void onClick(View v) {
		if (v == takePhotoButton || v == photoView) {
			// The camera hands its picture back as the "data" extra, as on the registration
			// screen.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, CAMERA_REQUEST);
		}
		if (v == shareButton) {

			DateTimeUtils.hideKeyboard(getActivity());
			if (connectionManager.isConnected()) {

				if (photoBase64.length() != 0) {

					description = descriptionEditText.getText().toString();

					Calendar cal = Calendar.getInstance();

					int currentYear = cal.get(Calendar.YEAR);
					int currentMonth = cal.get(Calendar.MONTH);
					int currentDate = cal.get(Calendar.DATE);

					int currentHour = cal.get(Calendar.HOUR_OF_DAY);
					int currentMinute = cal.get(Calendar.MINUTE);
					int currentSecond = cal.get(Calendar.SECOND);

					// year-MM-dd; Calendar.MONTH is zero-based, hence the +1.
					date = new StringBuilder()
							.append(String.valueOf(currentYear))
							.append("-")
							.append(String
									.valueOf(currentMonth + 1 < 10 ? "0"
											+ (currentMonth + 1)
											: (currentMonth + 1)))
							.append("-")
							.append(String.valueOf(currentDate < 10 ? "0"
									+ currentDate : currentDate)).toString();

					time = new StringBuilder()
							.append(String.valueOf(currentHour < 10 ? "0"
									+ currentHour : currentHour))
							.append(":")
							.append(String.valueOf(currentMinute < 10 ? "0"
									+ currentMinute : currentMinute))
							.append(":").append(String.valueOf(currentSecond))
							.toString();
					progressDialog.show();

					// The type is always "photo": content_url carries the photo and
					// content_thumb_url its small copy.
					ApiClient.getService().shareNewsWithImage(description, userPreferences.getUserId(), "photo", MainActivity.deviceId, date + " " + time, userPreferences.getGroupId(), textColor, thumbBase64, photoBase64, new ApiCallback<Response>() {
								@Override
								public void onError(ApiError error) {
									Log.i("ApiController Failure ", error.getErrorMessage());
									progressDialog.dismiss();
								}

								@Override
								public void success(Response response, Response response2) {
									Log.i("shareNewsWithImage HTTP ", "success");
									progressDialog.dismiss();
									byte[] respBytes = ((TypedByteArray)response.getBody()).getBytes();
									String responseStr = new String(respBytes);
									Log.i("shareNewsWithImage Response: ", responseStr);
									try {
										JSONObject resObj = new JSONObject(responseStr);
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
							}
					);

				} else {
					showAlert("Please add photo");
				}
			} else {

				connectionManager.showNoConnectionAlert(getActivity());

			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST) {
			try {
				// A null intent or a missing "data" extra lands in the catch and keeps the
				// previous photo.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");

				// The small copy keeps the photo's proportions, its longer side THUMB_SIZE.
				float scale = Math.min(1f, (float) THUMB_SIZE
						/ Math.max(bitmap.getWidth(), bitmap.getHeight()));
				Bitmap thumb = Bitmap.createScaledBitmap(bitmap,
						Math.max(1, Math.round(bitmap.getWidth() * scale)),
						Math.max(1, Math.round(bitmap.getHeight() * scale)), true);

				photoBase64 = encodeJpeg(bitmap);
				thumbBase64 = encodeJpeg(thumb);
				photoView.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * JPEG at quality 75 in Base64.DEFAULT, as VideoRecorderActivity hands its thumbnail.
	 */
	private static String encodeJpeg(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	private void showAlert(String message) {
		Builder alert = new Builder(getActivity());
		alert.setTitle(getResources().getString(R.string.app_name));
		alert.setMessage(message);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * Its Ok leaves this screen and opens the news of the group the photo was posted to.
	 */
	final void showNonCancelableAlert(String message) {
		Builder alert = new Builder(getActivity());
		alert.setTitle(getResources().getString(R.string.app_name));
		alert.setMessage(message);
		alert.setCancelable(false);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getFragmentManager().popBackStack();
				Bundle bundle = new Bundle();
				bundle.putString("group_id", userPreferences.getGroupId());
				bundle.putString("Group_Name", userPreferences.getGroupName());
				NewsListFragment newsListFragment = new NewsListFragment();
				((MainActivity) getActivity()).replaceFragment(newsListFragment,
						bundle, "otherFragment");
			}
		});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(getActivity(), getString(R.string.flurry_project_id));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}
}
