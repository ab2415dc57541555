/*
 * Checks MultiFunction, whose integer argument picks the conversion its apply performs. Kind 0
 * wraps a media input, kinds 1 and 3 list a parse result, kinds 2 and 5 read group types from
 * periods, and kinds 4, 6 to 9 and 12 read single values. The last test compares two cue orderings
 * on the same input, where they differ only in how they break a tie between equal start times.
 */
package app.tink.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.common.collect.ImmutableList;

import common.TrackGroupEntry;
import source.TrackGroupList;
import subtitles.TimedCues;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MapperTest {

    /**
     * Start time the tests treat as unset; being almost Long.MIN_VALUE, it sorts before every real
     * start.
     */
    private static final long UNSET = Long.MIN_VALUE + 1;

    @Test
    @SuppressWarnings("unchecked")
    public void wrapsMediaInputAndListsParsedValue() {
        media.MediaInput input = new media.MediaInput();
        // Kind 0 must keep the very same input object inside the adapter, not a copy.
        assertSame(input, ((player.MediaInputAdapter) new MultiFunction(0).apply(input)).input);
        for (int kind : new int[] {1, 3}) {
            Object list = new MultiFunction(kind).apply(new parsing.ParseResult("value"));
            assertEquals(ImmutableList.of("value"), list);
            // The returned list must be immutable, so adding to it throws.
            assertThrows(UnsupportedOperationException.class, () -> ((List<Object>) list).add("other"));
        }
    }

    @Test
    public void mapsPeriodsToTheirGroupTypes() {
        TrackGroupList groups = new TrackGroupList(new TrackGroupEntry(2), new TrackGroupEntry(1),
                new TrackGroupEntry(3));
        periods.PreparedPeriod prepared = new periods.PreparedPeriod();
        // A prepared period whose track groups were never assigned must fail rather than yield an
        // empty list.
        assertThrows(IllegalStateException.class, () -> new MultiFunction(2).apply(prepared));
        prepared.trackGroups = groups;
        // Group types come out in list order, 2, 1, 3, not sorted.
        assertEquals(Arrays.asList(2, 1, 3), new MultiFunction(2).apply(prepared));
        assertEquals(Arrays.asList(2, 1, 3), new MultiFunction(5).apply(new source.Period(groups)));
        assertEquals(Arrays.asList(), new MultiFunction(5).apply(new source.Period(TrackGroupList.EMPTY)));
    }

    @Test
    public void readsSingleValues() {
        // Kind 4 is expected to yield the simple class name of the wrapped object, here
        // "StringBuilder".
        assertEquals("StringBuilder", new MultiFunction(4).apply(new wrappers.DelegatingWrapper(new StringBuilder())));
        assertEquals(4, new MultiFunction(6).apply(new TrackGroupEntry(4)));
        assertEquals(50L, new MultiFunction(7).apply(new TimedCues(50, 10)));
        assertEquals(10L, new MultiFunction(8).apply(new TimedCues(50, 10)));
        selection.SelectionEntry entry = new selection.SelectionEntry();
        assertSame(entry, new MultiFunction(9).apply(entry));
        assertEquals(50L, new MultiFunction(12).apply(new TimedCues(50, 10)));
        // Kind 12 turns the unset start into 0, while a real start such as 50 passes through
        // unchanged.
        assertEquals(0L, new MultiFunction(12).apply(new TimedCues(UNSET, 10)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void ordersCuesByStartThenDuration() {
        TimedCues late = new TimedCues(50, 10);
        TimedCues longer = new TimedCues(10, 40);
        TimedCues shorter = new TimedCues(10, 20);
        TimedCues unset = new TimedCues(UNSET, 1);
        List<TimedCues> cues = Arrays.asList(late, longer, shorter, unset);
        // CueMerger.ORDER breaks the tie at start 10 by duration, so 20 comes before 40; BY_START
        // keeps tied cues in input order, leaving longer ahead of shorter.
        assertEquals(Arrays.asList(unset, shorter, longer, late), merging.CueMerger.ORDER.sortedCopy(cues));
        assertEquals(Arrays.asList(unset, longer, shorter, late), subtitles.CueOrdering.BY_START.sortedCopy(cues));
    }
}
