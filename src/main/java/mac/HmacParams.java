/*
 * Holds HMAC key size, tag size, hash and variant; ParametersBuilder.buildHmac checks them before
 * construction, and this constructor does not.
 */
package mac;

/** The parameters of an HMAC key. */
public final class HmacParams {

    public final int keySize;
    public final int tagSize;
    public final HmacHashType hashType;
    public final MacVariant variant;

    public HmacParams(int keySize, int tagSize, HmacHashType hashType, MacVariant variant) {
        this.keySize = keySize;
        this.tagSize = tagSize;
        this.hashType = hashType;
        this.variant = variant;
    }
}
