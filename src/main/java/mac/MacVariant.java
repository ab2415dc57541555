/*
 * Unlike the AEAD variants, it keeps LEGACY distinct; only NO_PREFIX takes no ID.
 */
package mac;

/** How a MAC key's output is prefixed. */
public enum MacVariant {
    TINK,
    CRUNCHY,
    LEGACY,
    NO_PREFIX
}
