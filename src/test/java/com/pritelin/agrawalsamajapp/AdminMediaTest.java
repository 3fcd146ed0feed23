/*
 * Robolectric tests for the admin's audio and video shares, reaching the share screens through
 * AdminShareTest's helpers. They take the device's part by hand. They write files to external
 * storage and register cameras, camcorder profiles, media durations and document providers in
 * Robolectric's shadows. They also hand picker and recorder results back to the activity. Each
 * posting test then reads the group's newest news item from the server and downloads its files,
 * comparing them byte for byte with what was written. VideoRecorderActivity is also started on its
 * own to check camera swapping and pausing.
 */
package com.pritelin.agrawalsamajapp;

import static com.pritelin.agrawalsamajapp.AdminShareTest.awaitMessage;
import static com.pritelin.agrawalsamajapp.AdminShareTest.current;
import static com.pritelin.agrawalsamajapp.AdminShareTest.idle;
import static com.pritelin.agrawalsamajapp.AdminShareTest.message;
import static com.pritelin.agrawalsamajapp.AdminShareTest.openShareMenu;
import static com.pritelin.agrawalsamajapp.AdminShareTest.pressOk;
import static com.pritelin.agrawalsamajapp.AdminShareTest.tap;
import static com.pritelin.agrawalsamajapp.AdminShareTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelin.agrawalsamajapp.fragments.ShareSelectionFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The admin's audio and video news. */
public class AdminMediaTest extends AppTestBase {

	/** The group's newest news item, as the server holds it. */
	static JSONObject newestNews(String groupId) throws Exception {
		// Reads page 1 of the group's news list and takes its first entry, which these tests treat
		// as the newest.
		return new JSONObject(callServer("newsList", "page", "1", "groupId", groupId))
				.getJSONArray("News_List").getJSONObject(0);
	}

	static byte[] download(JSONObject news, String key) throws Exception {
		// Opens the URL stored under key in the news item and reads the whole body;
		// try-with-resources closes the stream.
		try (InputStream in = new URL(news.getString(key)).openStream()) {
			return in.readAllBytes();
		}
	}

	static File deviceFile(String path, byte[] content) throws Exception {
		// Writes content to path under external storage. Missing parent folders are created first,
		// so the write works on a fresh storage directory.
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		return file;
	}

	static int iconOf(ImageView view) {
		// Robolectric's shadow records the resource id a drawable was made from, which lets a test
		// tell the play icon from the pause icon.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static ShadowPackageManager devicePackages() {
		// The shadow of the application's package manager, where these tests declare camera
		// features and document providers.
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
	}

	@Test
	public void recordedAudioPlaysPausesAndIsPostedWithItsCaption() throws Exception {
		// Row 0 is group 1, whose news newestNews("1") later reads.
		MainActivity main = openShareMenu(0);
		tap(main, R.id.relative_audio);
		// Sharing before anything is recorded shows a dialog instead of posting.
		tap(main, R.id.btnshareaudio);
		assertEquals("Please add audio", message());
		pressOk(latestDialog());

		// The looper is not run while recording: the screen's timer posts itself again at once.
		main.findViewById(R.id.btn_start).performClick();
		assertEquals("Recording Started.", latestToast());
		File recorded = deviceFile("agarwal_audio.mp3", new byte[] {1, 2, 3}); // the recorder's part
		tap(main, R.id.btn_stop);
		assertEquals("Recording Stopped.", latestToast());
		assertEquals("agarwal_audio.mp3", ((TextView) main.findViewById(R.id.tv_file_name)).getText().toString());

		// Registers a 3000 ms duration for the recorded path, so the shadow media player can play
		// that file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ImageView play = main.findViewById(R.id.btnPlay);
		assertTrue(shown(play));
		// Each tap toggles playback, and the button icon follows it: pause while playing, play
		// while stopped.
		tap(main, R.id.btnPlay);
		assertEquals(R.drawable.pause, iconOf(play));
		tap(main, R.id.btnPlay);
		assertEquals(R.drawable.play, iconOf(play));

		type(main, R.id.edit_discription, "Bhajan sandhya");
		tap(main, R.id.btnshareaudio);
		awaitMessage("News Shared successfully");
		JSONObject news = newestNews("1");
		assertEquals("audio", news.getString("ContentType"));
		assertEquals("Bhajan sandhya", news.getString("ShareText"));
		// The server keeps the recorded bytes unchanged.
		assertArrayEquals(new byte[] {1, 2, 3}, download(news, "FileUrl"));
		pressOk(latestDialog());
		// Confirming the success dialog returns to the share menu.
		assertTrue(current(main) instanceof ShareSelectionFragment);
	}

	@Test
	public void playingWorksAgainAfterAPauseAnUnreadablePickAddsNoAudioAndLeavingEndsARecording() throws Exception {
		signedInAs("1", "Admin");
		// Keeping the controller lets the test pause and resume this same activity later.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = openShareMenu(screen.get(), 0);
		tap(main, R.id.relative_audio);
		tap(main, R.id.reativ_1);
		// The source dialog's negative button leads to the file picker, whose intent is taken
		// next.
		latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
		// No provider answers this content URI, so the file cannot be read; no audio is added and
		// sharing still asks for one.
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.cloud/audio/7")));
		idle();
		tap(main, R.id.btnshareaudio);
		assertEquals("Please add audio", message());
		pressOk(latestDialog());

		main.findViewById(R.id.btn_start).performClick();
		File recorded = deviceFile("agarwal_audio.mp3", new byte[] {1, 2, 3});
		tap(main, R.id.btn_stop);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		tap(main, R.id.btnPlay);
		// Pausing and resuming during playback resets the button to play, and the next tap must
		// start playback again.
		screen.pause().resume();
		ImageView play = main.findViewById(R.id.btnPlay);
		assertEquals(R.drawable.play, iconOf(play));
		tap(main, R.id.btnPlay);
		assertEquals(R.drawable.pause, iconOf(play));

		main.findViewById(R.id.btn_start).performClick();
		// Leaves while recording. Running at most 100 queued tasks lets the looper go idle unless
		// a timer keeps posting itself. The bound keeps that case from looping forever.
		main.onBackPressed();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 100 && !looper.isIdle(); i++) {
			looper.runOneTask();
		}
		assertTrue("the recording's timer still runs", looper.isIdle());
	}

	@Test
	public void audioPickedFromAFileIsPosted() throws Exception {
		// Row 1 is group 2, so the posted item is read with newestNews("2").
		MainActivity main = openShareMenu(1);
		tap(main, R.id.relative_audio);
		tap(main, R.id.reativ_1);
		latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());

		// The device's part: its storage documents provider and the file the user picks there.
		ProviderInfo provider = new ProviderInfo();
		provider.authority = "com.android.externalstorage.documents";
		provider.packageName = "com.android.externalstorage";
		provider.name = "ExternalStorageProvider";
		// Registering the external storage documents provider with the PROVIDER_INTERFACE filter
		// lets the picked document URI be resolved.
		devicePackages().addOrUpdateProvider(provider);
		devicePackages().addIntentFilterForProvider(new ComponentName(provider.packageName, provider.name),
				new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
		// The file that document id primary:Music/aarti.mp3 names on primary storage.
		deviceFile("Music/aarti.mp3", new byte[] {4, 5});
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(
				DocumentsContract.buildDocumentUri(provider.authority, "primary:Music/aarti.mp3")));
		idle();
		// Only the file name of the picked document is shown.
		assertEquals("aarti.mp3", ((TextView) main.findViewById(R.id.tv_file_name)).getText().toString());

		type(main, R.id.edit_discription, "Morning aarti");
		tap(main, R.id.btnshareaudio);
		awaitMessage("News Shared successfully");
		JSONObject news = newestNews("2");
		assertEquals("Morning aarti", news.getString("ShareText"));
		assertArrayEquals(new byte[] {4, 5}, download(news, "FileUrl"));
	}

	@Test
	public void whileRecordingTheCameraStaysAndAPauseEndsTheRecording() {
		// Two cameras, back at index 0 and front at index 1, so a swap has a camera to go to.
		devicePackages().setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(1, front);
		ActivityController<VideoRecorderActivity> screen = start(VideoRecorderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoRecorderActivity.class));
		VideoRecorderActivity recorder = screen.get();
		tap(recorder, R.id.button_capture);
		Camera recording = recorder.camera;
		// Swapping during a recording keeps the recording camera and does not release it.
		tap(recorder, R.id.imag_camera_swap);
		assertSame(recording, recorder.camera);
		assertFalse(shadowOf(recording).isReleased());

		// After a pause and resume the preview container holds a single preview. The capture
		// button then starts a new recording, which shows that the pause ended the old one.
		screen.pause().resume();
		assertEquals(1, recorder.previewContainer.getChildCount());
		tap(recorder, R.id.button_capture);
		assertEquals("Stop", ((TextView) recorder.findViewById(R.id.button_capture)).getText().toString());
	}

	@Test
	public void videoRecordedInTheRecorderIsUploadedWithItsProgressAndPosted() throws Exception {
		MainActivity main = openShareMenu(0);
		tap(main, R.id.relative_video);
		tap(main, R.id.btnsharevideo);
		assertEquals("Please add video", message());
		pressOk(latestDialog());

		tap(main, R.id.btn_record_video);
		Intent recorderIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(VideoRecorderActivity.class.getName(), recorderIntent.getComponent().getClassName());

		// The device's part: a back camera that records at 480p.
		devicePackages().setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		// Registers a 480p MPEG-4 profile for camera 0: H.264 video at 720 x 480 and 30 frames per
		// second, with AAC audio.
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
				ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_480P, MediaRecorder.OutputFormat.MPEG_4,
						MediaRecorder.VideoEncoder.H264, 2000000, 30, 720, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));

		VideoRecorderActivity recorder = start(VideoRecorderActivity.class, recorderIntent).get();
		tap(recorder, R.id.button_capture);
		assertEquals("Stop", ((TextView) recorder.findViewById(R.id.button_capture)).getText().toString());
		byte[] movie = new byte[20000];
		movie[7] = 42;
		File video = deviceFile("agrawalsamaj_video.mp4", movie); // the recorder's part, and its first frame
		ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		// Tapping capture while recording asks for confirmation. OK finishes the recorder with
		// RESULT_OK, and the result carries the path, duration and thumbnail as extras.
		tap(recorder, R.id.button_capture);
		assertEquals("Are you sure you want to stop Recording?", message());
		pressOk(latestDialog());
		assertTrue(recorder.isFinishing());
		Intent result = shadowOf(recorder).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		assertEquals(video.getPath(), result.getStringExtra("vodeo_Path"));
		// The duration is two digits, a colon and two digits, such as 00:03.
		assertTrue(result.getStringExtra("video_duration").matches("\\d\\d:\\d\\d"));
		byte[] thumb = Base64.decode(result.getStringExtra("video_thum_image"), Base64.DEFAULT);
		Bitmap turned = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
		assertEquals(48, turned.getWidth()); // the frame turned upright, as the preview is
		assertEquals(64, turned.getHeight());

		// Hands the recorder's result back to the waiting activity, as the system would, so the
		// video screen shows the duration.
		shadowOf(main).receiveResult(recorderIntent, Activity.RESULT_OK, result);
		idle();
		assertEquals(result.getStringExtra("video_duration"),
				((TextView) main.findViewById(R.id.tv_video_duration)).getText().toString());

		type(main, R.id.edit_discription, "Annual function");
		// Clicking without idling lets the test take the progress dialog as the latest dialog
		// before the result dialog appears.
		main.findViewById(R.id.btnsharevideo).performClick();
		ProgressDialog upload = (ProgressDialog) ShadowDialog.getLatestDialog();
		awaitMessage("News shared successfully.");
		// Progress has reached 100 by the time the result is shown.
		assertEquals(100, upload.getProgress());
		JSONObject news = newestNews("1");
		assertEquals("Annual function", news.getString("ShareText"));
		assertArrayEquals(movie, download(news, "FileUrl"));
		// Both the movie and the Base64-decoded thumbnail reach the server unchanged.
		assertArrayEquals(thumb, download(news, "ThumbnailUrl"));
	}
}
