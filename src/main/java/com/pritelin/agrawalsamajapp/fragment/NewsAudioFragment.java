/*
 * Downloads the one audio file named by the "audio_url" argument and plays it, with a seek bar and
 * a play/pause button. onCreateView reads the arguments, finds the views and works out the local
 * path from the URL's last segment. If the device is online it registers downloadReceiver and
 * enqueues the download. When the download completes, the receiver calls playAudio, which builds a
 * fresh MediaPlayer and starts progressUpdater on mHandler; the helper listener classes call
 * togglePlayback, seekToPercent and playbackCompleted. onDestroyView releases the player, stops
 * the updater and unregisters the receiver.
 */
package com.pritelin.agrawalsamajapp.fragment;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.util.AudioFileHelper;
import com.pritelin.agrawalsamajapp.util.ConnectionHelper;

import java.io.File;
import java.io.IOException;

/**
 * Plays a news item's audio. The file is downloaded through DownloadManager into the app's external
 * files dir under "audio"; when the download completes downloadReceiver shows the player and
 * calls playAudio, and progressUpdater moves the seek bar and the times every 100 ms.
 */
public class NewsAudioFragment extends Fragment
{
    /**
     * audioFilePath is computed in initViews and read by startDownload, the receiver and
     * playAudio; it must match the destination given to DownloadManager.
     */
    String audioUrl, audioName, audioFilePath;
    ConnectionHelper connectionHelper;
    /**
     * Used to format millisecond times and to turn position and duration into the seek bar's 0 to
     * 100 value.
     */
    AudioFileHelper timeHelper;
    ProgressDialog progressDialog;
    LinearLayout playerLayout;
    ImageView playButton;
    SeekBar seekBar;
    TextView currentTimeText, totalTimeText;
    /**
     * Null before playback starts and after releasePlayer; every method that touches it checks for
     * null first.
     */
    MediaPlayer mediaPlayer;
    /**
     * Created on the thread that constructs the fragment, normally the main thread, so
     * progressUpdater runs there and can update views.
     */
    Handler mHandler = new Handler();
    /**
     * Progress updater that re-posts itself every 100 ms. It stops once mediaPlayer is null or an
     * exception is thrown, because the repost is skipped in both cases.
     */
    Runnable progressUpdater = new Runnable()
    {
        @Override
        public void run()
        {
            if(mediaPlayer != null)
            {
                try {
                    // Both values are in milliseconds and are formatted and converted to a
                    // percentage by timeHelper.
                    long totalDuration = mediaPlayer.getDuration();
                    long currentDuration = mediaPlayer.getCurrentPosition();

                    // Displaying Total Duration time
                    totalTimeText.setText("" + timeHelper.formatTime(totalDuration));
                    // Displaying time completed playing
                    currentTimeText.setText("" + timeHelper.formatTime(currentDuration));

                    // Updating progress bar
                    int progress = timeHelper.progressPercent(currentDuration, totalDuration);
                    // The seek bar's max is 100, set in initViews, so the percentage is used as
                    // the progress directly.
                    seekBar.setProgress(progress);

                    // Running this thread after 100 milliseconds
                    mHandler.postDelayed(this, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Download receiver. Any action other than DOWNLOAD_COMPLETE is handled as a failure, and the
     * player is hidden.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()))
            {
                Toast.makeText(context, "Download Complete.", Toast.LENGTH_LONG).show();
                // Only IllegalStateException is caught, so any other exception from playAudio
                // propagates out of onReceive.
                try
                {
                    // The dialog shown in initViews is closed first. The layout is made visible
                    // before playAudio runs so that playAudio can hide it again on failure.
                    progressDialog.dismiss();
                    playerLayout.setVisibility(View.VISIBLE);
                    Log.e("audio_file_path", audioFilePath);
                    playAudio();
                }
                catch (IllegalStateException e)
                {
                    e.printStackTrace();
                }

            } else
            {
                Toast.makeText(context, "Download failed.", Toast.LENGTH_LONG).show();
                // This dismissal is needed because the dialog cannot be cancelled by the user.
                progressDialog.dismiss();
                playerLayout.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Set in startDownload. onDestroyView unregisters only when this is true, because
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    boolean receiverRegistered = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_audio, container, false);
        // initData must run first, because initViews reads audioUrl and connectionHelper and may
        // show progressDialog.
        initData();
        initViews(view);
        return view;
    }

    private void initData()
    {
        connectionHelper = ConnectionHelper.getInstance();
        timeHelper = new AudioFileHelper();
        // The arguments must be non-null and hold "audio_url", as NewsAdapter.playAudio provides;
        // a missing key leaves null, and audioUrl.replace in initViews then throws.
        audioUrl = getArguments().getString("audio_url");
        Log.i("Audio Url", audioUrl);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait Downloading...");
        // Not cancelable, so only the receiver or onDestroyView closes it.
        progressDialog.setCancelable(false);
    }

    private void initViews(View view)
    {
        playerLayout = (LinearLayout) view.findViewById(R.id.audio_player_layout);
        playButton = (ImageView) view.findViewById(R.id.btn_audio_play);
        seekBar = (SeekBar) view.findViewById(R.id.audio_seek_bar);
        currentTimeText = (TextView) view.findViewById(R.id.text_audio_current_time);
        totalTimeText = (TextView) view.findViewById(R.id.text_audio_total_time);
        playerLayout.setVisibility(View.GONE);
        // A range of 0 to 100 lets the progress be a plain percentage of the clip.
        seekBar.setMax(100);
        playButton.setOnClickListener(new NewsAudioPlayClickListener(this));
        seekBar.setOnSeekBarChangeListener(new NewsAudioSeekBarListener(this));

        // For a URL whose path ends in "/news/song.mp3", the last part after splitting on "/" is
        // "song.mp3". Collapsing "//" first only removes empty parts, and any query string stays
        // part of the name.
        String[] separated = audioUrl.replace("//", "/").split("/");
        audioName = separated[separated.length - 1];
        // getExternalFilesDir(null) plus "audio" is the same directory that
        // setDestinationInExternalFilesDir(..., "audio", ...) writes to, which is why
        // audioFilePath points at the downloaded file.
        File fileDir = new File(getActivity().getExternalFilesDir(null), "audio");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        audioFilePath = fileDir.getAbsolutePath() + File.separator + audioName;

        if (connectionHelper.isConnected())
        {
            // The dialog stays up until downloadReceiver or onDestroyView closes it.
            progressDialog.show();
            startDownload(audioUrl, audioName);
        }
        else
        {
            connectionHelper.showNoConnectionAlert(getActivity());
            // Nothing can be played without the download, so the fragment removes itself.
            getFragmentManager().popBackStack();
        }
    }

    private void startDownload(String fileUrl, String fileName)
    {
        // A copy left by an earlier visit is replaced, so the destination name stays free.
        File oldCopy = new File(audioFilePath);
        if (oldCopy.exists()) {
            oldCopy.delete();
        }
        // Registering before enqueue means the completion broadcast of a fast download is not
        // missed.
        getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        receiverRegistered = true;

        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        // The title is the text DownloadManager shows in its notification.
        request.setTitle(fileName);
        request.setDestinationInExternalFilesDir(getActivity(), "audio", fileName);
        downloadManager.enqueue(request);
    }

    /**
     * Called by the download receiver once the download is reported complete. A missing or
     * unplayable file is reported as a failed download and the player is hidden again.
     */
    final void playAudio()
    {
        // DOWNLOAD_COMPLETE is also broadcast when a download fails, so the file's existence is
        // checked before playing.
        if (!new File(audioFilePath).exists()) {
            downloadFailed();
            return;
        }
        // Clears any earlier player and queued updater, so a second completion broadcast does not
        // leave two players running.
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new NewsAudioCompletionListener(this));
            mediaPlayer.setDataSource(audioFilePath);
            // prepare blocks until the local file is ready; a file MediaPlayer cannot read throws
            // IOException, which is handled below.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            // Released before the failure is reported, so no half-built player is left in the
            // field.
            releasePlayer();
            downloadFailed();
            return;
        }
        playButton.setImageResource(R.drawable.pause);
        seekBar.setProgress(0);
        // getDuration is in milliseconds. Both texts are set now so the view is correct before the
        // first update, 100 ms later.
        totalTimeText.setText(timeHelper.formatTime(mediaPlayer.getDuration()));
        currentTimeText.setText(timeHelper.formatTime(0));
        // Removing the callback first keeps only one updater chain running.
        mHandler.removeCallbacks(progressUpdater);
        mHandler.postDelayed(progressUpdater, 100);
    }

    private void downloadFailed()
    {
        Toast.makeText(getActivity(), "Download failed.", Toast.LENGTH_LONG).show();
        playerLayout.setVisibility(View.GONE);
    }

    /**
     * Play/pause button: pauses a playing clip, otherwise starts it (from the start once it has
     * ended).
     */
    final void togglePlayback()
    {
        if (mediaPlayer == null) {
            return;
        }
        // progressUpdater keeps reposting while the clip is paused, since it stops only when
        // mediaPlayer is null, so resuming needs no restart of the updater.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setImageResource(R.drawable.play);
        } else {
            mediaPlayer.start();
            playButton.setImageResource(R.drawable.pause);
        }
    }

    /**
     * Moves playback to the given percentage of the clip, as dragged on the seek bar.
     */
    final void seekToPercent(int percent)
    {
        if (mediaPlayer == null) {
            return;
        }
        long totalDuration = mediaPlayer.getDuration();
        // With a duration of 200000 ms and percent 25, the target is 200000 * 25 / 100 = 50000 ms.
        // The product is computed as a long, so it does not overflow before the division.
        mediaPlayer.seekTo((int) (totalDuration * percent / 100));
        currentTimeText.setText(timeHelper.formatTime(mediaPlayer.getCurrentPosition()));
    }

    final void playbackCompleted()
    {
        // Only the icon changes; the position and the seek bar are left as they are.
        playButton.setImageResource(R.drawable.play);
    }

    private void releasePlayer()
    {
        // Removes any queued progressUpdater run; setting the field to null below also stops a run
        // that has already been dequeued.
        mHandler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            try {
                // Any exception from release is swallowed, so mediaPlayer is still set to null.
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroyView()
    {
        // Runs before super.onDestroyView, while getActivity is still attached for
        // unregisterReceiver.
        releasePlayer();
        if (receiverRegistered) {
            getActivity().unregisterReceiver(downloadReceiver);
            receiverRegistered = false;
        }
        // Closes a download dialog still showing when the view goes away, for example when leaving
        // before the download finishes.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each Flurry session started here is ended in onStop.
        FlurryAgent.onStartSession(getActivity(), getString(R.string.flurry_project_id));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the session begun in onStart, passing the same activity.
        FlurryAgent.onEndSession(getActivity());
    }
}
