/*
 * Gathers key parts through public fields and turns them into a CryptoKey for AES-GCM,
 * AES-GCM-SIV, AES-SIV, AES-CMAC or HMAC, or into AesCmacParams. Each key build casts parameters
 * to the params type it expects, reads keySize and variant from it and leaves the length and
 * prefix checks to CryptoKey. The tag constructors store nothing, so the fields must be assigned
 * before any build call.
 */
package keys;

import aead.AesGcmParams;
import aead.AesGcmSivParams;

import crypto.CryptoKey;

import daead.AesSivParams;

import mac.AesCmacParams;
import mac.HmacParams;
import mac.MacVariant;

import markers.GcmSivKeyTag;

import secrets.SecretData;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

/**
 * Builds a key from its parameters, bytes and ID requirement, or AES-CMAC parameters, whose
 * variant then stands in {@link #idRequirementOrVariant}.
 */
public final class KeyBuilder {

    /**
     * Must be the params class of the build method that is called; any other type fails that
     * method's cast with ClassCastException.
     */
    public Object parameters;
    public SecretData keyBytes;
    /**
     * Holds an Integer ID for key builds but a MacVariant for buildAesCmacParams; each build casts
     * it to the type it needs, and null passes either cast.
     */
    public Object idRequirementOrVariant;
    /**
     * Stays 0 until setKeySizeBytes accepts a value, and buildAesCmacParams copies whatever is
     * here.
     */
    private int keySizeBytes;
    private int tagSizeBytes;

    public KeyBuilder(Object tag) {
    }

    public KeyBuilder(GcmSivKeyTag tag) {
    }

    public KeyBuilder(AesSivKeyTag tag) {
    }

    public KeyBuilder(CmacParamsTag tag) {
    }

    public KeyBuilder(CmacKeyTag tag) {
    }

    public KeyBuilder(HmacKeyTag tag) {
    }

    /** AES-CMAC takes 16- or 32-byte keys. */
    public void setKeySizeBytes(int keySizeBytes) throws InvalidAlgorithmParameterException {
        // The field is written only after the check, so a rejected size such as 24 leaves the
        // earlier value in place.
        if (keySizeBytes != 16 && keySizeBytes != 32) {
            throw new InvalidAlgorithmParameterException(String.format(
                    "Invalid key size %d; only 16-byte and 32-byte AES keys are supported", keySizeBytes));
        }
        this.keySizeBytes = keySizeBytes;
    }

    /** AES-CMAC tags are 10 to 16 bytes long. */
    public void setTagSizeBytes(int tagSizeBytes) throws GeneralSecurityException {
        // Bounds are inclusive: 10 and 16 pass, 9 and 17 throw, and a rejected size leaves the
        // field unchanged.
        if (tagSizeBytes < 10 || tagSizeBytes > 16) {
            throw new GeneralSecurityException(String.format(
                    "Invalid tag size %d; tags of 10 to 16 bytes are supported", tagSizeBytes));
        }
        this.tagSizeBytes = tagSizeBytes;
    }

    public AesCmacParams buildAesCmacParams() {
        return new AesCmacParams(keySizeBytes, tagSizeBytes, (MacVariant) idRequirementOrVariant);
    }

    public CryptoKey buildAesGcmKey() throws GeneralSecurityException {
        AesGcmParams params = (AesGcmParams) parameters;
        return new CryptoKey(params, params.keySize, params.variant, keyBytes, (Integer) idRequirementOrVariant);
    }

    public CryptoKey buildAesGcmSivKey() throws GeneralSecurityException {
        AesGcmSivParams params = (AesGcmSivParams) parameters;
        return new CryptoKey(params, params.keySize, params.variant, keyBytes, (Integer) idRequirementOrVariant);
    }

    public CryptoKey buildAesSivKey() throws GeneralSecurityException {
        AesSivParams params = (AesSivParams) parameters;
        return new CryptoKey(params, params.keySize, params.variant, keyBytes, (Integer) idRequirementOrVariant);
    }

    public CryptoKey buildAesCmacKey() throws GeneralSecurityException {
        AesCmacParams params = (AesCmacParams) parameters;
        // The key bytes must be exactly as long as the keySize these AesCmacParams were built
        // with.
        return new CryptoKey(params, params.keySize, params.variant, keyBytes, (Integer) idRequirementOrVariant);
    }

    public CryptoKey buildHmacKey() throws GeneralSecurityException {
        HmacParams params = (HmacParams) parameters;
        // For example, HmacParams with keySize 32 and 16 key bytes throws CryptoKey's size
        // mismatch.
        return new CryptoKey(params, params.keySize, params.variant, keyBytes, (Integer) idRequirementOrVariant);
    }
}
