/*
 * Holds fixed track groups handed in at construction; unlike PreparedPeriod, it has no unprepared
 * state.
 */
package source;

/** A media period whose track groups are known. */
public class Period {

    private final TrackGroupList trackGroups;

    public Period(TrackGroupList trackGroups) {
        this.trackGroups = trackGroups;
    }

    public TrackGroupList getTrackGroups() {
        return trackGroups;
    }
}
