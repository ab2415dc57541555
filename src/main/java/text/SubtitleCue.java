/*
 * Describes one subtitle cue and cannot be changed once built: its content as text or bitmap, and
 * its placement by line, position and size with their anchors and types. It also holds text size,
 * window colour, vertical type and shear. The constructor copies every argument as given, with no
 * checks or defaults. The FIELD_ constants are distinct string keys, "0" to "18", one for each
 * stored property.
 */
package text;

import android.graphics.Bitmap;
import android.text.Layout.Alignment;

/** A subtitle cue: its text or bitmap, and where and how it is shown. */
public final class SubtitleCue {

    public static final String FIELD_TEXT = "0";
    public static final String FIELD_TEXT_ALIGNMENT = "1";
    public static final String FIELD_MULTI_ROW_ALIGNMENT = "2";
    /**
     * The bitmap has two keys, this one and FIELD_BITMAP_BYTES, although the class holds a single
     * Bitmap.
     */
    public static final String FIELD_BITMAP_PARCELABLE = "3";
    public static final String FIELD_LINE = "4";
    public static final String FIELD_LINE_TYPE = "5";
    public static final String FIELD_LINE_ANCHOR = "6";
    public static final String FIELD_POSITION = "7";
    public static final String FIELD_POSITION_ANCHOR = "8";
    public static final String FIELD_TEXT_SIZE_TYPE = "9";
    public static final String FIELD_TEXT_SIZE = "10";
    public static final String FIELD_SIZE = "11";
    public static final String FIELD_BITMAP_HEIGHT = "12";
    public static final String FIELD_WINDOW_COLOR = "13";
    public static final String FIELD_WINDOW_COLOR_SET = "14";
    public static final String FIELD_VERTICAL_TYPE = "15";
    public static final String FIELD_SHEAR_DEGREES = "16";
    /**
     * FIELD_CUSTOM_SPANS has no matching field in this class.
     */
    public static final String FIELD_CUSTOM_SPANS = "17";
    public static final String FIELD_BITMAP_BYTES = "18";

    /**
     * Either text or bitmap may be null; the constructor enforces neither.
     */
    public final CharSequence text;
    public final Alignment textAlignment;
    public final Alignment multiRowAlignment;
    public final Bitmap bitmap;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final int textSizeType;
    public final float textSize;
    public final float size;
    public final float bitmapHeight;
    /**
     * Kept apart from windowColor, so a colour value of 0 and an unset colour can be told apart.
     */
    public final boolean windowColorSet;
    public final int windowColor;
    public final int verticalType;
    public final float shearDegrees;

    /**
     * Takes seventeen positional parameters, six floats (line, position, textSize, size,
     * bitmapHeight, shearDegrees) and six ints. Swapped arguments of the same type compile without
     * error, so pass them strictly in declaration order.
     */
    public SubtitleCue(CharSequence text, Alignment textAlignment, Alignment multiRowAlignment,
            Bitmap bitmap, float line, int lineType, int lineAnchor, float position,
            int positionAnchor, int textSizeType, float textSize, float size, float bitmapHeight,
            boolean windowColorSet, int windowColor, int verticalType, float shearDegrees) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.multiRowAlignment = multiRowAlignment;
        this.bitmap = bitmap;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.verticalType = verticalType;
        this.shearDegrees = shearDegrees;
    }
}
