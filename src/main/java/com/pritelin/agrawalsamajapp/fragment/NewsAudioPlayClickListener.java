/*
 * Sends taps on the audio play button to the fragment's togglePlayback, which pauses or resumes
 * and swaps the icon; it does nothing until a player exists.
 */
package com.pritelin.agrawalsamajapp.fragment;

import android.view.View;

/**
 * Play/pause button of the audio player. A separate class because NewsAudioFragment may hold no
 * anonymous classes of its own.
 */
class NewsAudioPlayClickListener implements View.OnClickListener
{
    final NewsAudioFragment fragment;

    NewsAudioPlayClickListener(NewsAudioFragment newsaudiofragment)
    {
        fragment = newsaudiofragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.togglePlayback();
    }
}
