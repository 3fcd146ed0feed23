/*
 * Plays one video from the "video_url" argument and keeps a copy in the app's external files,
 * under a "video" folder. When a file named after the URL's last path segment is already there, it
 * is played at once. Otherwise, if online, DownloadManager fetches it to that same path while a
 * non-cancelable dialog waits; if offline, an alert is shown and the fragment is popped. A
 * receiver registered from onResume to onPause plays the file when a download completes, or
 * reports a failure. While the dialog is showing, a download is still awaited, and onResume uses
 * this to check it again.
 */
package com.pritelin.agrawalsamajapp.fragment;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;
import com.pritelin.agrawalsamajapp.R;
import com.pritelin.agrawalsamajapp.util.ConnectionHelper;

import java.io.File;

public class NewsVideoFragment extends Fragment
{
    String videoUrl,videoName,localFilePath,storageDir;
    ConnectionHelper connectionHelper;
    private DownloadManager downloadManager;
    /**
     * Holds -1 until startDownload stores the id that DownloadManager returns.
     */
    private long downloadId = -1;
    VideoView videoView;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.news_video, container, false);
        initData();
        initViews(view);
        return view;
    }

    private void initData()
    {
        connectionHelper= ConnectionHelper.getInstance();
        videoUrl=getArguments().getString("video_url");
        Log.i("Video Url", videoUrl);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait Downloading...");
        progressDialog.setCancelable(false);
    }

    private void initViews(View view)
    {
        videoView=(VideoView) view.findViewById(R.id.video_view);
        progressBar=(ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        /** Setting the path of the Video.*/
        String[] separated =videoUrl.replace("//","/").split("/");
        videoName=separated[separated.length-1];
        Log.i("video_name",videoName);
        // Needs external storage to be available, since getExternalFilesDir returns null when it
        // isn't.
        storageDir=getActivity().getExternalFilesDir(null).getAbsolutePath()+File.separator+"video"+File.separator;
        File fileDir = new File(storageDir);
        Log.i("internal file path",fileDir.getAbsolutePath());
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // This is the same path that setDestinationInExternalFilesDir(getActivity(), "video",
        // videoName) writes to, so a finished download is found here on later visits.
        localFilePath = fileDir.getAbsolutePath() + File.separator + videoName;
        //check whether video is exist or not
        File file = new File(localFilePath);
        // Only existence is checked: any file already there with this name is played without
        // downloading again.
        if (!file.exists())
        {
            if(connectionHelper.isConnected())
            {
                progressDialog.show();
                //download then play
                startDownload(videoUrl, videoName);
            }
            else
            {
                connectionHelper.showNoConnectionAlert(getActivity());
                // Offline with no local copy there is nothing to play, so the fragment is removed
                // from the back stack.
                getFragmentManager().popBackStack();
            }
        } else
        {
            playVideo();
        }
    }

    /**
     * Enqueues the download and keeps its id in downloadId for the check in onResume. No
     * notification visibility is set, so DownloadManager's default applies.
     */
    private void startDownload(String fileUrl,String videoName)
    {
        downloadManager=(DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(fileUrl);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        //Set the title of this download, to be displayed in notifications (if enabled).
        request.setTitle(videoName);
        request.setDestinationInExternalFilesDir(getActivity(), "video", videoName);
        downloadId = downloadManager.enqueue(request);
    }
    @Override
    public void onResume()
    {
        super.onResume();

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Notification clicks also reach the receiver; they name no finished download, so they
        // change nothing.
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered only while resumed, so a download still waited for is looked at here: one
        // that ended while paused is played, or its failure shown, on the return.
        getActivity().registerReceiver(downloadReceiver, filter);
        if (progressDialog.isShowing()) {
            downloadReceiver.onReceive(getActivity(), new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        }
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so no broadcast reaches this fragment while it
        // is paused.
        getActivity().unregisterReceiver(downloadReceiver);
        super.onPause();
    }
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // When the intent carries no download id, -1 is looked up, no row is found and status
            // is 0, which neither branch matches.
            int status = downloadStatus(context, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
            // Broadcasts are not matched by download id, so any download that completed
            // successfully triggers playVideo. playVideo only starts when the local file exists.
            if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) && status == DownloadManager.STATUS_SUCCESSFUL)
            {
                progressDialog.dismiss();
                playVideo();
            }
            else if(status == DownloadManager.STATUS_FAILED)
            {
                Toast.makeText(context,"Download failed!",Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }
    };

    /** The status of that download, or 0 when DownloadManager has no such download. */
    static int downloadStatus(Context context, long id)
    {
        // Asks DownloadManager for that one id. Its status codes are all nonzero, so the 0
        // returned for a missing row cannot be taken for a real status.
        Cursor cursor = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(id));
        // The finally block closes the cursor even when reading the row throws.
        try {
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Hides the progress bar and attaches media controls, then plays only when the local file
     * exists; otherwise the view is left with no video path.
     */
    @SuppressLint("NewApi")
    final void playVideo()
    {
        progressBar.setVisibility(View.GONE);
        MediaController mediaController = new MediaController(getActivity());
        mediaController.setAnchorView(videoView);
        videoView.requestFocus();
        videoView.setMediaController(mediaController);
        Log.i("destination",localFilePath);
        if(new File(localFilePath).exists())
        {
            Log.i("destination","yes");
            videoView.setVideoPath(localFilePath);
            videoView.start();
        }

    }
    @Override
    public void onStart() {
        super.onStart();
        // The analytics session spans onStart to onStop.
        FlurryAgent.onStartSession(getActivity(), getString(R.string.flurry_project_id));
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(getActivity());
    }
}
