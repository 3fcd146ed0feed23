/*
 * Tests a member's and the admin's group lists, each group's news feed, and the photo, audio and
 * video screens a feed row opens. Each test seeds the local server first with post or postFile,
 * then opens MainActivity for a user id and role. It taps through the groups list to a
 * NewsListFragment and drives its RecyclerView. Every tap is followed by idling the main looper so
 * fragment transactions and callbacks run before assertions. Downloads are completed by
 * finishDownload, which writes the file and sends the completion broadcast itself.
 */
package com.pritelin.agrawalsamajapp.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.pritelin.agrawalsamajapp.AppTestBase;
import com.pritelin.agrawalsamajapp.MainActivity;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.model.GroupDetail;
import com.pritelin.agrawalsamajapp.util.TouchImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** A member's groups and their news, photo, audio and video items, and forwarding. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupNewsTest extends AppTestBase {

	/** Posts news as the admin (id 1) with shareTextNews' fields, plus any more fields. */
	static void post(String groupId, String type, String text, String color, String... more) throws Exception {
		// Names and values alternate in one flat array, and more is copied after the fixed fields,
		// so more must hold whole name and value pairs.
		String[] fields = {"ShareText", text, "adminId", "1", "ContentType", type, "device_id", "test",
				"PostTime", "2024-05-01 10:00", "groupId", groupId, "TextColur", color};
		String[] all = Arrays.copyOf(fields, fields.length + more.length);
		System.arraycopy(more, 0, all, fields.length, more.length);
		// Fails the test unless the server answers with ResponseCode 1.
		assertTrue(callServer("shareNews", all).contains("\"ResponseCode\":\"1\""));
	}

	/** Posts an audio or video file as shareNewsWithAudio / shareNewsWithVideo do (multipart). */
	static void postFile(String groupId, String type, String fileName, byte[] file) throws Exception {
		// nanoTime makes the boundary unlikely to occur inside the parts written below.
		String b = "b" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// PostTime is left empty, and a red JPEG thumbnail is always sent so video rows have a
		// thumbnail to load.
		String[] f = {"ShareText", "", "adminId", "1", "ContentType", type, "device_id", "test", "PostTime", "",
				"groupId", groupId, "TextColur", "Green", "content_thumb_url", jpeg()};
		for (int i = 0; i < f.length; i += 2) {
			// Each text field becomes one part: the boundary line, a Content-Disposition naming
			// the field, a blank line, then the value and CRLF.
			body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + f[i] + "\"\r\n\r\n" + f[i + 1] + "\r\n").getBytes());
		}
		// The file goes last as uploadedfile1 under the given name, followed by the closing
		// boundary with two trailing dashes.
		body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"uploadedfile1\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes());
		body.write(file);
		body.write(("\r\n--" + b + "--\r\n").getBytes());
		// The boundary in the Content-Type header must match the one written into the body.
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/MobileApiService.php?do=shareNews").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		c.getOutputStream().write(body.toByteArray());
		try (InputStream in = c.getInputStream()) {
			// Opening the input stream completes the request, and the reply must carry
			// ResponseCode 1.
			assertTrue(new String(in.readAllBytes()).contains("\"ResponseCode\":\"1\""));
		}
	}

	static String jpeg() {
		// A 40 by 30 red image, compressed to JPEG and Base64 without line breaks, so tests can
		// recognise a loaded image by its width of 40.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	static void offline() {
		// Clears the active network so the app takes its offline paths. A test that goes back
		// online restores the NetworkInfo it saved beforehand.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	static Fragment shownFragment(MainActivity main) {
		// The fragment in frame_container is the screen the last tap opened.
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** Waits for the groups list on screen, taps the group at that row and waits for its news. */
	static NewsListFragment openGroup(MainActivity main, int row) {
		ListView groups = main.findViewById(R.id.listGroupName);
		// The list is filled after a server answer, so the tap waits until the adapter has more
		// rows than the wanted index.
		await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > row);
		shadowOf(groups).performItemClick(row);
		shadowOf(Looper.getMainLooper()).idle();
		NewsListFragment news = (NewsListFragment) shownFragment(main);
		// The news screen counts as ready once it has an adapter or shows its empty text.
		await(() -> news.adapter != null || shown(news.emptyText));
		return news;
	}

	/** The admin's drawer entry 1, "News". */
	static MainActivity openAdminNews() {
		MainActivity main = openMain("1", "Admin");
		shadowOf((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static View row(NewsListFragment news, int position) {
		// RecyclerView binds only rows near the visible range, so the list scrolls and idles
		// before the holder is fetched. A row that is still unbound gives a null holder and ends
		// the test with a NullPointerException.
		news.recyclerView.scrollToPosition(position);
		shadowOf(Looper.getMainLooper()).idle();
		return news.recyclerView.findViewHolderForAdapterPosition(position).itemView;
	}

	static DownloadManager.Request lastRequest(DownloadManager dm) {
		DownloadManager.Request last = null;
		// Probes ids 0 to 99 and keeps the last one that has a request, so the newest enqueued
		// download is returned. It returns null when nothing was enqueued.
		for (long id = 0; id < 100; id++) {
			last = shadowOf(dm).getRequest(id) == null ? last : shadowOf(dm).getRequest(id);
		}
		return last;
	}

	/** Taps a news row; answers the screen it opens. */
	static Fragment tap(MainActivity main, View row) {
		// The click's fragment transaction runs only once the looper is idled, so the fragment
		// returned is the new screen.
		row.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shownFragment(main);
	}

	static TextView text(View row) {
		return row.findViewById(R.id.share_text);
	}

	static void scrollToEnd(NewsListFragment news) {
		// Scrolls to the last loaded item, the point at which the tests expect another page to be
		// asked for.
		news.recyclerView.scrollToPosition(news.adapter.getItemCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A pull on the list ends in this call (the host's spinner animation is not run here). */
	static void pullDown(NewsListFragment news) {
		news.onRefresh();
		// Five seconds of looper time let delayed posts from the refresh run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	static void back(MainActivity main) {
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Does DownloadManager's part: writes the requested file, or none when it fails (null), and
	 * reports the download complete with its id and status.
	 */
	static File finishDownload(MainActivity main, byte[] content) throws Exception {
		DownloadManager.Request request = lastRequest(main.getSystemService(DownloadManager.class));
		// The file is written at the destination recorded on the request, so it lands at the path
		// the app is watching.
		File file = new File(shadowOf(request).getDestination().getPath());
		if (content != null) {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), content);
		}
		// Status is set before the broadcast, so whatever reads the request sees success when
		// content was given and failure for null.
		shadowOf(request).setStatus(content != null ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
		// The broadcast carries the request's id in EXTRA_DOWNLOAD_ID, as a real completion
		// broadcast does.
		main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(request).getId()));
		shadowOf(Looper.getMainLooper()).idle();
		return file;
	}

	@Test
	public void memberHomeListsApprovedGroupsAndSavesThemForOffline() {
		MainActivity main = openMain("2", "User");
		ListView groups = main.findViewById(R.id.listGroupName);
		await(() -> groups.getAdapter() != null);
		// User 2 has one approved group. Offline, the second MainActivity reads the same group
		// back from the saved GroupDetail table, which holds exactly one row.
		assertEquals(1, groups.getAdapter().getCount());
		assertEquals("Samaj News", ((GroupDetail) groups.getAdapter().getItem(0)).GroupName);

		offline();
		MainActivity again = openMain("2", "User");
		ListView saved = again.findViewById(R.id.listGroupName);
		assertEquals("Samaj News", ((GroupDetail) saved.getAdapter().getItem(0)).GroupName);
		assertEquals(1, new Select().from(GroupDetail.class).execute().size());
	}

	@Test
	public void adminNewsEntryListsTheGroupsItRuns() {
		MainActivity main = openAdminNews();
		assertTrue(shownFragment(main) instanceof NewsFragment);
		ListView groups = main.findViewById(R.id.listGroupName);
		await(() -> groups.getAdapter() != null);
		assertEquals(2, groups.getAdapter().getCount());
		assertEquals("Youth Wing", ((GroupDetail) groups.getAdapter().getItem(1)).GroupName);
	}

	@Test
	public void userWithoutApprovedGroupsGetsTheMessageAndNoSavedGroups() throws Exception {
		openMain("2", "User");
		// Waiting for user 2's group to be saved first means the later count of 0 shows that the
		// new user's empty answer cleared the saved groups.
		await(() -> new Select().from(GroupDetail.class).execute().size() == 1);
		// Registers a member asking to join group 2 and takes the new id from userid. Nothing
		// approves the request.
		String newUser = new JSONObject(callServer("Registration", "UserName", "New One", "ContactNo",
				"9000000077", "Password", "pw", "UserGroupArray", "2")).getString("userid");
		MainActivity main = openMain(newUser, "User");
		TextView message = main.findViewById(R.id.textView1);
		await(() -> shown(message));
		assertEquals("Your group requests are sent for approval to the admin.", message.getText().toString());
		assertEquals(0, new Select().from(GroupDetail.class).execute().size());

		offline();
		// Offline, the same message is shown without asking the server.
		TextView offlineMessage = openMain(newUser, "User").findViewById(R.id.textView1);
		assertTrue(shown(offlineMessage));
		assertEquals("Your group requests are sent for approval to the admin.", offlineMessage.getText().toString());
	}

	@Test
	public void groupNewsListsNewestFirstWithColourThumbnailsAndTime() throws Exception {
		// Three items go to group 1 and one to group 2. The member sees only group 1's three,
		// newest on top, so the video posted last is row 0 and the text is row 2.
		post("1", "text", "Hello members", "Blue");
		post("1", "photo", "A photo", "Red", "content_url", jpeg(), "content_thumb_url", jpeg());
		postFile("1", "video", "clip.mp4", new byte[] {1, 2, 3});
		post("2", "text", "Not for members", "Green");
		NewsListFragment news = openGroup(openMain("2", "User"), 0);
		assertEquals(3, news.adapter.getItemCount());

		View video = row(news, 0), photo = row(news, 1), text = row(news, 2);
		assertEquals("Hello members", text(text).getText().toString());
		// The posted colour names become Color constants: Blue gives BLUE and Red gives RED.
		assertEquals(Color.BLUE, text(text).getCurrentTextColor());
		assertEquals("2024-05-01 10:00", ((TextView) text.findViewById(R.id.text_post_date)).getText().toString());
		assertFalse(shown(text.findViewById(R.id.news_thum_image)));
		assertEquals(Color.RED, text(photo).getCurrentTextColor());
		assertFalse(shown(photo.findViewById(R.id.iv_video_placeholder)));
		assertTrue(shown(video.findViewById(R.id.iv_video_placeholder)));
		// Thumbnails load in the background, so each row waits for its progress bar to go before
		// checking the 40-pixel width of the jpeg() image.
		for (View item : new View[] {photo, video}) {
			ImageView thumb = item.findViewById(R.id.news_thum_image);
			await(() -> !shown(item.findViewById(R.id.progressBarNewsThumbImage)));
			assertEquals(40, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
		}
	}

	@Test
	public void scrollingLoadsPagesUntilTheServerHasNoneAndPullDownReloads() throws Exception {
		// Twelve items need more than the first page: the end scroll raises the count to 12, and
		// n1, the oldest, is last at row 11.
		for (int i = 1; i <= 12; i++) {
			post("1", "text", "n" + i, "Green");
		}
		NewsListFragment news = openGroup(openMain("2", "User"), 0);
		scrollToEnd(news);
		await(() -> news.adapter.getItemCount() == 12);
		assertEquals("n1", text(row(news, 11)).getText().toString());
		scrollToEnd(news);
		// A second end scroll finds nothing more, and the fragment logs under the tag no data
		// found exactly once.
		await(() -> ShadowLog.getLogsForTag("no data found").size() == 1);
		// Scrolling away and back to the end shows no load-more spinner, so an exhausted list
		// stops asking.
		news.recyclerView.scrollToPosition(0);
		scrollToEnd(news);
		assertFalse(shown(news.loadMoreProgress));

		post("1", "text", "n13", "Green");
		// A pull reloads from the top, putting n13 first, and re-arms paging so a later end scroll
		// brings the count to 13.
		pullDown(news);
		await(() -> "n13".equals(news.News_List.get(0).ShareText));
		scrollToEnd(news);
		await(() -> news.adapter.getItemCount() == 13);
	}

	@Test
	public void afterTheLastPageAPullDownLetsScrollingLoadAgain() throws Exception {
		// Ten items end on the first end scroll, as the log shows. The pull must still let
		// scrolling load the eleventh.
		for (int i = 1; i <= 10; i++) {
			post("1", "text", "n" + i, "Green");
		}
		NewsListFragment news = openGroup(openMain("2", "User"), 0);
		scrollToEnd(news);
		await(() -> ShadowLog.getLogsForTag("no data found").size() == 1);
		post("1", "text", "n11", "Green");
		pullDown(news);
		await(() -> "n11".equals(news.News_List.get(0).ShareText));
		scrollToEnd(news);
		await(() -> news.adapter.getItemCount() == 11);
	}

	@Test
	public void offlineGroupNewsShowsTheSavedItemsOrTheMessage() throws Exception {
		post("1", "text", "Saved one", "Green");
		post("2", "text", "Never opened", "Green");
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// The current NetworkInfo is kept so the test can go back online later.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		MainActivity main = openAdminNews();
		// Opening group 0 online saves its news. Group 1 is not opened before going offline, so it
		// has nothing saved.
		openGroup(main, 0);
		back(main);

		offline();
		NewsListFragment saved = openGroup(main, 0);
		assertEquals("Saved one", saved.News_List.get(0).ShareText);
		back(main);
		NewsListFragment none = openGroup(main, 1);
		// With nothing saved there is no adapter, only the empty text.
		assertNull(none.adapter);
		assertEquals("News item is not available for this group", none.emptyText.getText().toString());

		// Loading another group's news keeps the items saved for the first.
		back(main);
		shadowOf(connectivity).setActiveNetworkInfo(online);
		openGroup(main, 1);
		back(main);
		offline();
		assertEquals("Saved one", openGroup(main, 0).News_List.get(0).ShareText);
	}

	@Test
	public void tappingAPhotoOpensItInTheZoomableViewer() throws Exception {
		post("1", "photo", "A photo", "Red", "content_url", jpeg(), "content_thumb_url", jpeg());
		MainActivity main = openMain("2", "User");
		NewsListFragment news = openGroup(main, 0);
		assertTrue(tap(main, row(news, 0)) instanceof NewsPhotoFragment);
		TouchImageView photo = main.findViewById(R.id.imag_news_phpto);
		await(() -> shown(photo));
		assertEquals(40, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

		float fitted = scaleOf(photo);
		// t % 100 is 0 only at 0 and 200, so the events run down, up, up, down. The second down,
		// 200 ms after the first, makes a double tap, which is expected to double the fitted
		// scale.
		for (int t : new int[] {0, 50, 150, 200}) {
			photo.dispatchTouchEvent(MotionEvent.obtain(0, t, t % 100 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 100, 100, 0));
		}
		assertEquals(2 * fitted, scaleOf(photo), 0.001);
	}

	/**
	 * Reads the horizontal scale factor from the image's matrix.
	 */
	static float scaleOf(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Test
	public void tappingAudioDownloadsItThenPlaysWithTimesAndSeekBar() throws Exception {
		postFile("1", "audio", "talk.3gp", new byte[] {1, 2, 3});
		MainActivity main = openMain("2", "User");
		NewsListFragment news = openGroup(main, 0);
		NewsAudioFragment audio = (NewsAudioFragment) tap(main, row(news, 0));
		// The tap starts the download and shows a progress dialog, with the player hidden until
		// the download ends.
		assertTrue(audio.progressDialog.isShowing());
		assertFalse(shown(audio.playerLayout));

		String path = audio.audioFilePath;
		// Gives the file path the fragment will play a 5000 ms duration, so the shadow MediaPlayer
		// can prepare it and the total reads 0:05.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
		assertEquals(path, finishDownload(main, new byte[] {1, 2, 3}).getPath());
		assertFalse(audio.progressDialog.isShowing());
		assertTrue(shown(audio.playerLayout));
		assertEquals("0:05", audio.totalTimeText.getText().toString());
		// After 2.1 s of looper time the clock reads 0:02. The seek bar is expected between 40 and
		// 42, since 2100 of 5000 ms is 42 percent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals("0:02", audio.currentTimeText.getText().toString());
		assertTrue(audio.seekBar.getProgress() >= 40 && audio.seekBar.getProgress() <= 42);
	}

	@Test
	public void aFailedAudioDownloadSaysSoAndHidesThePlayer() throws Exception {
		postFile("1", "audio", "talk.3gp", new byte[] {1, 2, 3});
		MainActivity main = openMain("2", "User");
		NewsListFragment news = openGroup(main, 0);
		NewsAudioFragment audio = (NewsAudioFragment) tap(main, row(news, 0));
		// Null content writes no file and reports STATUS_FAILED.
		finishDownload(main, null);
		assertEquals("Download failed.", latestToast());
		assertFalse(shown(audio.playerLayout));
		assertFalse(audio.progressDialog.isShowing());
	}

	@Test
	public void videoIsDownloadedOnceAndTheSecondTapPlaysTheSavedCopy() throws Exception {
		postFile("1", "video", "clip.mp4", new byte[] {1, 2, 3});
		MainActivity main = openMain("2", "User");
		NewsListFragment news = openGroup(main, 0);
		NewsVideoFragment video = (NewsVideoFragment) tap(main, row(news, 0));
		assertTrue(video.progressDialog.isShowing());
		File file = finishDownload(main, new byte[] {1, 2, 3});
		assertEquals(file.getPath(), shadowOf(video.videoView).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(video.videoView).getCurrentVideoState());
		DownloadManager.Request first = lastRequest(main.getSystemService(DownloadManager.class));

		back(main);
		NewsListFragment again = openGroup(main, 0);
		NewsVideoFragment second = (NewsVideoFragment) tap(main, row(again, 0));
		// The second tap finds the saved file and enqueues nothing, so the newest request is still
		// the first one.
		assertSame(first, lastRequest(main.getSystemService(DownloadManager.class)));
		assertEquals(file.getPath(), shadowOf(second.videoView).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(second.videoView).getCurrentVideoState());
	}

	@Test
	public void aVideoDownloadThatEndsWhileAwayPlaysOnReturnAndAFailedOneSaysSo() throws Exception {
		postFile("1", "video", "clip.mp4", new byte[] {1, 2, 3});
		postFile("1", "video", "gone.mp4", new byte[] {4});
		signedInAs("2", "User");
		// The controller is kept so the activity can be paused and resumed around the end of the
		// download.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		NewsListFragment news = openGroup(main, 0);
		// Row 1 is clip.mp4, the older of the two videos.
		NewsVideoFragment video = (NewsVideoFragment) tap(main, row(news, 1));
		// The completion arrives while paused. On resume the fragment must pick it up, close the
		// dialog and set the video path.
		screen.pause();
		File file = finishDownload(main, new byte[] {1, 2, 3});
		screen.resume();
		assertFalse(video.progressDialog.isShowing());
		assertEquals(file.getPath(), shadowOf(video.videoView).getVideoPath());

		back(main);
		// Row 0 is gone.mp4, whose download is then reported failed.
		NewsVideoFragment failed = (NewsVideoFragment) tap(main, row(openGroup(main, 0), 0));
		finishDownload(main, null);
		assertEquals("Download failed!", latestToast());
		assertFalse(failed.progressDialog.isShowing());
		assertNull(shadowOf(failed.videoView).getVideoPath());
	}

	@Test
	public void videoOfflineWithoutASavedCopySaysSoAndGoesBack() throws Exception {
		postFile("1", "video", "clip.mp4", new byte[] {1, 2, 3});
		MainActivity main = openMain("2", "User");
		NewsListFragment news = openGroup(main, 0);
		offline();
		// Offline with no saved copy, the tap leaves the list on screen, a dialog reports no
		// connection and no download is requested.
		assertTrue(tap(main, row(news, 0)) instanceof NewsListFragment);
		assertTrue(shadowOf(latestDialog()).getMessage().toString().startsWith("No internet connection."));
		assertNull(lastRequest(main.getSystemService(DownloadManager.class)));
	}

	@Test
	public void theForwardIconSendsTheItemToThePickedGroup() throws Exception {
		post("1", "text", "Pass it on", "Orange");
		MainActivity main = openAdminNews();
		NewsListFragment news = openGroup(main, 0);
		row(news, 0).findViewById(R.id.imageView_forword).performClick();
		// Picker item 1 is Youth Wing, the admin's second group.
		shadowOf(latestDialog()).clickOnItem(1);
		await(() -> "News forwarded to Youth Wing.".equals(latestToast()));

		back(main);
		NewsListFragment youth = openGroup(main, 1);
		// The title bar takes the opened group's name, and the forwarded text is the top row of
		// the other group.
		assertEquals("Youth Wing", main.getSupportActionBar().getTitle());
		assertEquals("Pass it on", text(row(youth, 0)).getText().toString());
	}
}
