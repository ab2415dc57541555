package subtitles;

import app.tink.bridge.MultiFunction;

import com.google.common.collect.Ordering;

/** Orderings of timed cues. */
public final class CueOrdering {

    /** By start time, an unset start time sorting as zero. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Ordering BY_START = ((Ordering) Ordering.natural()).onResultOf(new MultiFunction(12));
}
