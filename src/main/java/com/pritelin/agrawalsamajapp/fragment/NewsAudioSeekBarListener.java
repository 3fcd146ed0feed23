/*
 * Turns a user drag on the 0 to 100 seek bar into seekToPercent, which converts the percentage to
 * milliseconds. The touch callbacks are empty, so playback keeps running while the thumb is held.
 */
package com.pritelin.agrawalsamajapp.fragment;

import android.widget.SeekBar;

/**
 * Seeks the audio when the user drags the seek bar. Progress set by the updater (not from the
 * user) is ignored.
 */
class NewsAudioSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final NewsAudioFragment fragment;

    NewsAudioSeekBarListener(NewsAudioFragment newsaudiofragment)
    {
        fragment = newsaudiofragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if (fromUser)
        {
            fragment.seekToPercent(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
