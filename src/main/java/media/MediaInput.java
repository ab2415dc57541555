package media;

/** A media input that the player wraps before use. */
public class MediaInput {
}
