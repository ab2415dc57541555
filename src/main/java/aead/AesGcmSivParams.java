/*
 * Holds the key size and prefix variant unchecked; CryptoKey later compares keySize with the key's
 * byte count.
 */
package aead;

/** The parameters of an AES-GCM-SIV key. */
public final class AesGcmSivParams {

    public final int keySize;
    public final AesGcmSivVariant variant;

    public AesGcmSivParams(int keySize, AesGcmSivVariant variant) {
        this.keySize = keySize;
        this.variant = variant;
    }
}
