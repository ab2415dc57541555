package selection;

/** Selects tracks. */
public final class Selector {

    /** The flags that a selection starts with. */
    public static final int FLAGS = 0;
}
