/*
 * Registers the AES-CMAC parser, a MultiFunction of kind 23 that KeyParsingTest pairs with
 * AesCmacKey.
 */
package mac;

import app.tink.bridge.MultiFunction;

import com.google.crypto.tink.proto.OutputPrefixType;

import serialization.SerializerEntry;

import java.security.GeneralSecurityException;

/** The serializer of AES-CMAC keys. */
public final class AesCmacSerializers {

    public static final SerializerEntry SERIALIZER = new SerializerEntry(new MultiFunction(23));

    /**
     * Shares HMAC's prefix mapping, so LEGACY stays MacVariant.LEGACY and unlisted prefixes throw.
     */
    public static MacVariant toVariant(OutputPrefixType outputPrefixType) throws GeneralSecurityException {
        return HmacSerializers.toVariant(outputPrefixType);
    }
}
