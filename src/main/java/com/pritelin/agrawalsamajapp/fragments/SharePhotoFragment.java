/*
 * Photo variant of ShareMediaFragment. onCreateView builds the common screen, then hooks the
 * take-photo button and the preview image to the shared click handler, so either of them opens the
 * camera through pickMedia. The camera's result arrives in onActivityResult, which fills
 * photoBase64 and thumbBase64 and shows the picture. From then on hasMedia lets a share go ahead,
 * and post sends both strings together with the caption, time and colour that the base class
 * gathered.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiClient;

import java.io.ByteArrayOutputStream;

import retrofit.client.Response;

/**
 * Screen for taking a photo with the camera, adding a caption and a text colour, and posting the
 * photo as news under the current user and group. The photo and a small copy of it are sent as
 * Base64 JPEGs.
 */
public class SharePhotoFragment extends ShareMediaFragment {

	/**
	 * Request code of the camera intent; onActivityResult only takes a photo back under it.
	 */
	static final int CAMERA_REQUEST = 100;
	/**
	 * The longer side of the small copy sent as the thumbnail, in pixels.
	 */
	static final int THUMB_SIZE = 120;

	Button takePhotoButton;
	ImageView photoView;

	/**
	 * Base64 JPEG of the taken photo and of its small copy. Both stay empty until a photo is
	 * taken, and an empty photo stops the share with its alert.
	 */
	String photoBase64 = "";
	String thumbBase64 = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflateShareScreen(inflater, container, R.layout.share_photo, R.id.btnsharephoto);
		// Set here because the base class creates the dialog with no message.
		progressDialog.setMessage("Sharing News...");
		takePhotoButton = (Button) rootView.findViewById(R.id.btn_take_photo);
		photoView = (ImageView) rootView.findViewById(R.id.img_share_photo);
		takePhotoButton.setOnClickListener(this);
		photoView.setOnClickListener(this);
		return rootView;
	}

	@Override
	boolean hasMedia() {
		// An empty string means no photo has been taken yet.
		return photoBase64.length() != 0;
	}

	@Override
	String missingMediaMessage() {
		return "Please add photo";
	}

	@Override
	void pickMedia() {
		// The camera hands its picture back as the "data" extra, as on the registration screen.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
	}

	/**
	 * The argument order follows shareNewsWithImage, with the thumbnail passed before the full
	 * photo.
	 */
	@Override
	void post(String description, String postTime, ApiCallback<Response> callback) {
		// The type is always "photo": content_url carries the photo and content_thumb_url its
		// small copy.
		ApiClient.getService().shareNewsWithImage(description, userPreferences.getUserId(), "photo",
				MainActivity.deviceId, postTime, userPreferences.getGroupId(), textColor,
				thumbBase64, photoBase64, callback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and a cancelled camera leave the current photo, thumbnail and
		// preview untouched.
		if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST) {
			try {
				// A null intent or a missing "data" extra lands in the catch and keeps the
				// previous photo.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");

				// The small copy keeps the photo's proportions, its longer side THUMB_SIZE.
				float scale = Math.min(1f, (float) THUMB_SIZE
						/ Math.max(bitmap.getWidth(), bitmap.getHeight()));
				// For a 320x240 picture, scale = min(1, 120/320) = 0.375, which gives 120x90. A
				// picture already 120 px or smaller keeps scale 1, and Math.max(1, …) stops a very
				// thin side from rounding to 0.
				Bitmap thumb = Bitmap.createScaledBitmap(bitmap,
						Math.max(1, Math.round(bitmap.getWidth() * scale)),
						Math.max(1, Math.round(bitmap.getHeight() * scale)), true);

				// The full photo is the camera's "data" bitmap at whatever size the camera
				// returned it.
				photoBase64 = encodeJpeg(bitmap);
				thumbBase64 = encodeJpeg(thumb);
				// The preview shows the full bitmap, not the thumbnail.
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
		// With Base64.DEFAULT the output is wrapped into lines, so the string contains newline
		// characters.
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}
}
