package com.pritelin.agrawalsamajapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.VideoRecorderActivity;
import com.pritelin.agrawalsamajapp.fragment.NewsListFragment;
import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiClient;
import com.pritelin.agrawalsamajapp.net.ApiError;
import com.pritelin.agrawalsamajapp.net.ProgressListener;
import com.pritelin.agrawalsamajapp.net.ProgressTypedFile;
import com.pritelin.agrawalsamajapp.util.AppPreferences;
import com.pritelin.agrawalsamajapp.util.ConnectionHelper;
import com.pritelin.agrawalsamajapp.util.DateTimeUtils;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Screen for recording a video in VideoRecorderActivity, adding a caption and a text colour, and
 * posting the video as news under the current user and group. The upload's progress is shown in
 * a horizontal progress dialog.
 */
public class ShareVideoFragment extends Fragment implements OnClickListener {

	/**
	 * Request code of VideoRecorderActivity; onActivityResult only takes a video back under it.
	 */
	static final int VIDEO_REQUEST = 200;

	Button recordButton;
	Button shareButton;
	ImageView thumbView;
	TextView durationView;
	EditText descriptionEditText;
	String description;
	Spinner colorSpinner;
	String date;
	String time;
	String textColor;

	/**
	 * The recorder's result: the file, its Base64 JPEG thumbnail and its duration text. videoPath
	 * stays empty until a video is recorded, and an empty path stops the share with its alert.
	 */
	String videoPath = "";
	String thumbBase64;
	String videoDuration;

	ProgressDialog progressDialog;
	ConnectionHelper connectionManager;
	AppPreferences userPreferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.share_video, container, false);
		initHelpers();
		bindViews(rootView);
		return rootView;
	}

	private void initHelpers() {
		connectionManager = ConnectionHelper.getInstance();
		userPreferences = AppPreferences.getInstance();

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Uploading Video...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
	}

	private void bindViews(View rootView) {
		descriptionEditText = (EditText) rootView.findViewById(R.id.edit_discription);
		recordButton = (Button) rootView.findViewById(R.id.btn_record_video);
		thumbView = (ImageView) rootView.findViewById(R.id.img_video_thumb);
		durationView = (TextView) rootView.findViewById(R.id.tv_video_duration);
		shareButton = (Button) rootView.findViewById(R.id.btnsharevideo);
		colorSpinner = (Spinner) rootView.findViewById(R.id.color_spinner);

		recordButton.setOnClickListener(this);
		thumbView.setOnClickListener(this);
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
		if (v == recordButton || v == thumbView) {
			Intent intent = new Intent(getActivity(), VideoRecorderActivity.class);
			startActivityForResult(intent, VIDEO_REQUEST);
		}
		if (v == shareButton) {

			DateTimeUtils.hideKeyboard(getActivity());
			if (connectionManager.isConnected()) {

				if (videoPath.length() != 0) {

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
					progressDialog.setProgress(0);
					progressDialog.show();

					// The file reports its progress from the thread writing the request body;
					// the dialog is updated on the UI thread.
					final ProgressTypedFile typedFile = new ProgressTypedFile("multipart/form-data", new File(videoPath), new ProgressListener() {
						@Override
						public void onProgress(final int progress) {
							Activity activity = getActivity();
							if (activity != null) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										progressDialog.setProgress(progress);
									}
								});
							}
						}
					});
					ApiClient.getService().shareNewsWithVideo(description, userPreferences.getUserId(), "video", MainActivity.deviceId, date + " " + time, userPreferences.getGroupId(), textColor, typedFile, thumbBase64, new ApiCallback<Response>() {
								@Override
								public void onError(ApiError error) {
									Log.i("ApiController Failure ", error.getErrorMessage());
									progressDialog.dismiss();
								}

								@Override
								public void success(Response response, Response response2) {
									Log.i("shareNewsWithVideo HTTP ", "success");
									progressDialog.dismiss();
									byte[] respBytes = ((TypedByteArray)response.getBody()).getBytes();
									String responseStr = new String(respBytes);
									Log.i("shareNewsWithVideo Response: ", responseStr);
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
					showAlert("Please add video");
				}
			} else {

				connectionManager.showNoConnectionAlert(getActivity());

			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == VIDEO_REQUEST && data != null) {
			// The keys are the ones VideoRecorderActivity.finishWithResult puts.
			String path = data.getStringExtra("vodeo_Path");
			if (path == null) {
				return;
			}
			videoPath = path;
			thumbBase64 = data.getStringExtra("video_thum_image");
			videoDuration = data.getStringExtra("video_duration");
			Log.i("video path", videoPath);

			durationView.setText(videoDuration != null ? videoDuration : "");
			durationView.setVisibility(View.VISIBLE);
			try {
				byte[] thumbBytes = Base64.decode(thumbBase64, Base64.DEFAULT);
				Bitmap thumb = BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.length);
				if (thumb != null) {
					thumbView.setImageBitmap(thumb);
				}
			} catch (Exception e) {
				// No thumbnail (or an unreadable one) leaves the image as it was.
				e.printStackTrace();
			}
		}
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
	 * Its Ok leaves this screen and opens the news of the group the video was posted to.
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
