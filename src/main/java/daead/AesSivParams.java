/*
 * Key size and variant are stored unchecked; CryptoKey compares keySize with the actual key bytes.
 */
package daead;

/** The parameters of an AES-SIV key. */
public final class AesSivParams {

    public final int keySize;
    public final AesSivVariant variant;

    public AesSivParams(int keySize, AesSivVariant variant) {
        this.keySize = keySize;
        this.variant = variant;
    }
}
