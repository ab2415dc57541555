package markers;

/** Only picks a builder's constructor. */
public interface GcmSivKeyTag {
}
