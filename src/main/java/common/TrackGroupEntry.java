/*
 * Holds an int track type; TrackGroupList keeps these in an immutable list.
 */
package common;

/** One track group, known by its track type. */
public final class TrackGroupEntry {

    public final int type;

    public TrackGroupEntry(int type) {
        this.type = type;
    }
}
