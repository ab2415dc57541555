/*
 * Holds the ruby text and its int position; FIELD_TEXT and FIELD_POSITION are the distinct short
 * keys for these two fields.
 */
package text;

/** Ruby text shown beside the spanned base text. */
public final class RubyTextSpan {

    public static final String FIELD_TEXT = "0";
    public static final String FIELD_POSITION = "1";

    public final String rubyText;
    public final int position;

    public RubyTextSpan(String rubyText, int position) {
        this.rubyText = rubyText;
        this.position = position;
    }
}
