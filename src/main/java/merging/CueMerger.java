package merging;

import app.tink.bridge.MultiFunction;

import com.google.common.collect.Ordering;

/** Merges timed cues in order. */
public final class CueMerger {

    /** By start time, then by duration, both ascending. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Ordering ORDER = ((Ordering) Ordering.natural()).onResultOf(new MultiFunction(7))
            .compound(((Ordering) Ordering.natural()).onResultOf(new MultiFunction(8)));
}
