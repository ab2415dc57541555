/*
 * An immutable list of track groups. ImmutableList.copyOf copies the varargs array, so later
 * changes to that array do not show. A null entry throws NullPointerException.
 */
package source;

import com.google.common.collect.ImmutableList;

import common.TrackGroupEntry;

import java.util.List;

/** An immutable list of track groups. */
public final class TrackGroupList {

    /** A list with no groups. */
    public static final TrackGroupList EMPTY = new TrackGroupList();

    public final List<TrackGroupEntry> groups;

    public TrackGroupList(TrackGroupEntry... groups) {
        this.groups = ImmutableList.copyOf(groups);
    }
}
