/*
 * Wraps one untyped parser output; callers cast value to the type they expect.
 */
package parsing;

/** The value that a parser produced. */
public final class ParseResult {

    public final Object value;

    public ParseResult(Object value) {
        this.value = value;
    }
}
