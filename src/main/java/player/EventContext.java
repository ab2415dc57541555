package player;

/** The context that a player event is created in. */
public class EventContext {
}
