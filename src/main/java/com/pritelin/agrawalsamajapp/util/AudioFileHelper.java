/*
 * Stateless helpers. Integer division turns milliseconds into whole units and drops any remainder,
 * and progress is a truncated percentage.
 */
package com.pritelin.agrawalsamajapp.util;

/**
 * Time text and progress for the audio player.
 */
public class AudioFileHelper {

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour on. For example 75300 gives "1:15".
     */
    public String formatTime(long millis) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            // For example, 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s, shown as
            // "1:02:05".
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    /**
     * How far current is through total, as a whole percentage (0 to 100). A total of 0 or less
     * (duration not known yet) gives 0.
     */
    public int progressPercent(long current, long total) {
        if (total <= 0) {
            return 0;
        }
        // Multiplying first keeps precision under integer division: 45000 of 180000 gives 4500000
        // / 180000 = 25.
        return (int) (current * 100 / total);
    }
}
