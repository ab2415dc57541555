package player;

/** The state that player events leave behind. */
public class EventState {

    /** Set once an event of value one has been seen; never cleared. */
    public boolean sawValueOne;

    /** The value of the last event applied. */
    public int lastValue;
}
