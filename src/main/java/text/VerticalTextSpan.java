package text;

/** Marks the spanned text as laid out vertically. */
public final class VerticalTextSpan {
}
