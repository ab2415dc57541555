/*
 * A one-method callback; the tests pass an EventState as the listener.
 */
package media;

/** An event that is applied to one listener. */
public interface ListenerEvent {

    void invoke(Object listener);
}
