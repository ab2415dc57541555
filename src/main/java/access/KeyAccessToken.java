/*
 * Gates access to SecretData bytes; the private constructor leaves INSECURE as the only token.
 */
package access;

/** Grants access to secret key bytes. */
public final class KeyAccessToken {

    /** Access without further restriction. */
    public static final KeyAccessToken INSECURE = new KeyAccessToken();

    private KeyAccessToken() {
    }
}
