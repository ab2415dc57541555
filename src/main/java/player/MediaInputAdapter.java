/*
 * Keeps the wrapped MediaInput in a final public field and adds no behaviour of its own.
 */
package player;

import media.MediaInput;

/** Adapts a media input for the player; it holds the input it was given. */
public final class MediaInputAdapter {

    public final MediaInput input;

    public MediaInputAdapter(MediaInput input) {
        this.input = input;
    }
}
