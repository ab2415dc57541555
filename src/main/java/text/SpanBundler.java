/*
 * Packs into a fresh Bundle a span's location in a Spanned text, a type code supplied by the
 * caller, and optional extra data, each under one of the fixed keys "0" to "4". Nothing here reads
 * the span itself beyond its position and flags.
 */
package text;

import android.os.Bundle;
import android.text.Spanned;

/** Writes a span of a text into a bundle. */
public final class SpanBundler {

    public static final String FIELD_START = "0";
    public static final String FIELD_END = "1";
    public static final String FIELD_FLAGS = "2";
    public static final String FIELD_TYPE = "3";
    public static final String FIELD_BUNDLE = "4";

    /**
     * Returns a bundle of the span's start, end and flags in {@code text}, its type and, where it
     * is not null, the span's own data.
     */
    public static Bundle bundleSpan(Spanned text, Object span, int spanType, Bundle additionalSpanData) {
        Bundle bundle = new Bundle();
        // For a span not attached to text, Spanned reports -1 for start and end, and those values
        // are stored as they are.
        bundle.putInt(FIELD_START, text.getSpanStart(span));
        bundle.putInt(FIELD_END, text.getSpanEnd(span));
        bundle.putInt(FIELD_FLAGS, text.getSpanFlags(span));
        bundle.putInt(FIELD_TYPE, spanType);
        // When the data is null, FIELD_BUNDLE is left out of the result rather than mapped to
        // null.
        if (additionalSpanData != null) {
            bundle.putBundle(FIELD_BUNDLE, additionalSpanData);
        }
        return bundle;
    }
}
