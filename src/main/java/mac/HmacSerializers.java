/*
 * Holds the HMAC key parser and turns proto enums into this code's MAC types: output prefix types
 * into MacVariant and hash types into HmacHashType. Both converters throw GeneralSecurityException
 * for any value they do not list, instead of returning null.
 */
package mac;

import app.tink.bridge.MultiFunction;

import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.OutputPrefixType;

import serialization.SerializerEntry;

import java.security.GeneralSecurityException;

/** The serializer of HMAC keys. */
public final class HmacSerializers {

    /** Kind 27 is none of parseKey's cases, so it takes the HMAC branch. */
    public static final SerializerEntry SERIALIZER = new SerializerEntry(new MultiFunction(27));

    /**
     * AesCmacSerializers delegates here too, so both MAC types share this mapping; unlike the
     * AES-SIV table, LEGACY keeps its own variant.
     */
    public static MacVariant toVariant(OutputPrefixType outputPrefixType) throws GeneralSecurityException {
        switch (outputPrefixType) {
            case TINK:
                return MacVariant.TINK;
            case CRUNCHY:
                return MacVariant.CRUNCHY;
            case LEGACY:
                return MacVariant.LEGACY;
            case RAW:
                return MacVariant.NO_PREFIX;
            default:
                // The message carries the enum's number; UNKNOWN_PREFIX, for example, gives
                // "Unable to parse OutputPrefixType: 0".
                throw new GeneralSecurityException("Unable to parse OutputPrefixType: "
                        + outputPrefixType.getNumber());
        }
    }

    public static HmacHashType toHashType(HashType hash) throws GeneralSecurityException {
        switch (hash) {
            case SHA1:
                return HmacHashType.SHA1;
            case SHA224:
                return HmacHashType.SHA224;
            case SHA256:
                return HmacHashType.SHA256;
            case SHA384:
                return HmacHashType.SHA384;
            case SHA512:
                return HmacHashType.SHA512;
            default:
                // UNKNOWN_HASH and any other unlisted hash end up here, and the message uses the
                // enum's name, not its number.
                throw new GeneralSecurityException("Unable to parse HashType: " + hash);
        }
    }
}
