/*
 * Round-trips subtitle cues through MultiFunction kind 11 (cue to Bundle) and kind 10 (Bundle to
 * cue), with each Bundle marshalled through a Parcel in between so only what really serializes
 * survives. The first test fills every field and three span types and checks that each comes back
 * intact. The second builds a sparse Bundle by hand and checks the defaults for absent fields and
 * that an unknown span type is dropped. Robolectric supplies working Bundle, Parcel, Bitmap and
 * span classes on the JVM.
 */
package app.tink.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Layout.Alignment;
import android.text.SpannableString;
import android.text.Spanned;

import text.EmphasisSpan;
import text.RubyTextSpan;
import text.SpanBundler;
import text.SubtitleCue;
import text.VerticalTextSpan;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubtitleCueBundleTest {

    /**
     * Writes the bundle, rewinds to position 0 so reading starts at its beginning, and reads it
     * back with the test class loader so nested contents can be loaded; the parcel is recycled
     * even if reading throws.
     */
    private static Bundle throughParcel(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            parcel.setDataPosition(0);
            return parcel.readBundle(SubtitleCueBundleTest.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Checks start, end and flags together, since getSpans only proves that a span overlaps the
     * queried range.
     */
    private static void assertSpan(Spanned text, Object span, int start, int end, int flags) {
        assertEquals(start, text.getSpanStart(span));
        assertEquals(end, text.getSpanEnd(span));
        assertEquals(flags, text.getSpanFlags(span));
    }

    @Test
    public void cueSurvivesBundleThroughParcel() {
        SpannableString text = new SpannableString("hello world");
        // Each span gets different flags, so a round trip that reset or swapped them would be
        // caught.
        text.setSpan(new RubyTextSpan("ruby", 1), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new EmphasisSpan(2, 1, 3), 6, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(new VerticalTextSpan(), 9, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Only pixel (1,1) is set; the rest stays transparent, and that transparency is checked
        // after the round trip.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(1, 1, Color.GREEN);
        SubtitleCue cue = new SubtitleCue(text, Alignment.ALIGN_CENTER, Alignment.ALIGN_OPPOSITE, bitmap,
                0.5f, 1, 2, 0.25f, 1, 2, 0.75f, 0.6f, 0.3f, true, Color.RED, 2, 12.5f);

        // Parcelling the Bundle means the cue must be rebuilt from marshalled data rather than
        // from objects still held in memory.
        Bundle bundle = throughParcel((Bundle) new MultiFunction(11).apply(cue));
        SubtitleCue back = (SubtitleCue) new MultiFunction(10).apply(bundle);

        assertEquals("hello world", back.text.toString());
        Spanned spanned = (Spanned) back.text;
        RubyTextSpan[] ruby = spanned.getSpans(0, 11, RubyTextSpan.class);
        assertEquals(1, ruby.length);
        assertEquals("ruby", ruby[0].rubyText);
        assertEquals(1, ruby[0].position);
        assertSpan(spanned, ruby[0], 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        EmphasisSpan[] emphasis = spanned.getSpans(0, 11, EmphasisSpan.class);
        assertEquals(1, emphasis.length);
        assertEquals(2, emphasis[0].markShape);
        assertEquals(1, emphasis[0].markFill);
        assertEquals(3, emphasis[0].position);
        assertSpan(spanned, emphasis[0], 6, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        VerticalTextSpan[] vertical = spanned.getSpans(0, 11, VerticalTextSpan.class);
        assertEquals(1, vertical.length);
        assertSpan(spanned, vertical[0], 9, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        assertSame(Alignment.ALIGN_CENTER, back.textAlignment);
        assertSame(Alignment.ALIGN_OPPOSITE, back.multiRowAlignment);
        assertEquals(3, back.bitmap.getWidth());
        assertEquals(2, back.bitmap.getHeight());
        assertEquals(Color.GREEN, back.bitmap.getPixel(1, 1));
        assertEquals(0, Color.alpha(back.bitmap.getPixel(0, 0)));
        assertEquals(0.5f, back.line, 0f);
        assertEquals(1, back.lineType);
        assertEquals(2, back.lineAnchor);
        assertEquals(0.25f, back.position, 0f);
        assertEquals(1, back.positionAnchor);
        assertEquals(2, back.textSizeType);
        assertEquals(0.75f, back.textSize, 0f);
        assertEquals(0.6f, back.size, 0f);
        assertEquals(0.3f, back.bitmapHeight, 0f);
        assertEquals(true, back.windowColorSet);
        assertEquals(Color.RED, back.windowColor);
        assertEquals(2, back.verticalType);
        assertEquals(12.5f, back.shearDegrees, 0f);
    }

    @Test
    public void missingFieldsGiveDefaultsAndUnknownSpansAreSkipped() {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(SubtitleCue.FIELD_TEXT, "text");
        Bundle unknownSpan = new Bundle();
        unknownSpan.putInt(SpanBundler.FIELD_START, 0);
        unknownSpan.putInt(SpanBundler.FIELD_END, 2);
        // Type 9 matches no span kind and must be skipped, while type 3 is rebuilt, as the single
        // span found below shows.
        unknownSpan.putInt(SpanBundler.FIELD_TYPE, 9);
        Bundle vertical = new Bundle();
        vertical.putInt(SpanBundler.FIELD_START, 1);
        vertical.putInt(SpanBundler.FIELD_END, 3);
        vertical.putInt(SpanBundler.FIELD_TYPE, 3);
        bundle.putParcelableArrayList(SubtitleCue.FIELD_CUSTOM_SPANS,
                new ArrayList<>(java.util.Arrays.asList(unknownSpan, vertical)));
        bundle.putFloat(SubtitleCue.FIELD_LINE, 0.5f);
        bundle.putBoolean(SubtitleCue.FIELD_WINDOW_COLOR_SET, true);

        SubtitleCue cue = (SubtitleCue) new MultiFunction(10).apply(throughParcel(bundle));

        Spanned text = (Spanned) cue.text;
        Object[] spans = text.getSpans(0, 4, Object.class);
        assertEquals(1, spans.length);
        // No flags were stored for the span, so the rebuilt one carries flags 0.
        assertSpan(text, spans[0], 1, 3, 0);
        // Unstored float fields read back as -Float.MAX_VALUE and unstored int fields as
        // Integer.MIN_VALUE, while shear falls back to 0.
        assertEquals(-Float.MAX_VALUE, cue.line, 0f);
        assertEquals(Integer.MIN_VALUE, cue.lineType);
        assertEquals(-Float.MAX_VALUE, cue.textSize, 0f);
        assertEquals(Integer.MIN_VALUE, cue.verticalType);
        assertEquals(0f, cue.shearDegrees, 0f);
        // With no window colour stored, the cue is expected to read back as not set even though
        // the flag was stored as true, and the colour takes opaque black, 0xFF000000.
        assertFalse(cue.windowColorSet);
        assertEquals(0xFF000000, cue.windowColor);
        // An unstored alignment and bitmap come back null rather than as defaults.
        assertNull(cue.textAlignment);
        assertNull(cue.bitmap);
    }
}
