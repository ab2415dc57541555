/*
 * Builds a CryptoKey whose parameters are the variant itself and whose bytes must be exactly 32; a
 * wrong length or ID requirement throws GeneralSecurityException.
 */
package aead;

import crypto.CryptoKey;

import secrets.SecretData;

import java.security.GeneralSecurityException;

/** ChaCha20-Poly1305 keys: 32 bytes, their parameters only the variant. */
public final class ChaChaPolyKey {

    public static CryptoKey create(ChaChaPolyVariant variant, SecretData keyBytes, Integer idRequirement)
            throws GeneralSecurityException {
        return new CryptoKey(variant, 32, variant, keyBytes, idRequirement);
    }
}
