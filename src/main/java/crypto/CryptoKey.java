/*
 * Validates key material once, at construction, and keeps it in final fields; KeyBuilder and the
 * ChaCha create methods all go through this constructor. The checks run in order: byte length
 * first, then the pairing of prefix and ID. A key that breaks both rules therefore reports the
 * size mismatch.
 */
package crypto;

import secrets.SecretData;

import java.security.GeneralSecurityException;

/** A key: its parameters, its bytes and the ID that its output prefix carries. */
public final class CryptoKey {

    public final Object parameters;
    public final SecretData keyBytes;
    public final Integer idRequirement;

    /**
     * Fails when the bytes are not {@code keySize} long, or when the ID requirement is missing
     * for a variant with a prefix or given for {@code NO_PREFIX}.
     */
    public CryptoKey(Object parameters, int keySize, Enum<?> variant, SecretData keyBytes,
            Integer idRequirement) throws GeneralSecurityException {
        if (keyBytes.size() != keySize) {
            throw new GeneralSecurityException("Key size mismatch: " + keyBytes.size() + " bytes, "
                    + keySize + " expected");
        }
        // The variant is matched by constant name, so any enum with a NO_PREFIX constant works
        // here; MacVariant.LEGACY, for example, counts as prefixed.
        boolean hasPrefix = !variant.name().equals("NO_PREFIX");
        if (hasPrefix && idRequirement == null) {
            throw new GeneralSecurityException("Variant " + variant + " needs an ID requirement");
        }
        if (!hasPrefix && idRequirement != null) {
            throw new GeneralSecurityException("Variant NO_PREFIX takes no ID requirement");
        }
        this.parameters = parameters;
        this.keyBytes = keyBytes;
        this.idRequirement = idRequirement;
    }
}
