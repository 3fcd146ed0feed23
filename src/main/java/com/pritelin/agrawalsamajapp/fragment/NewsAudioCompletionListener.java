/*
 * Passes MediaPlayer's completion event on to the fragment's playbackCompleted; the player is not
 * released, so togglePlayback can start it again.
 */
package com.pritelin.agrawalsamajapp.fragment;

import android.media.MediaPlayer;

/**
 * Puts the play icon back when the audio has played to its end.
 */
class NewsAudioCompletionListener implements MediaPlayer.OnCompletionListener
{
    final NewsAudioFragment fragment;

    NewsAudioCompletionListener(NewsAudioFragment newsaudiofragment)
    {
        fragment = newsaudiofragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        fragment.playbackCompleted();
    }
}
