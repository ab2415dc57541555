/*
 * CryptoKey demands an ID requirement for every constant except NO_PREFIX.
 */
package aead;

/** How a key's output is prefixed. */
public enum XChaChaPolyVariant {
    TINK,
    CRUNCHY,
    NO_PREFIX
}
