/*
 * Caller-set keySize and variant become AesGcmSivParams or AesSivParams; the constructors store
 * nothing, and no size is checked before CryptoKey.
 */
package siv;

import aead.AesGcmSivParams;
import aead.AesGcmSivVariant;

import daead.AesSivParams;
import daead.AesSivVariant;

/** Builds AES-GCM-SIV or AES-SIV parameters. */
public final class SivParametersBuilder {

    public int keySize;
    public Object variant;

    public SivParametersBuilder(GcmSivTag tag) {
    }

    public SivParametersBuilder(AesSivTag tag) {
    }

    public AesGcmSivParams buildAesGcmSiv() {
        // variant must be an AesGcmSivVariant here and an AesSivVariant in buildAesSiv, or the
        // cast throws.
        return new AesGcmSivParams(keySize, (AesGcmSivVariant) variant);
    }

    public AesSivParams buildAesSiv() {
        return new AesSivParams(keySize, (AesSivVariant) variant);
    }
}
