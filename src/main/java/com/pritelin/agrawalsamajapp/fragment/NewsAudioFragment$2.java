package com.pritelin.agrawalsamajapp.fragment;

/**
 * Progress updater that re-posts itself every 100 ms. It stops once mediaPlayer is null or an
 * exception is thrown, because the repost is skipped in both cases.
 */
class NewsAudioFragment$2 implements Runnable
{
    final NewsAudioFragment fragment;

    NewsAudioFragment$2(NewsAudioFragment newsaudiofragment)
    {
        fragment = newsaudiofragment;
    }

    @Override
    public void run()
    {
        if(fragment.mediaPlayer != null)
        {
            try {
                // Both values are in milliseconds and are formatted and converted to a percentage
                // by timeHelper.
                long totalDuration = fragment.mediaPlayer.getDuration();
                long currentDuration = fragment.mediaPlayer.getCurrentPosition();

                // Displaying Total Duration time
                fragment.totalTimeText.setText("" + fragment.timeHelper.formatTime(totalDuration));
                // Displaying time completed playing
                fragment.currentTimeText.setText("" + fragment.timeHelper.formatTime(currentDuration));

                // Updating progress bar
                int progress = fragment.timeHelper.progressPercent(currentDuration, totalDuration);
                fragment.seekBar.setProgress(progress);

                // Running this thread after 100 milliseconds
                fragment.mHandler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
