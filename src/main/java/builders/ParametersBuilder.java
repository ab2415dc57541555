/*
 * Callers assign the public fields directly, and then one build method turns them into
 * AesGcmParams or HmacParams. The tag constructors store nothing. Each build method casts the two
 * Object fields to its own algorithm's types, so calling the build method for the other algorithm
 * fails on those casts. Only buildHmac checks sizes.
 */
package builders;

import aead.AesGcmParams;
import aead.AesGcmVariant;

import mac.HmacHashType;
import mac.HmacParams;
import mac.MacVariant;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

/**
 * Builds AES-GCM or HMAC parameters. AES-GCM keeps its IV and tag sizes in the two shared fields,
 * HMAC its tag size and hash type.
 */
public final class ParametersBuilder {

    public int keySize;
    public int ivSizeOrTagSize;
    public Object tagSizeOrHashType;
    public Object variant;

    public ParametersBuilder(AesGcmTag tag) {
    }

    public ParametersBuilder(HmacTag tag) {
    }

    public AesGcmParams buildAesGcm() {
        // Unboxes tagSizeOrHashType, so leaving it null throws NullPointerException; no size is
        // checked here.
        return new AesGcmParams(keySize, ivSizeOrTagSize, (Integer) tagSizeOrHashType,
                (AesGcmVariant) variant);
    }

    /** Refuses keys under 16 bytes and tags under 10 bytes or longer than the hash's output. */
    public HmacParams buildHmac() throws GeneralSecurityException {
        HmacHashType hashType = (HmacHashType) tagSizeOrHashType;
        if (keySize < 16) {
            throw new InvalidAlgorithmParameterException(String.format(
                    "Invalid key size %d; only keys of at least 16 bytes are supported", keySize));
        }
        // With SHA256, whose output is 32 bytes, tags of 10 through 32 pass and 33 is refused.
        if (ivSizeOrTagSize < 10 || ivSizeOrTagSize > hashType.outputLength) {
            throw new GeneralSecurityException(String.format(
                    "Invalid tag size %d for %s; tags of 10 to %d bytes are supported",
                    ivSizeOrTagSize, hashType, hashType.outputLength));
        }
        return new HmacParams(keySize, ivSizeOrTagSize, hashType, (MacVariant) variant);
    }
}
