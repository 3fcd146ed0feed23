/*
 * Video variant of ShareMediaFragment. The record button and the thumbnail both open
 * VideoRecorderActivity through pickMedia, and its result sets the file path, thumbnail and
 * duration and shows them. Once a path is held, the base class's share tap calls post. post wraps
 * the file in a ProgressTypedFile so that upload progress reaches the horizontal dialog, then
 * sends the file and the thumbnail through shareNewsWithVideo. The base class's callback closes
 * the dialog and handles the reply.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.VideoRecorderActivity;
import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiClient;
import com.pritelin.agrawalsamajapp.net.ProgressListener;
import com.pritelin.agrawalsamajapp.net.ProgressTypedFile;

import java.io.File;

import retrofit.client.Response;

/**
 * Screen for recording a video in VideoRecorderActivity, adding a caption and a text colour, and
 * posting the video as news under the current user and group. The upload's progress is shown in
 * a horizontal progress dialog.
 */
public class ShareVideoFragment extends ShareMediaFragment {

	/**
	 * Request code of VideoRecorderActivity; onActivityResult only takes a video back under it.
	 */
	static final int VIDEO_REQUEST = 200;

	Button recordButton;
	ImageView thumbView;
	TextView durationView;

	/**
	 * The recorder's result: the file, its Base64 JPEG thumbnail and its duration text. videoPath
	 * stays empty until a video is recorded, and an empty path stops the share with its alert.
	 */
	String videoPath = "";
	String thumbBase64;
	String videoDuration;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflateShareScreen(inflater, container, R.layout.share_video, R.id.btnsharevideo);
		progressDialog.setMessage("Uploading Video...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The values from onProgress are drawn against a maximum of 100.
		progressDialog.setMax(100);
		recordButton = (Button) rootView.findViewById(R.id.btn_record_video);
		thumbView = (ImageView) rootView.findViewById(R.id.img_video_thumb);
		durationView = (TextView) rootView.findViewById(R.id.tv_video_duration);
		recordButton.setOnClickListener(this);
		thumbView.setOnClickListener(this);
		return rootView;
	}

	@Override
	boolean hasMedia() {
		// An empty path means nothing has been recorded yet.
		return videoPath.length() != 0;
	}

	@Override
	String missingMediaMessage() {
		return "Please add video";
	}

	@Override
	void pickMedia() {
		// Explicit intent; the result returns to onActivityResult under VIDEO_REQUEST.
		startActivityForResult(new Intent(getActivity(), VideoRecorderActivity.class), VIDEO_REQUEST);
	}

	@Override
	void post(String description, String postTime, ApiCallback<Response> callback) {
		// Reset first, so a second upload does not start from the last value of the previous one.
		progressDialog.setProgress(0);
		// The file reports its progress from the thread writing the request body; the dialog is
		// updated on the UI thread.
		ProgressTypedFile typedFile = new ProgressTypedFile("multipart/form-data", new File(videoPath), new ProgressListener() {
			@Override
			public void onProgress(final int progress) {
				// The fragment may be detached by the time a progress event arrives; getActivity
				// is then null and the update is skipped.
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
		// thumbBase64 is passed as the recorder gave it, which may be null.
		ApiClient.getService().shareNewsWithVideo(description, userPreferences.getUserId(), "video",
				MainActivity.deviceId, postTime, userPreferences.getGroupId(), textColor, typedFile,
				thumbBase64, callback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent is rejected here, so the getStringExtra calls below cannot fail on it.
		if (resultCode == Activity.RESULT_OK && requestCode == VIDEO_REQUEST && data != null) {
			// The keys are the ones VideoRecorderActivity.finishWithResult puts.
			String path = data.getStringExtra("vodeo_Path");
			// Without a path, nothing is changed, and an earlier recording with its thumbnail and
			// duration stays in place.
			if (path == null) {
				return;
			}
			videoPath = path;
			thumbBase64 = data.getStringExtra("video_thum_image");
			videoDuration = data.getStringExtra("video_duration");
			Log.i("video path", videoPath);

			// A null duration shows empty text, but the view is still made visible.
			durationView.setText(videoDuration != null ? videoDuration : "");
			durationView.setVisibility(View.VISIBLE);
			try {
				// A null thumbBase64 makes decode throw, and the exception is caught below.
				byte[] thumbBytes = Base64.decode(thumbBase64, Base64.DEFAULT);
				Bitmap thumb = BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.length);
				// decodeByteArray returns null for bytes that are not an image, so the old
				// thumbnail stays.
				if (thumb != null) {
					thumbView.setImageBitmap(thumb);
				}
			} catch (Exception e) {
				// No thumbnail (or an unreadable one) leaves the image as it was.
				e.printStackTrace();
			}
		}
	}
}
