/*
 * Keeps key bytes behind a KeyAccessToken: both directions demand a non-null token and clone, so
 * the stored array is never shared with a caller.
 */
package secrets;

import access.KeyAccessToken;

import java.util.Objects;

/** Secret bytes, handed out only with an access token. */
public final class SecretData {

    private final byte[] bytes;

    private SecretData(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Keeps a copy of {@code value}. */
    public static SecretData copyFrom(byte[] value, KeyAccessToken access) {
        Objects.requireNonNull(access, "access");
        return new SecretData(value.clone());
    }

    /** Returns a copy of the bytes. */
    public byte[] toByteArray(KeyAccessToken access) {
        Objects.requireNonNull(access, "access");
        return bytes.clone();
    }

    /**
     * Needs no token, so CryptoKey can check lengths without reading the bytes.
     */
    public int size() {
        return bytes.length;
    }
}
