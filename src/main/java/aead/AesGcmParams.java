/*
 * Holds AES-GCM key, IV and tag sizes and the prefix variant unchecked; CryptoKey later compares
 * keySize with the actual key bytes.
 */
package aead;

/** The parameters of an AES-GCM key. */
public final class AesGcmParams {

    public final int keySize;
    public final int ivSize;
    public final int tagSize;
    public final AesGcmVariant variant;

    public AesGcmParams(int keySize, int ivSize, int tagSize, AesGcmVariant variant) {
        this.keySize = keySize;
        this.ivSize = ivSize;
        this.tagSize = tagSize;
        this.variant = variant;
    }
}
