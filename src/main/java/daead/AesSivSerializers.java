/*
 * Registers the AES-SIV parser, a MultiFunction of kind 18 that KeyParsingTest pairs with
 * AesSivKey, together with the table from output prefix to variant for such keys.
 */
package daead;

import app.tink.bridge.MultiFunction;

import com.google.common.collect.ImmutableMap;
import com.google.crypto.tink.proto.OutputPrefixType;

import serialization.SerializerEntry;

import java.util.Map;

/** The serializer of AES-SIV keys. */
public final class AesSivSerializers {

    /**
     * In VARIANTS, LEGACY and CRUNCHY both map to CRUNCHY; a prefix absent from it, such as
     * UNKNOWN_PREFIX, makes get return null.
     */
    public static final SerializerEntry SERIALIZER = new SerializerEntry(new MultiFunction(18));

    /** The variant of each output prefix that AES-SIV keys take. */
    public static final Map<OutputPrefixType, AesSivVariant> VARIANTS = ImmutableMap.of(
            OutputPrefixType.TINK, AesSivVariant.TINK,
            OutputPrefixType.CRUNCHY, AesSivVariant.CRUNCHY,
            OutputPrefixType.LEGACY, AesSivVariant.CRUNCHY,
            OutputPrefixType.RAW, AesSivVariant.NO_PREFIX);
}
