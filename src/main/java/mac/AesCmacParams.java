/*
 * Key size, tag size and variant are stored as given; KeyBuilder's setters enforce the 16- or
 * 32-byte key rule and the 10 to 16-byte tag rule.
 */
package mac;

/** The parameters of an AES-CMAC key. */
public final class AesCmacParams {

    public final int keySize;
    public final int tagSize;
    public final MacVariant variant;

    public AesCmacParams(int keySize, int tagSize, MacVariant variant) {
        this.keySize = keySize;
        this.tagSize = tagSize;
        this.variant = variant;
    }
}
