package parsers;

import java.util.regex.Pattern;

/** Parses plain text input. */
public final class TextParser {

    /** Splits text into lines. */
    public static final Pattern PATTERN = Pattern.compile("\\r?\\n");
}
