/*
 * The concrete SerializedForm that the key parsers receive in the tests. It stores its fields as
 * given. It checks neither the type URL against the proto bytes nor the ID against the prefix.
 */
package serialization;

import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;

/** A key as a serialized proto: its type URL, the proto's bytes, its output prefix and its ID. */
public final class ProtoKeyRecord implements SerializedForm {

    public final String typeUrl;
    public final ByteString value;
    public final OutputPrefixType outputPrefixType;
    /**
     * Null for RAW; must be non-null for TINK, CRUNCHY and LEGACY, which CryptoKey enforces once
     * parsed.
     */
    public final Integer idRequirement;

    public ProtoKeyRecord(String typeUrl, ByteString value, OutputPrefixType outputPrefixType,
            Integer idRequirement) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.outputPrefixType = outputPrefixType;
        this.idRequirement = idRequirement;
    }
}
