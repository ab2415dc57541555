/*
 * Holds a start time and a duration for a group of subtitle cues.
 */
package subtitles;

/** Subtitle cues with the time they start and how long they show. */
public final class TimedCues {

    /** The start time in microseconds; Long.MIN_VALUE + 1 when unset. */
    public final long startTimeUs;
    /**
     * Stored as given; nothing here checks that it is non-negative.
     */
    public final long durationUs;

    public TimedCues(long startTimeUs, long durationUs) {
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
    }
}
