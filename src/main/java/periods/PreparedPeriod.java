/*
 * A period counts as prepared when trackGroups is non-null. Nothing here sets the field, so
 * whoever prepares the period assigns it directly.
 */
package periods;

import checks.StateChecks;

import source.TrackGroupList;

/** A media period whose track groups are set once it has been prepared. */
public class PreparedPeriod {

    /** Null until the period is prepared. */
    public TrackGroupList trackGroups;

    /** Fails with an {@link IllegalStateException} while the period is not prepared. */
    public void assertPrepared() {
        StateChecks.checkState(trackGroups != null);
    }
}
