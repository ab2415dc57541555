/*
 * One-call precondition helper; PreparedPeriod uses it to reject reading track groups before they
 * are set.
 */
package checks;

/** State preconditions. */
public final class StateChecks {

    /** Throws an {@link IllegalStateException} when {@code expression} is false. */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
