package common;

/** A snapshot of player state taken when an event is created. */
public class StateSnapshot {
}
