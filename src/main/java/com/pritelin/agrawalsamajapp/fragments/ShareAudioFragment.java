/*
 * Lets the user attach an audio clip, either recorded from the microphone or picked from storage,
 * add a description and a text colour, and post it as news to the currently selected group.
 * audioPath is the state the parts share. startRecording sets it to a fixed file on external
 * storage, onActivityResult sets it to a picked file's path, playback reads it, and the share
 * button uploads the file at it. A take runs from a start tap to a stop tap, and during it
 * timerRunnable shows the running total; the play button toggles one MediaPlayer. When the
 * fragment was given arguments, it is in forwarded mode, and sharing only shows a toast.
 */
package com.pritelin.agrawalsamajapp.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.net.ApiCallback;
import com.pritelin.agrawalsamajapp.net.ApiClient;
import com.pritelin.agrawalsamajapp.net.ApiError;
import com.pritelin.agrawalsamajapp.util.AppPreferences;
import com.pritelin.agrawalsamajapp.util.AudioFileHelper;
import com.pritelin.agrawalsamajapp.util.ConnectionHelper;
import com.pritelin.agrawalsamajapp.util.DateTimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

public class ShareAudioFragment extends Fragment implements OnClickListener {
	Button startButton;
	ImageView playButton;
	Button stopButton;
	Button shareButton;
	EditText descriptionEditText;
	String description;
	Spinner colorSpinner;
	String date;
	String time;
	String fileName;
	TextView fileNameView;
	String textColor;
	RelativeLayout recordLayout;

	ProgressDialog progressDialog;
	ConnectionHelper connectionManager;
	AudioFileHelper audioFileHelper;
	AppPreferences userPreferences;

	/**
	 * Set to "Yes" once arguments are read in bindViews. In that mode the share button shows a
	 * toast instead of uploading.
	 */
	String forwarded = "No";

	MediaPlayer player;
	/**
	 * Empty until a take is recorded or a file is picked. The share button treats an empty path as
	 * no audio.
	 */
	String audioPath = "";
	/**
	 * Set on a play tap and cleared on pause, on a failed start and in onPause. A tap pauses only
	 * when this flag and player.isPlaying() are both true.
	 */
	boolean playing = false;

	/**
	 * Uptime at which the current take began; timerRunnable measures elapsedTime from it.
	 */
	long startTime = 0L;
	TextView timerView;
	Handler handler = new Handler();

	long elapsedTime = 0L;
	/**
	 * Sum of the finished takes' elapsedTime, so the shown time carries on across takes. For
	 * example, after a 12 s take, a new take of 5 s shows 00:17.
	 */
	long totalRecordedTime = 0L;
	long recordedMillis = 0l;

	/**
	 * Null between takes. startRecording creates it, and stopRecording releases it and sets it
	 * back to null.
	 */
	MediaRecorder recorder = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.share_audio, container, false);
		initHelpers();
		bindViews(rootView);
		return rootView;
	}

	private void initHelpers() {
		connectionManager = ConnectionHelper.getInstance();
		userPreferences = AppPreferences.getInstance();
		audioFileHelper = new AudioFileHelper();

		// One player serves every playback. startPlayback resets it before each clip, and onPause
		// replaces it after releasing it.
		player = new MediaPlayer();

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Sharing News...");
		progressDialog.setCancelable(false);

	}

	private void bindViews(View rootView) {
		descriptionEditText = (EditText) rootView.findViewById(R.id.edit_discription);
		fileNameView = (TextView)rootView.findViewById(R.id.tv_file_name);
		shareButton = (Button) rootView.findViewById(R.id.btnshareaudio);
		startButton = (Button) rootView.findViewById(R.id.btn_start);
		stopButton = (Button) rootView.findViewById(R.id.btn_stop);
		playButton = (ImageView) rootView.findViewById(R.id.btnPlay);
		recordLayout=(RelativeLayout)rootView.findViewById(R.id.reativ_1);
		colorSpinner = (Spinner) rootView.findViewById(R.id.color_spinner);

		timerView = (TextView) rootView.findViewById(R.id.timerValue);

		// When the screen is opened with no arguments, getArguments() is null, so the exception
		// drops into the catch and forwarded becomes "No". Any argument bundle switches to
		// forwarded mode, even one without ShareText.
		try {
			descriptionEditText
					.setText(getArguments().getString("ShareText"));
			textColor = getArguments().getString("Textcolor");
			fileNameView.setText(getArguments().getString("ShareText"));
			forwarded = "Yes";
		}

		catch (Exception e) {
			forwarded = "No";
			Log.e("Not Define Argument", "First Time True");
		}
		// Tapping the recording area asks whether to record a new clip or pick an existing file.
		recordLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showAudioSourceDialog();
				
			}
		});

		shareButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		playButton.setOnClickListener(this);

		// Play stays inert and stop stays disabled until a take exists or is running.
		playButton.setClickable(false);
		stopButton.setEnabled(false);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.color_list,
						R.layout.spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		colorSpinner.setAdapter(adapter);
		colorSpinner.setOnItemSelectedListener(spinnerListener);

	}

	/**
	 * Maps the spinner position to the colour name sent with the upload; for example, position 3
	 * gives "Blue". Any position past 4 leaves textColor as it was.
	 */
	OnItemSelectedListener spinnerListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long rowid) {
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
		// A start tap shows only the stop button and posts the timer at once, before the recorder
		// starts. The timer's first tick replaces "00:00" with totalRecordedTime plus this take.
		if (v == startButton) {
			startButton.setEnabled(false);
			stopButton.setEnabled(true);

			// Update the chronometer
			stopButton.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.INVISIBLE);
			playButton.setVisibility(View.INVISIBLE);
			playButton.setClickable(false);
			timerView.setText("00:00");
			startTime = SystemClock.uptimeMillis();
			handler.postDelayed(timerRunnable, 0);

			startRecording();
			Toast.makeText(getActivity(), "Recording Started.",
					Toast.LENGTH_LONG).show();

		}
		if (v == stopButton) {
			startButton.setEnabled(true);
			stopButton.setEnabled(false);
			playButton.setClickable(true);

			stopButton.setVisibility(View.INVISIBLE);
			startButton.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.VISIBLE);

			// The take's elapsedTime, last set by timerRunnable, is added to the total before the
			// timer is removed, so the next take continues the count.
			totalRecordedTime+=elapsedTime;
			handler.removeCallbacks(timerRunnable);

			stopRecording();

			Toast.makeText(getActivity(), "Recording Stopped.",
					Toast.LENGTH_LONG).show();
		}
		if (v == playButton) {

			// Each tap toggles between start and pause. This is tracked by the playing flag, and a
			// clip that has played to its end counts as not playing.
			if (playing == true && player.isPlaying()) {
				playing = false;
				pausePlayback();
			}

			else {
				playing = true;
				startPlayback();

			}
		}
		// Sharing needs a connection. After that, it needs either forwarded mode (toast only) or a
		// non-empty audioPath; otherwise the user is told to add audio.
		if (v == shareButton) {

			DateTimeUtils.hideKeyboard(getActivity());
			Log.i("path: ", audioPath + "");
			if (connectionManager.isConnected()) {

				if (forwarded.equals("Yes")) {

					Toast.makeText(getActivity(), "Forworded Message", Toast.LENGTH_LONG).show();
				} else if (audioPath.length() != 0 && audioPath.length() >= 0) {

					description = descriptionEditText.getText().toString();

					// The timestamp comes from the device clock. Calendar.MONTH counts from 0,
					// hence the +1, and month and day are padded, so month index 2 and day 5 give
					// "-03-05".
					Calendar cal = Calendar.getInstance();

					int currentYear = cal.get(Calendar.YEAR);
					int currentMonth = cal.get(Calendar.MONTH);
					int currentDate = cal.get(Calendar.DATE);

					int currentHour = cal.get(Calendar.HOUR_OF_DAY);
					int currentMinute = cal.get(Calendar.MINUTE);
					int currentSecond = cal.get(Calendar.SECOND);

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

					// Hours (24-hour clock), minutes and seconds are padded to two digits, so
					// 9:07:05 becomes "09:07:05".
					time = new StringBuilder()
							.append(String.valueOf(currentHour < 10 ? "0"
									+ currentHour : currentHour))
							.append(":")
							.append(String.valueOf(currentMinute < 10 ? "0"
									+ currentMinute : currentMinute))
							.append(":").append(String.valueOf(currentSecond < 10 ? "0"
									+ currentSecond : currentSecond))
							.toString();
					// The dialog stays up until one of the two callbacks dismisses it.
					progressDialog.show();

					File file = new File(audioPath);

					// The file is sent as a multipart part, together with the description, user
					// id, type "audio", device id, the "date time" string, group id and colour.
					final TypedFile typedFile = new TypedFile("multipart/form-data",new File(file.getAbsolutePath()));
					ApiClient.getService().shareNewsWithAudio(description, userPreferences.getUserId(), "audio", MainActivity.deviceId, date + " " + time, userPreferences.getGroupId(), textColor, typedFile, new ApiCallback<Response>() {
								@Override
								public void onError(ApiError error) {
									Log.i("ApiController Failure ", error.getErrorMessage());
									progressDialog.dismiss();
								}

								@Override
								public void success(Response response, Response response2) {
									Log.i("shareNewsWithAudio HTTP ", "success");
									progressDialog.dismiss();
									byte[] respBytes = ((TypedByteArray)response.getBody()).getBytes();
									String responseStr = new String(respBytes);
									Log.i("shareNewsWithAudio Response: ", responseStr);
									try {
										JSONObject resObj = new JSONObject(responseStr);
										// ResponseCode "1" marks news as added in the preferences
										// and shows an alert whose Ok goes back. Any other code
										// shows the server's ResponseId text.
										if (resObj.getString("ResponseCode").equals("1")) {
											userPreferences.setNewsAddedStatus(true);
											showNonCancelableAlert("News Shared successfully");
										} else {
											showAlert(resObj.getString("ResponseId"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
					);

				}

				else {
					showAlert("Please add audio");

				}
			} else {

				connectionManager.showNoConnectionAlert(getActivity());

			}

		}

	}

	public void startRecording() {

		// A new recorder is built for each take. The source, format, encoder and output must be
		// set in this order before prepare(). The output path is fixed, so each take overwrites
		// the previous file. A take still running is stopped first, so its recorder is released.
		stopRecording();
		recorder = new MediaRecorder();

		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(getOutputFilePath());

		// Failures in prepare or start are only printed. The recorder stays set, so the next
		// stopRecording still releases it.
		try {
			recorder.prepare();
			recorder.start();

		} catch (IllegalStateException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Besides returning the fixed path under external storage, this sets audioPath and shows the
	 * file name. From that point, playback and the share button use the recording's file.
	 */
	private String getOutputFilePath() {
		File mediaStorage = new File(Environment.getExternalStorageDirectory()
				.getPath());

		audioPath = mediaStorage.getAbsolutePath() + "/agarwal_audio.mp3";
		File file = new File(audioPath);
		fileName = file.getName().toString();
		fileNameView.setText(fileName);
		return mediaStorage.getAbsolutePath() + "/agarwal_audio.mp3";
	}

	/**
	 * Does nothing when no take exists. Otherwise it stops, resets and releases the recorder and
	 * nulls it, so the next take builds a fresh one.
	 */
	private void stopRecording() {
		if (recorder != null) {
			try {
				recorder.stop();
				recorder.reset();
				recorder.release();
				recorder = null;

			} catch (RuntimeException e) {
				// stop() throws when no audio was recorded yet; the recorder is released all the same.
				e.printStackTrace();
				recorder.release();
				recorder = null;
			}
		}
	}

	/**
	 * reset() returns the player to idle so that setDataSource accepts audioPath again, and
	 * prepare() runs synchronously. Any failure, such as an empty or missing path, clears playing
	 * and restores the play icon.
	 */
	private void startPlayback() {
		Log.i("song path", audioPath + "=======================");

		try {
			player.reset();

			player.setDataSource(audioPath);
			player.prepare();
			player.start();
			playButton.setImageResource(R.drawable.pause);

		} catch (Exception e) {
			e.printStackTrace();
			Log.i("song path error", audioPath);

			playing = false;
			playButton.setImageResource(R.drawable.play);

		}

	}

	/**
	 * Pauses only a clip that is playing. A clip that has already finished leaves the icon as it
	 * is.
	 */
	private void pausePlayback() {
		try {
			if (player.isPlaying()) {
				player.pause();
				playButton.setImageResource(R.drawable.play);
			}

		} catch (Exception e) {
			e.printStackTrace();
			playButton.setImageResource(R.drawable.play);

		}
	}

	@Override
	public void onDestroy() {
		// The timer and any take are stopped before the player is released, so no callback or
		// recorder outlives the screen.
		super.onDestroy();

		// A take still running is stopped, and its timer with it.
		handler.removeCallbacks(timerRunnable);
		stopRecording();
		try {
			// A playing clip is paused first; the player is released either way.
			if (player.isPlaying()) {
				player.pause();
				playButton.setImageResource(R.drawable.play);
			}
			player.release();
		} catch (Exception e) {
			e.printStackTrace();
			playButton.setImageResource(R.drawable.play);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Only a clip that is still playing is released and replaced. A paused or finished
			// clip keeps the existing player.
			if (player.isPlaying()) {
				player.pause();
				player.release();
				// A fresh player, so a tap on play after the return plays again.
				player = new MediaPlayer();
				playing = false;
				playButton.setImageResource(R.drawable.play);
			}
		} catch (Exception e) {
			e.printStackTrace();
			playButton.setImageResource(R.drawable.play);
		}
	}

	/**
	 * Alert that closes on Ok with no further action.
	 */
	private void showAlert(String message) {
		Builder alert = new Builder(getActivity());
		alert.setTitle(getResources().getString(R.string.app_name));
		alert.setMessage(message);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * Back and outside touches cannot close this alert. Ok leaves the screen through the
	 * activity's back handling.
	 */
	final void showNonCancelableAlert(String message) {
		Builder alert = new Builder(getActivity());
		alert.setTitle(getResources().getString(R.string.app_name));
		alert.setMessage(message);
		alert.setCancelable(false);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getActivity().onBackPressed();
			}
		});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * "Record Audio" repeats the start-tap steps with a shorter toast. "Use Existing Audio" opens
	 * a picker for any file type, whose result arrives in onActivityResult.
	 */
	final void showAudioSourceDialog(){
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle("How will you like to add an audio?");
		alert.setPositiveButton("Record Audio", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				startButton.setEnabled(false);
				stopButton.setEnabled(true);

				// Update the chronometer
				stopButton.setVisibility(View.VISIBLE);
				startButton.setVisibility(View.INVISIBLE);
				playButton.setVisibility(View.INVISIBLE);
				playButton.setClickable(false);
				timerView.setText("00:00");
				startTime = SystemClock.uptimeMillis();
				handler.postDelayed(timerRunnable, 0);

				startRecording();
				Toast.makeText(getActivity(), "Recording Started.", Toast.LENGTH_SHORT).show();
			}
		}).setNegativeButton("Use Existing Audio", new DialogInterface.OnClickListener() {
			@SuppressLint("NewApi")

			public void onClick(DialogInterface dialog, int whichButton) {
				// Above API 18, the document picker is used with request 21; older versions use
				// the content picker with request 20.
				if (Build.VERSION.SDK_INT > 18) {
					Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
					i.setType("*/*");
					startActivityForResult(i, 21);

				} else {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("*/*");
					startActivityForResult(intent, 20);
				}
			}
		});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick that carries data is handled. A cancelled pick leaves audioPath
		// unchanged.
		if(resultCode == getActivity().RESULT_OK && data!=null){
			Uri audio= null;
			if (requestCode == 20) {
				audio = data.getData();
			} else if (requestCode == 21) {
				audio = data.getData();
				// A result from the document picker (request 21) has its URI grant persisted.
				final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
				getActivity().getContentResolver().takePersistableUriPermission(audio, takeFlags);
			}
			try {
				// Any failure while resolving the path or reading its name is only logged, and
				// audioPath keeps its earlier value.
				String pickedPath = getFilePathFromUri(getActivity(), audio);
				File file = new File(pickedPath);
				audioPath = pickedPath;
				fileName = file.getName().toString();
				fileNameView.setText(fileName);
				fileNameView.setVisibility(View.VISIBLE);
				Log.d("selectedPath file name : ", new File(audioPath).getName());
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Turns a picked URI into a file-system path. Document URIs are dispatched by provider
	 * authority, other content URIs are resolved through their _data column, and file URIs use
	 * their path. The result is null when no branch matches, for example for a non-primary storage
	 * volume.
	 */
	@SuppressLint("NewApi")
	public static String getFilePathFromUri(final Context context,final Uri uri) {
		// DocumentProvider
		String path = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			// ExternalStorageProvider
			if (isExternalStorageDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				// External-storage document ids have the form volume:relative path, so
				// "primary:Music/a.mp3" becomes the external storage directory plus
				// "/Music/a.mp3".
				final String[] split = docId.split(":");
				final String type = split[0];

				if ("primary".equalsIgnoreCase(type))
					path = Environment.getExternalStorageDirectory() + "/" + split[1];

			}
			// DownloadsProvider
			else if (isDownloadsDocument(uri)) {
				final String id = DocumentsContract.getDocumentId(uri);
				// The download document id is parsed as a number. A non-numeric id makes
				// Long.valueOf throw NumberFormatException, which onActivityResult's catch only
				// prints.
				final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
				path = getDataColumn(context, contentUri, null, null);
			}
			// MediaProvider
			else if (isMediaDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				// Media document ids have the form type:row id. The row id is matched against _id
				// in the collection chosen for the type.
				final String[] split = docId.split(":");
				final String type = split[0];
				Uri contentUri = null;
				if ("image".equals(type))
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				else if ("video".equals(type))
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				else if ("audio".equals(type))
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				final String selection = "_id=?";
				final String[] selectionArgs = new String[] { split[1] };
				path = getDataColumn(context, contentUri, selection, selectionArgs);
			}
		}
		// MediaStore (and general)
		else if ("content".equalsIgnoreCase(uri.getScheme()))
			path = getDataColumn(context, uri, null, null);
		// File
		else if ("file".equalsIgnoreCase(uri.getScheme()))
			path = uri.getPath();
		return path;
	}

	/**
	 * Queries only the _data column and returns its value from the first row. It returns null when
	 * the query gives no cursor or no rows, and the finally block closes the cursor on every path.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs){
		Cursor cursor = null;
		final String column = "_data";
		final String[] projection = { column };

		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor == null)
				return null;
			if (!cursor.moveToFirst())
				return null;
			final int column_index = cursor.getColumnIndexOrThrow(column);
			return cursor.getString(column_index);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Checks the authority of the document URI; this check and the two below pick the branch in
	 * getFilePathFromUri.
	 */
	public static boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}

	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	@Override
	public void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onStop.
		FlurryAgent.onStartSession(getActivity(), getString(R.string.flurry_project_id));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}

	// Updates the recording timer shown as mm:ss
	private Runnable timerRunnable = new Runnable() {
		public void run() {
			// Example: totalRecordedTime of 60000 and elapsedTime of 75500 give 135500 ms, which
			// is 135 s and shows as 02:15.
			elapsedTime = SystemClock.uptimeMillis() - startTime;
			long updatedTime = totalRecordedTime + elapsedTime;
			int seconds = (int) (updatedTime / 1000);
			int minutes = seconds / 60;
			seconds = seconds % 60;
			timerView.setText(String.format("%02d:%02d", minutes, seconds));
			// Reposts itself with no delay, so the timer keeps updating until removeCallbacks runs
			// on a stop tap or in onDestroy.
			handler.postDelayed(this, 0);
		}
	};
}
