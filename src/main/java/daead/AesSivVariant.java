/*
 * AesSivSerializers maps LEGACY prefixes to CRUNCHY; only NO_PREFIX takes no ID.
 */
package daead;

/** How a key's output is prefixed. */
public enum AesSivVariant {
    TINK,
    CRUNCHY,
    NO_PREFIX
}
