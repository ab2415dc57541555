package keys;

/** Only picks a builder's constructor. */
public interface AesSivKeyTag {
}
