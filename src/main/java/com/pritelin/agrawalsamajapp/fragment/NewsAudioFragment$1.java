package com.pritelin.agrawalsamajapp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * Download receiver for the audio fragment. Any action other than DOWNLOAD_COMPLETE is handled as
 * a failure, and the player is hidden.
 */
class NewsAudioFragment$1 extends BroadcastReceiver
{
    final NewsAudioFragment fragment;

    NewsAudioFragment$1(NewsAudioFragment newsaudiofragment)
    {
        fragment = newsaudiofragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if ("android.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction()))
        {
            Toast.makeText(context, "Download Complete.", Toast.LENGTH_LONG).show();
            // Only IllegalStateException is caught, so any other exception from playAudio
            // propagates out of onReceive.
            try
            {
                fragment.progressDialog.dismiss();
                fragment.playerLayout.setVisibility(View.VISIBLE);
                Log.e("audio_file_path", fragment.audioFilePath);
                fragment.playAudio();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }

        } else
        {
            Toast.makeText(context, "Download failed.", Toast.LENGTH_LONG).show();
            fragment.progressDialog.dismiss();
            fragment.playerLayout.setVisibility(View.GONE);
        }
    }
}
