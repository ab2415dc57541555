package selection;

/** One entry of a track selection. */
public class SelectionEntry {
}
