/*
 * Drives MultiFunction's parseKey with ProtoKeyRecord inputs for each key kind. It checks the
 * resulting CryptoKey's parameters, bytes and ID, and the errors for bad input. Kinds are the
 * small integers that MultiFunction is built with: NAMES ties each kind to the proto message name
 * in its type URL, and SIZES to a key length its size rule accepts. The helpers build proto bytes
 * with the Tink proto builders, and parse wraps them in a record whose type URL matches the kind.
 * Success tests read fields back by casting parameters. Refusal tests assert a
 * GeneralSecurityException and, where it is stable, its exact message.
 */
package app.tink.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.crypto.tink.proto.AesCmacKey;
import com.google.crypto.tink.proto.AesCmacParams;
import com.google.crypto.tink.proto.AesGcmKey;
import com.google.crypto.tink.proto.AesGcmSivKey;
import com.google.crypto.tink.proto.AesSivKey;
import com.google.crypto.tink.proto.ChaCha20Poly1305Key;
import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.HmacKey;
import com.google.crypto.tink.proto.HmacParams;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.proto.XChaCha20Poly1305Key;
import com.google.crypto.tink.shaded.protobuf.ByteString;

import access.KeyAccessToken;
import crypto.CryptoKey;
import serialization.ProtoKeyRecord;
import serialization.SerializerEntry;

import java.security.GeneralSecurityException;
import java.util.Map;

import org.junit.Test;

public class KeyParsingTest {

    /**
     * Every type URL is this prefix followed by a NAMES entry, for example AesGcmKey for kind 2.
     */
    private static final String PREFIX = "type.googleapis.com/google.crypto.tink.";
    /**
     * The kind numbers match the serializer constants: 6 AES-GCM-SIV, 10 ChaCha20-Poly1305, 14
     * XChaCha20-Poly1305, 18 AES-SIV, 23 AES-CMAC and 27 HMAC.
     */
    private static final Map<Integer, String> NAMES = Map.of(2, "AesGcmKey", 6, "AesGcmSivKey",
            10, "ChaCha20Poly1305Key", 14, "XChaCha20Poly1305Key", 18, "AesSivKey", 23, "AesCmacKey",
            27, "HmacKey");
    /** A valid key size of each kind. */
    private static final Map<Integer, Integer> SIZES = Map.of(2, 16, 6, 16, 10, 32, 14, 32, 18, 64,
            23, 32, 27, 32);

    /**
     * Byte i is i*7+1, truncated to a byte, so assertKeyBytes can rebuild the expected array from
     * the size alone.
     */
    private static byte[] bytes(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 7 + 1);
        }
        return bytes;
    }

    /**
     * Version, key length, hash and tag size are all parameters, so the refusal tests can push
     * each of them past its limit.
     */
    private static ByteString hmac(int version, int keySize, HashType hash, int tagSize) {
        return HmacKey.newBuilder().setVersion(version).setKeyValue(ByteString.copyFrom(bytes(keySize)))
                .setParams(HmacParams.newBuilder().setHash(hash).setTagSize(tagSize)).build().toByteString();
    }

    /**
     * Leaves the version unset and takes the tag size as a parameter, for the CMAC tag cases that
     * proto() fixes at 16.
     */
    private static ByteString cmac(int keySize, int tagSize) {
        return AesCmacKey.newBuilder().setKeyValue(ByteString.copyFrom(bytes(keySize)))
                .setParams(AesCmacParams.newBuilder().setTagSize(tagSize)).build().toByteString();
    }

    /** The serialized key proto of a kind; AES-CMAC and HMAC take 16-byte tags, HMAC SHA256. */
    private static ByteString proto(int kind, int version, int keySize) {
        ByteString key = ByteString.copyFrom(bytes(keySize));
        switch (kind) {
            case 2:
                return AesGcmKey.newBuilder().setVersion(version).setKeyValue(key).build().toByteString();
            case 6:
                return AesGcmSivKey.newBuilder().setVersion(version).setKeyValue(key).build().toByteString();
            case 10:
                return ChaCha20Poly1305Key.newBuilder().setVersion(version).setKeyValue(key).build().toByteString();
            case 14:
                return XChaCha20Poly1305Key.newBuilder().setVersion(version).setKeyValue(key).build().toByteString();
            case 18:
                return AesSivKey.newBuilder().setVersion(version).setKeyValue(key).build().toByteString();
            case 23:
                return AesCmacKey.newBuilder().setVersion(version).setKeyValue(key)
                        .setParams(AesCmacParams.newBuilder().setTagSize(16)).build().toByteString();
            // Every kind not listed, which here means 27, becomes an HMAC key with SHA256 and a
            // 16-byte tag.
            default:
                return hmac(version, keySize, HashType.SHA256, 16);
        }
    }

    private static CryptoKey parse(int kind, ByteString value, OutputPrefixType prefix, Integer id)
            throws GeneralSecurityException {
        // The record's type URL always matches the kind; the wrong-URL test builds its record
        // directly instead.
        return new MultiFunction(kind).parseKey(new ProtoKeyRecord(PREFIX + NAMES.get(kind), value, prefix, id));
    }

    private static CryptoKey parse(int kind, int keySize, OutputPrefixType prefix, Integer id)
            throws GeneralSecurityException {
        // Version 0 is the only version accepted, so this overload yields valid protos apart from
        // the key size under test.
        return parse(kind, proto(kind, 0, keySize), prefix, id);
    }

    private static void assertKeyBytes(int size, CryptoKey key) {
        // Reads through KeyAccessToken.INSECURE; toByteArray returns a copy, so the comparison
        // cannot change the key.
        assertArrayEquals(bytes(size), key.keyBytes.toByteArray(KeyAccessToken.INSECURE));
    }

    private static void assertRefused(String message, int kind, ByteString value, OutputPrefixType prefix,
            Integer id) {
        GeneralSecurityException e = assertThrows(GeneralSecurityException.class, () -> parse(kind, value, prefix, id));
        // A null message skips the text check for refusals whose wording comes from size or ID
        // checks rather than from the parser.
        if (message != null) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void parsesAesGcmKey() throws Exception {
        // 16 key bytes, TINK prefix, ID 7.
        CryptoKey key = parse(2, 16, OutputPrefixType.TINK, 7);
        aead.AesGcmParams params = (aead.AesGcmParams) key.parameters;
        assertEquals(16, params.keySize);
        // The 12-byte IV and 16-byte tag come from the parser, since the AesGcmKey proto built
        // here carries only the version and key bytes.
        assertEquals(12, params.ivSize);
        assertEquals(16, params.tagSize);
        assertSame(aead.AesGcmVariant.TINK, params.variant);
        assertKeyBytes(16, key);
        assertEquals(Integer.valueOf(7), key.idRequirement);

        // RAW needs a null ID and maps to NO_PREFIX; a 32-byte key is accepted as well.
        CryptoKey raw = parse(2, 32, OutputPrefixType.RAW, null);
        assertSame(aead.AesGcmVariant.NO_PREFIX, ((aead.AesGcmParams) raw.parameters).variant);
        assertNull(raw.idRequirement);
    }

    @Test
    public void parsesAesGcmSivKey() throws Exception {
        // For AES-GCM-SIV, LEGACY folds into the CRUNCHY variant.
        CryptoKey key = parse(6, 32, OutputPrefixType.LEGACY, 5);
        aead.AesGcmSivParams params = (aead.AesGcmSivParams) key.parameters;
        assertEquals(32, params.keySize);
        assertSame(aead.AesGcmSivVariant.CRUNCHY, params.variant);
        assertKeyBytes(32, key);
        assertEquals(Integer.valueOf(5), key.idRequirement);
    }

    @Test
    public void parsesChaCha20Poly1305Key() throws Exception {
        CryptoKey key = parse(10, 32, OutputPrefixType.RAW, null);
        // For ChaCha20-Poly1305, the parameters object is the variant itself, as
        // ChaChaPolyKey.create stores it.
        assertSame(aead.ChaChaPolyVariant.NO_PREFIX, key.parameters);
        assertKeyBytes(32, key);
        assertNull(key.idRequirement);
    }

    @Test
    public void parsesXChaCha20Poly1305Key() throws Exception {
        CryptoKey key = parse(14, 32, OutputPrefixType.CRUNCHY, 9);
        assertSame(aead.XChaChaPolyVariant.CRUNCHY, key.parameters);
        assertKeyBytes(32, key);
        assertEquals(Integer.valueOf(9), key.idRequirement);
    }

    @Test
    public void parsesAesSivKey() throws Exception {
        // AES-SIV takes a 64-byte key here, and LEGACY again becomes CRUNCHY, matching
        // AesSivSerializers.VARIANTS.
        CryptoKey key = parse(18, 64, OutputPrefixType.LEGACY, 4);
        daead.AesSivParams params = (daead.AesSivParams) key.parameters;
        assertEquals(64, params.keySize);
        assertSame(daead.AesSivVariant.CRUNCHY, params.variant);
        assertKeyBytes(64, key);
        assertEquals(Integer.valueOf(4), key.idRequirement);
    }

    @Test
    public void parsesAesCmacKey() throws Exception {
        // cmac() sets the 10-byte minimum tag, and MAC keys keep LEGACY as a variant of its own.
        CryptoKey key = parse(23, cmac(16, 10), OutputPrefixType.LEGACY, 3);
        mac.AesCmacParams params = (mac.AesCmacParams) key.parameters;
        assertEquals(16, params.keySize);
        assertEquals(10, params.tagSize);
        assertSame(mac.MacVariant.LEGACY, params.variant);
        assertKeyBytes(16, key);
        assertEquals(Integer.valueOf(3), key.idRequirement);
    }

    @Test
    public void parsesHmacKeyThroughItsSerializer() throws Exception {
        // Goes through HmacSerializers.SERIALIZER.parser rather than a new MultiFunction, so the
        // registered entry is what gets checked.
        CryptoKey key = mac.HmacSerializers.SERIALIZER.parser.parseKey(new ProtoKeyRecord(
                PREFIX + "HmacKey", hmac(0, 32, HashType.SHA256, 16), OutputPrefixType.RAW, null));
        mac.HmacParams params = (mac.HmacParams) key.parameters;
        assertEquals(32, params.keySize);
        assertEquals(16, params.tagSize);
        assertSame(mac.HmacHashType.SHA256, params.hashType);
        assertSame(mac.MacVariant.NO_PREFIX, params.variant);
        assertKeyBytes(32, key);
        assertNull(key.idRequirement);
    }

    @Test
    public void eachSerializerParsesItsOwnKeyType() throws Exception {
        // AES-GCM, kind 2, is left out of this map.
        Map<Integer, SerializerEntry> serializers = Map.of(6, aead.AesGcmSivSerializers.SERIALIZER,
                10, aead.ChaChaPolySerializers.SERIALIZER, 14, aead.XChaChaPolySerializers.SERIALIZER,
                18, daead.AesSivSerializers.SERIALIZER, 23, mac.AesCmacSerializers.SERIALIZER,
                27, mac.HmacSerializers.SERIALIZER);
        for (Map.Entry<Integer, SerializerEntry> entry : serializers.entrySet()) {
            int kind = entry.getKey();
            // TINK with ID 1 runs the prefixed path for every kind.
            CryptoKey key = entry.getValue().parser.parseKey(new ProtoKeyRecord(PREFIX + NAMES.get(kind),
                    proto(kind, 0, SIZES.get(kind)), OutputPrefixType.TINK, 1));
            assertKeyBytes(SIZES.get(kind), key);
        }
    }

    @Test
    public void refusesWrongTypeUrlVersionAndNonProtoBytes() {
        for (int kind : NAMES.keySet()) {
            // Picks another kind's name, AesGcmSivKey for kind 2 and AesGcmKey for the rest, so
            // the URL never matches.
            String other = NAMES.get(kind == 2 ? 6 : 2);
            // A type URL mismatch throws IllegalArgumentException, not GeneralSecurityException.
            assertThrows(IllegalArgumentException.class, () -> new MultiFunction(kind).parseKey(
                    new ProtoKeyRecord(PREFIX + other, proto(kind, 0, SIZES.get(kind)), OutputPrefixType.TINK, 1)));
            // Version 1 is refused with a fixed message shared by all kinds.
            assertRefused("Only version 0 keys are accepted", kind, proto(kind, 1, SIZES.get(kind)),
                    OutputPrefixType.TINK, 1);
            // A single byte of -1 is not a valid proto, so parsing fails with a message that names
            // the kind's proto.
            assertRefused("Parsing " + NAMES.get(kind) + " failed", kind, ByteString.copyFrom(new byte[] {-1}),
                    OutputPrefixType.TINK, 1);
        }
    }

    @Test
    public void refusesKeyAndTagSizesOutsideEachRule() {
        // Each pair is a kind and a key length its rule rejects: AES-GCM 20, AES-GCM-SIV 24, the
        // ChaCha kinds 16 and 31, AES-SIV 16, AES-CMAC 24 and HMAC 15.
        int[][] badSizes = {{2, 20}, {6, 24}, {10, 16}, {14, 31}, {18, 16}, {23, 24}, {27, 15}};
        for (int[] bad : badSizes) {
            assertRefused(null, bad[0], proto(bad[0], 0, bad[1]), OutputPrefixType.TINK, 1);
        }
        // A CMAC tag of 17 is one past the 16-byte maximum.
        assertRefused(null, 23, cmac(16, 17), OutputPrefixType.TINK, 1);
        // HMAC tags of 9 and 33 fall just outside 10 to 32 for SHA256, and 21 exceeds SHA1's
        // 20-byte output.
        assertRefused(null, 27, hmac(0, 16, HashType.SHA256, 9), OutputPrefixType.TINK, 1);
        assertRefused(null, 27, hmac(0, 16, HashType.SHA256, 33), OutputPrefixType.TINK, 1);
        assertRefused(null, 27, hmac(0, 16, HashType.SHA1, 21), OutputPrefixType.TINK, 1);
        // UNKNOWN_HASH has no HmacHashType, so it is refused.
        assertRefused(null, 27, hmac(0, 16, HashType.UNKNOWN_HASH, 16), OutputPrefixType.TINK, 1);
    }

    @Test
    public void refusesUnknownPrefixAndMismatchedId() {
        for (int kind : NAMES.keySet()) {
            ByteString value = proto(kind, 0, SIZES.get(kind));
            // UNKNOWN_PREFIX is refused for every kind, with its enum number 0 in the message.
            assertRefused("Unable to parse OutputPrefixType: 0", kind, value, OutputPrefixType.UNKNOWN_PREFIX, 1);
            // A prefixed variant without an ID and RAW with an ID are both refused.
            assertRefused(null, kind, value, OutputPrefixType.TINK, null);
            assertRefused(null, kind, value, OutputPrefixType.RAW, 1);
        }
        // WITH_ID_REQUIREMENT is unsupported too, and its number 5 appears in the message.
        assertRefused("Unable to parse OutputPrefixType: 5", 2, proto(2, 0, 16),
                OutputPrefixType.WITH_ID_REQUIREMENT, 1);
    }
}
