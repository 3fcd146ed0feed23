/*
 * Records one video from the camera and hands it back to the calling activity. onResume opens the
 * default camera and puts a CameraPreview in the layout, and onPause releases the recorder and
 * then the camera. When idle, the capture button has prepareRecorder give the camera to a new
 * MediaRecorder and starts the timer. While recording, it asks to confirm, and a successful stop
 * leads to finishWithResult, which returns the path, duration and a base64 thumbnail as RESULT_OK
 * extras. The swap button changes cameras only while idle.
 */
package com.pritelin.agrawalsamajapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.pritelin.agrawalsamajapp.util.CameraPreview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class VideoRecorderActivity extends Activity implements View.OnClickListener{
	/**
	 * Filled by finishWithResult and sent back as result extras.
	 */
	String thumbnailBase64,
			videoPath;
	String videoDuration;
	Camera camera;
	Button captureButton;
	ImageView cameraSwapButton;
	Chronometer timer;
	private CameraPreview cameraPreview;
	FrameLayout previewContainer;
	MediaRecorder mediaRecorder;
	/**
	 * True from a successful start until a stop or a pause; it decides what the capture button
	 * does and blocks camera swaps.
	 */
	boolean recording = false;
	private boolean usingFrontCamera = false;
	/**
	 * Camera id given to CamcorderProfile in prepareRecorder. It is assigned only when swapping
	 * toward the front camera, and is -1 when no front camera was found.
	 */
	private int cameraId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_recorder);
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			Toast.makeText(this, "This phone has no camera!", Toast.LENGTH_SHORT).show();
			finish();
		}
		captureButton = (Button) findViewById(R.id.button_capture);
		cameraSwapButton = (ImageView) findViewById(R.id.imag_camera_swap);
		captureButton.setOnClickListener(this);
		cameraSwapButton.setOnClickListener(this);
	}

	/**
	 * Returns the index of the first camera that reports front facing, or -1 when none does; with
	 * a back camera at 0 and a front camera at 1 it returns 1.
	 */
	private int findFrontFacingCamera() {
		int cameraId = -1;
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = i;
				Log.d("findFrontFacingCamera", "Camera found");
				break;
			}
		}
		return cameraId;
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() with no id opens the first back-facing camera; it is opened on every
			// resume because onPause releases it.
			camera = Camera.open();
			// Turns the preview 90 degrees for portrait; finishWithResult gives the thumbnail the
			// same 90-degree turn.
			camera.setDisplayOrientation(90);
			cameraPreview = new CameraPreview(this, camera);
			previewContainer = (FrameLayout) findViewById(R.id.camera_preview);
			// The preview of an earlier resume, tied to a released camera, gives way to this one.
			previewContainer.removeAllViews();
			previewContainer.addView(cameraPreview);
			RelativeLayout bottom=(RelativeLayout) findViewById(R.id.relaytive_bottom);
			timer=(Chronometer) findViewById(R.id.timer_view);
			captureButton.setText("Start");
			// Keeps the button bar above the preview view just added to the container.
			bottom.bringToFront();
		} catch (Exception e) {
			Log.e("err on resume", "camera load");
			e.printStackTrace();
			// Nothing can be recorded without the camera.
			Toast.makeText(this, "Camera is not available.", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The recorder is released first because releaseRecorder calls camera.lock(), which needs
		// the camera still open.
		releaseRecorder();
		releaseCamera();
		// A recording is cut off by the pause; after the resume the button starts a new one.
		recording = false;
	}

	/**
	 * Resets and frees the recorder, then takes the camera back with lock(). It does nothing when
	 * no recorder exists, so repeated calls are harmless.
	 */
	final void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			camera.lock();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * Builds a recorder on the open camera and returns true only if prepare() succeeds. Callers
	 * release the recorder on false, which also relocks the camera.
	 */
	private boolean prepareRecorder() {
		boolean prepared=false;
		mediaRecorder = new MediaRecorder();
		// The camera is unlocked so the recorder can use it; releaseRecorder undoes this with
		// lock().
		camera.unlock();
		mediaRecorder.setCamera(camera);
		// Sources must be set before setProfile. 480p is preferred, then QVGA, and if neither
		// exists for cameraId no profile is applied.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
		if (CamcorderProfile.hasProfile(cameraId,CamcorderProfile.QUALITY_480P)) {
			mediaRecorder.setProfile(CamcorderProfile.get(cameraId,CamcorderProfile.QUALITY_480P));
			Log.i("quality_480p", "QUALITY_480p");
		} else if (CamcorderProfile.hasProfile(cameraId,CamcorderProfile.QUALITY_QVGA)) {
			mediaRecorder.setProfile(CamcorderProfile.get(cameraId,CamcorderProfile.QUALITY_QVGA));
			Log.i("quality_qvga", "QVGA");
		}
		// Set after the profile so it replaces the profile's bit rate: 690000 bits per second is
		// about 86 kB per second of video.
		mediaRecorder.setVideoEncodingBitRate(690000);
		// A fixed path, so each recording overwrites the previous file; the stop handler and
		// finishWithResult build the same path.
		mediaRecorder.setOutputFile(Environment.getExternalStorageDirectory().getPath()+"/agrawalsamaj_video.mp4");
		// The recorder draws its preview on the same surface that CameraPreview shows.
		mediaRecorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());
		try {
			mediaRecorder.prepare();
			prepared=true;
		} catch (IllegalStateException e) {
			Log.e("VideoRecorderActivity", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("VideoRecorderActivity", "IOException preparing MediaRecorder: " + e.getMessage());
			e.printStackTrace();
		}
		catch (Exception e) {
			Log.e("cam prepare err", ""+e);
			e.printStackTrace();
		}
		return prepared;
	}

	@Override
	public void onClick(View view) {
		try {
			// The current camera is released before another is opened, because only one can be
			// open at a time. usingFrontCamera flips on every swap, even when no front camera
			// exists and the default camera is reopened. While recording, the recorder holds the
			// camera, so a swap does nothing.
			if(view==cameraSwapButton && !recording) {
				camera.stopPreview();
				camera.release();
				if (usingFrontCamera){
					camera = Camera.open();
					usingFrontCamera=false;
				}
				else{
					cameraId = findFrontFacingCamera();
					Log.d("cameraId",cameraId+"==");
					if (cameraId < 0 ){         
						Toast.makeText(this,"No front facing camera found.", Toast.LENGTH_LONG).show();
						camera = Camera.open();
						usingFrontCamera =true;
					}
					else {
						camera = Camera.open(cameraId);
						usingFrontCamera =true;
					}
				}
				try{
					// The new camera reuses the existing preview surface, so the view stays in
					// place and only the camera behind it changes.
					camera.setPreviewDisplay(cameraPreview.getHolder());
					camera.setDisplayOrientation(90);
					camera.startPreview();
				}catch(IOException e){
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		} 
		catch (Exception e) {
			Log.e("cam swap err", ""+e);
			e.printStackTrace();
		}
		if (view == captureButton) {
			if (recording) {
				// Stopping asks first; Cancel only dismisses the dialog and recording goes on.
				AlertDialog alert=new AlertDialog.Builder(VideoRecorderActivity.this).create();
				alert.setTitle("Alert");
				alert.setMessage("Are you sure you want to stop Recording?");
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Boolean checkvideofile=false;
						try{
							// stop() throws when the recorder has received no valid data, such as
							// when it is stopped right after starting. The file is then deleted
							// and no result is returned.
							mediaRecorder.stop();
							checkvideofile=true;
						}
						catch(Exception e){
							Log.e("mMediaRecorder Stop", ""+e);
							e.printStackTrace();
							// a failed stop leaves an unusable file behind
							File f=new File(Environment.getExternalStorageDirectory().getPath()+"/agrawalsamaj_video.mp4");
							f.delete();
						}
						// The chronometer stops here so its text holds the final length that
						// finishWithResult reads.
						timer.stop();
						releaseRecorder();
						camera.lock();
						captureButton.setText("Start");
						recording = false;
						// Only a successful stop ends the activity; after a failed one the user
						// stays on this screen with the button back on Start.
						if(checkvideofile)
							finishWithResult();
					}
				});
				alert.setButton2("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alert.show();
			} 
			else {
				Log.i("else", "hi");
				// Each take gets a new recorder: prepare, start, then restart the timer from zero
				// by setting its base to now.
				if (prepareRecorder()) {
					try{
						Log.i("else if", "hi");
						mediaRecorder.start();
						timer.setBase(SystemClock.elapsedRealtime());
						timer.start();
						captureButton.setText("Stop");
						recording = true;
					}
					catch (Exception e) {
						e.printStackTrace();
						// Either failure path frees the recorder and relocks the camera, leaving
						// recording false so the next tap tries again.
						releaseRecorder();
					}
				} 
				else {
					releaseRecorder();
				}
			}
		}
	}

	/**
	 * Reads the frame at time 0 of the saved file, rotates it 90 degrees, compresses it to JPEG at
	 * quality 75 and base64-encodes it. If that leaves no thumbnail, it encodes the bundled
	 * plain_image the same way. video_duration is the chronometer text, such as "01:05" for 65
	 * seconds.
	 */
	final void finishWithResult() {
		videoPath = Environment.getExternalStorageDirectory().getPath()+"/agrawalsamaj_video.mp4";
		Log.i("recorging screen selectedPath:", videoPath+"==");
		MediaMetadataRetriever retriver = new MediaMetadataRetriever();
		try {
			retriver.setDataSource(videoPath);
			Bitmap Video_frame = retriver.getFrameAtTime(0, 3);
			Bitmap Video_frame_scaled = Bitmap.createScaledBitmap(Video_frame, Video_frame.getWidth(), Video_frame.getHeight(), true);
			Matrix mat = new Matrix();
			mat.postRotate(90);
			Video_frame_scaled=Bitmap.createBitmap(Video_frame_scaled, 0, 0, Video_frame_scaled.getWidth(), Video_frame_scaled.getHeight(), mat,
					true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Video_frame_scaled.compress(Bitmap.CompressFormat.JPEG, 75, baos);
			thumbnailBase64 =Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);
			Log.i("base 64", thumbnailBase64);
			retriver.release();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		videoDuration=timer.getText().toString();
		Intent output=new Intent();
		output.putExtra("video_duration",videoDuration);
		if(null!=thumbnailBase64){
			output.putExtra("video_thum_image", thumbnailBase64);
		}
	else{
		// no frame could be read: fall back to the placeholder image
		try{
			Bitmap Plain_frame = BitmapFactory.decodeResource(getResources(), R.drawable.plain_image);
			Bitmap Plain_frame_scale = Bitmap.createScaledBitmap(Plain_frame, Plain_frame.getWidth(), Plain_frame.getHeight(), true);
			Matrix mat = new Matrix();
			mat.postRotate(90);
			Plain_frame_scale=Bitmap.createBitmap(Plain_frame_scale, 0, 0, Plain_frame_scale.getWidth(), Plain_frame_scale.getHeight(), mat,
					true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Plain_frame_scale.compress(Bitmap.CompressFormat.JPEG, 75, baos);
			thumbnailBase64 =Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);
			Log.i("base 64", thumbnailBase64);
			output.putExtra("video_thum_image", thumbnailBase64);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		// The path key is spelled "vodeo_Path", and the caller must read it under that exact name.
		output.putExtra("vodeo_Path", videoPath);
		setResult(RESULT_OK,output);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Both release methods check for null, so once onPause has freed the recorder and the
		// camera this does nothing.
		super.onDestroy();
		releaseCamera();
		releaseRecorder();
	}
	
	@Override
	protected void onStart() {
		// The analytics session runs from onStart to onStop and is keyed by the flurry_project_id
		// string.
		super.onStart();
		FlurryAgent.onStartSession(this, getString(R.string.flurry_project_id));
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(VideoRecorderActivity.this);
	}

}
