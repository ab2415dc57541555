/*
 * SerializerEntry holds one of these; the tests feed it ProtoKeyRecord values.
 */
package serialization;

import crypto.CryptoKey;

import java.security.GeneralSecurityException;

/** Parses a key from its serialized form. */
public interface KeyParseFunction {

    CryptoKey parseKey(SerializedForm serialized) throws GeneralSecurityException;
}
