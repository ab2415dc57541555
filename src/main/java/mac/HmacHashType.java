/*
 * Each constant carries its digest length, which ParametersBuilder.buildHmac uses as the largest
 * allowed tag size.
 */
package mac;

/** The hash function of an HMAC key. */
public enum HmacHashType {
    SHA1(20),
    SHA224(28),
    SHA256(32),
    SHA384(48),
    SHA512(64);

    /** The length of the hash's output in bytes. */
    public final int outputLength;

    HmacHashType(int outputLength) {
        this.outputLength = outputLength;
    }
}
