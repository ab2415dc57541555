package player;

/** A listener that player events are applied to. */
public interface EventTarget {
}
