/*
 * Routes many small callbacks through one class, where the int kind chosen at construction selects
 * the branch each interface method runs. apply converts media objects, pulls track group types and
 * cue timing fields, and turns subtitle cues into Android Bundles and back again. parseKey checks
 * a serialized proto key record against its type URL and builds a crypto key for AES-GCM,
 * AES-GCM-SIV, ChaCha20-Poly1305, XChaCha20-Poly1305, AES-SIV or AES-CMAC, and treats every other
 * kind as HMAC. invoke writes the kind into an event state, and getTargetSdk reads the app's
 * target SDK. Kind numbers mean different things in each method, so kind 2 in apply and kind 2 in
 * parseKey are unrelated, and the final kind is the only state an instance holds.
 */
package app.tink.bridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout.Alignment;
import android.text.SpannableString;
import android.text.Spanned;

import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import com.google.crypto.tink.proto.XChaCha20Poly1305Key;

import source.TrackGroupList;

import text.EmphasisSpan;
import text.RubyTextSpan;
import text.SpanBundler;
import text.SubtitleCue;
import text.VerticalTextSpan;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

/**
 * Shared implementation of several callback interfaces; {@link #kind} selects the behavior.
 */
public final class MultiFunction implements
        functional.Mapper, media.ListenerEvent, serialization.KeyParseFunction,
        serialization.ParamsParseFunction, components.ContextValueExtractor {

    /**
     * Fixed at construction and read on every call; apply and parseKey each switch on it, and any
     * value a switch does not list falls into that method's default branch (cue start time in
     * apply, HMAC in parseKey).
     */
    public final int kind;

    public MultiFunction(int kind) {
        this.kind = kind;
    }

    public MultiFunction(int kind, common.StateSnapshot first, common.StateSnapshot second,
            player.EventContext eventContext) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object o) {
        // Each case casts o to the type that kind expects, so passing another type throws
        // ClassCastException at the cast rather than returning a wrong value.
        switch (kind) {
            case 0:
                return new player.MediaInputAdapter((media.MediaInput) o);
            // Wraps the parsed value in a one-element immutable list; ImmutableList.of rejects
            // null, so a null value throws NullPointerException here, and kind 3 behaves the same
            // way.
            case 1: {
                parsing.ParseResult result = (parsing.ParseResult) o;
                return com.google.common.collect.ImmutableList.of(result.value);
            }
            case 2: {
                periods.PreparedPeriod period = (periods.PreparedPeriod) o;
                // assertPrepared runs before trackGroups is read; keep that order so its check
                // comes before the groups are used.
                period.assertPrepared();
                TrackGroupList trackGroups = period.trackGroups;
                // A kind-6 MultiFunction maps each group to its type field, so the result is the
                // list of group types in their original order. For example, groups of types 1, 2,
                // 1 give [1, 2, 1].
                return com.google.common.collect.ImmutableList.copyOf(collections.ListTransforms.transform(
                        new MultiFunction(6), trackGroups.groups));
            }
            case 3:
                return com.google.common.collect.ImmutableList.of(((parsing.ParseResult) o).value);
            case 4:
                // Returns only the simple class name of the wrapped delegate, so an ArrayList
                // delegate yields "ArrayList"; a null delegate throws NullPointerException at
                // getClass.
                return ((wrappers.DelegatingWrapper) o).getDelegate().getClass().getSimpleName();
            case 5:
                // Gives the same type list as kind 2 but reads the groups through getTrackGroups,
                // with no prepared check first.
                return com.google.common.collect.ImmutableList.copyOf(collections.ListTransforms.transform(
                        new MultiFunction(6), ((source.Period) o).getTrackGroups().groups));
            // Kinds 6 to 8 each pull a single field and return it boxed: the group type for kind
            // 6, which kinds 2 and 5 use as their per-group mapper, and the cue start time and
            // duration for kinds 7 and 8.
            case 6: {
                common.TrackGroupEntry group = (common.TrackGroupEntry) o;
                return group.type;
            }
            case 7: {
                subtitles.TimedCues cues = (subtitles.TimedCues) o;
                return cues.startTimeUs;
            }
            case 8: {
                subtitles.TimedCues cues = (subtitles.TimedCues) o;
                return cues.durationUs;
            }
            case 9: {
                selection.SelectionEntry entry = (selection.SelectionEntry) o;
                // Only checks the type through the cast and returns the same entry unchanged.
                return entry;
            }
            case 10:
                // Kinds 10 and 11 are inverses: 11 writes a cue with toBundle, and 10 reads such a
                // bundle back with fromBundle.
                return fromBundle((Bundle) o);
            case 11:
                return toBundle((SubtitleCue) o);
            default: {
                subtitles.TimedCues cues = (subtitles.TimedCues) o;
                long startTimeUs = cues.startTimeUs;
                // An unset start time sorts as zero.
                return startTimeUs == -9223372036854775807L ? 0L : startTimeUs;
            }
        }
    }

    @Override
    public crypto.CryptoKey parseKey(serialization.SerializedForm serialized) throws GeneralSecurityException {
        // All branches copy key bytes out with this one access token.
        access.KeyAccessToken keyAccess = access.KeyAccessToken.INSECURE;
        // Each case checks the type URL before its try block, so a mismatch reaches the caller as
        // IllegalArgumentException. A proto that fails to decode is rethrown as
        // GeneralSecurityException with a fixed message naming only the key type.
        switch (kind) {
            case 2: {
                serialization.ProtoKeyRecord record = (serialization.ProtoKeyRecord) serialized;
                if (!record.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
                    throw new IllegalArgumentException(
                            "Wrong type URL in call to AesGcmParameters.parseParameters");
                }
                try {
                    com.google.crypto.tink.proto.AesGcmKey keyProto = com.google.crypto.tink.proto.AesGcmKey.parseFrom(record.value,
                            ExtensionRegistryLite.getEmptyRegistry());
                    // Only version 0 is accepted, and a wrong version fails before the key size is
                    // examined.
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    builders.ParametersBuilder paramsBuilder =
                            new builders.ParametersBuilder((builders.AesGcmTag) null);
                    int size = keyProto.getKeyValue().size();
                    // Key size is the byte length of the key value. A 20-byte key throws
                    // InvalidAlgorithmParameterException, a GeneralSecurityException subtype that
                    // the catch below does not handle, so it reaches the caller unchanged.
                    if (size != 16 && size != 24 && size != 32) {
                        throw new InvalidAlgorithmParameterException(String.format(
                                "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                                Integer.valueOf(size)));
                    }
                    paramsBuilder.keySize = size;
                    // IV and tag lengths are not read from the key proto; every AES-GCM key parsed
                    // here gets these two fixed values.
                    paramsBuilder.ivSizeOrTagSize = 12;
                    paramsBuilder.tagSizeOrHashType = 16;
                    com.google.crypto.tink.proto.OutputPrefixType prefixKind = record.outputPrefixType;
                    int ordinal = prefixKind.ordinal();
                    aead.AesGcmVariant variant;
                    // This depends on the declaration order of OutputPrefixType: ordinal 1 maps to
                    // TINK, 2 and 4 both map to CRUNCHY, and 3 maps to NO_PREFIX. Ordinal 0 and
                    // any later constant are rejected. Reordering the enum silently changes the
                    // mapping. The error message reports getNumber(), not the ordinal.
                    if (ordinal == 1) {
                        variant = aead.AesGcmVariant.TINK;
                    } else if (ordinal == 2) {
                        variant = aead.AesGcmVariant.CRUNCHY;
                    } else if (ordinal == 3) {
                        variant = aead.AesGcmVariant.NO_PREFIX;
                    } else if (ordinal == 4) {
                        variant = aead.AesGcmVariant.CRUNCHY;
                    } else {
                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: "
                                + prefixKind.getNumber());
                    }
                    paramsBuilder.variant = variant;
                    aead.AesGcmParams params = paramsBuilder.buildAesGcm();
                    keys.KeyBuilder builder = new keys.KeyBuilder((Object) null);
                    builder.parameters = params;
                    // toByteArray hands SecretData a fresh array copied out of the protobuf
                    // ByteString, so the key bytes are detached from the parsed proto.
                    builder.keyBytes = secrets.SecretData.copyFrom(keyProto.getKeyValue().toByteArray(), keyAccess);
                    // The variant chosen above lives in params, while the record's idRequirement
                    // goes to the key builder; both must agree for the key to build.
                    builder.idRequirementOrVariant = record.idRequirement;
                    return builder.buildAesGcmKey();
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing AesGcmKey failed");
                }
            }
            case 6: {
                serialization.ProtoKeyRecord record = (serialization.ProtoKeyRecord) serialized;
                if (!record.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
                    throw new IllegalArgumentException(
                            "Wrong type URL in call to AesGcmSivParameters.parseParameters");
                }
                try {
                    com.google.crypto.tink.proto.AesGcmSivKey keyProto = com.google.crypto.tink.proto.AesGcmSivKey.parseFrom(record.value,
                            ExtensionRegistryLite.getEmptyRegistry());
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    siv.SivParametersBuilder paramsBuilder =
                            new siv.SivParametersBuilder((siv.GcmSivTag) null);
                    int size = keyProto.getKeyValue().size();
                    // AES-GCM-SIV accepts only 16 or 32 bytes, so a 24-byte key that passes the
                    // AES-GCM branch is rejected here.
                    if (size != 16 && size != 32) {
                        throw new InvalidAlgorithmParameterException(String.format(
                                "Invalid key size %d; only 16-byte and 32-byte AES keys are supported",
                                Integer.valueOf(size)));
                    }
                    // Unlike the AES-GCM branch, no IV or tag size is set; only the key size and
                    // the variant go into the SIV builder.
                    paramsBuilder.keySize = size;
                    com.google.crypto.tink.proto.OutputPrefixType prefixKind = record.outputPrefixType;
                    int ordinal = prefixKind.ordinal();
                    aead.AesGcmSivVariant variant;
                    // Uses the same ordinal mapping as the AES-GCM branch: 1 gives TINK, 2 and 4
                    // give CRUNCHY, 3 gives NO_PREFIX, and anything else is rejected.
                    if (ordinal == 1) {
                        variant = aead.AesGcmSivVariant.TINK;
                    } else if (ordinal == 2) {
                        variant = aead.AesGcmSivVariant.CRUNCHY;
                    } else if (ordinal == 3) {
                        variant = aead.AesGcmSivVariant.NO_PREFIX;
                    } else if (ordinal == 4) {
                        variant = aead.AesGcmSivVariant.CRUNCHY;
                    } else {
                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: "
                                + prefixKind.getNumber());
                    }
                    paramsBuilder.variant = variant;
                    aead.AesGcmSivParams params = paramsBuilder.buildAesGcmSiv();
                    keys.KeyBuilder builder = new keys.KeyBuilder((markers.GcmSivKeyTag) null);
                    builder.parameters = params;
                    builder.keyBytes = secrets.SecretData.copyFrom(keyProto.getKeyValue().toByteArray(), keyAccess);
                    builder.idRequirementOrVariant = record.idRequirement;
                    return builder.buildAesGcmSivKey();
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing AesGcmSivKey failed");
                }
            }
            case 10: {
                serialization.ProtoKeyRecord record = (serialization.ProtoKeyRecord) serialized;
                if (!record.typeUrl.equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                    throw new IllegalArgumentException(
                            "Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters");
                }
                try {
                    com.google.crypto.tink.proto.ChaCha20Poly1305Key keyProto = com.google.crypto.tink.proto.ChaCha20Poly1305Key.parseFrom(record.value,
                            ExtensionRegistryLite.getEmptyRegistry());
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    // No key size check or parameters builder appears here. The variant, the
                    // copied key bytes and idRequirement go straight to ChaChaPolyKey.create, so
                    // this branch itself enforces no key length.
                    com.google.crypto.tink.proto.OutputPrefixType prefixKind = record.outputPrefixType;
                    int ordinal = prefixKind.ordinal();
                    aead.ChaChaPolyVariant variant;
                    if (ordinal == 1) {
                        variant = aead.ChaChaPolyVariant.TINK;
                    } else if (ordinal == 2) {
                        variant = aead.ChaChaPolyVariant.CRUNCHY;
                    } else if (ordinal == 3) {
                        variant = aead.ChaChaPolyVariant.NO_PREFIX;
                    } else if (ordinal == 4) {
                        variant = aead.ChaChaPolyVariant.CRUNCHY;
                    } else {
                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: "
                                + prefixKind.getNumber());
                    }
                    return aead.ChaChaPolyKey.create(variant,
                            secrets.SecretData.copyFrom(keyProto.getKeyValue().toByteArray(), keyAccess),
                            record.idRequirement);
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing ChaCha20Poly1305Key failed");
                }
            }
            case 14: {
                serialization.ProtoKeyRecord record = (serialization.ProtoKeyRecord) serialized;
                if (!record.typeUrl.equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                    throw new IllegalArgumentException(
                            "Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
                }
                try {
                    XChaCha20Poly1305Key keyProto = XChaCha20Poly1305Key.parseFrom(record.value,
                            ExtensionRegistryLite.getEmptyRegistry());
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    // Mirrors the ChaCha20-Poly1305 branch and differs only in the proto type, the
                    // variant enum and the factory it calls.
                    com.google.crypto.tink.proto.OutputPrefixType prefixKind = record.outputPrefixType;
                    int ordinal = prefixKind.ordinal();
                    aead.XChaChaPolyVariant variant;
                    if (ordinal == 1) {
                        variant = aead.XChaChaPolyVariant.TINK;
                    } else if (ordinal == 2) {
                        variant = aead.XChaChaPolyVariant.CRUNCHY;
                    } else if (ordinal == 3) {
                        variant = aead.XChaChaPolyVariant.NO_PREFIX;
                    } else if (ordinal == 4) {
                        variant = aead.XChaChaPolyVariant.CRUNCHY;
                    } else {
                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: "
                                + prefixKind.getNumber());
                    }
                    return aead.XChaChaPolyKey.create(variant,
                            secrets.SecretData.copyFrom(keyProto.getKeyValue().toByteArray(), keyAccess),
                            record.idRequirement);
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
                }
            }
            case 18: {
                serialization.ProtoKeyRecord record = (serialization.ProtoKeyRecord) serialized;
                if (!record.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
                    throw new IllegalArgumentException(
                            "Wrong type URL in call to AesSivParameters.parseParameters");
                }
                try {
                    com.google.crypto.tink.proto.AesSivKey keyProto = com.google.crypto.tink.proto.AesSivKey.parseFrom(record.value,
                            ExtensionRegistryLite.getEmptyRegistry());
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    siv.SivParametersBuilder paramsBuilder =
                            new siv.SivParametersBuilder((siv.AesSivTag) null);
                    int size = keyProto.getKeyValue().size();
                    // AES-SIV sizes are 32, 48 or 64 bytes, twice the AES-GCM sizes of 16, 24 or
                    // 32, so a 24-byte key fails here.
                    if (size != 32 && size != 48 && size != 64) {
                        throw new InvalidAlgorithmParameterException(String.format(
                                "Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported",
                                Integer.valueOf(size)));
                    }
                    paramsBuilder.keySize = size;
                    com.google.crypto.tink.proto.OutputPrefixType prefixKind = record.outputPrefixType;
                    // The prefix type is looked up in a map rather than by ordinal, so the
                    // accepted set is whatever VARIANTS holds. containsKey is checked first
                    // because get would return null for a missing key.
                    Map variants = daead.AesSivSerializers.VARIANTS;
                    if (!variants.containsKey(prefixKind)) {
                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: "
                                + prefixKind.getNumber());
                    }
                    paramsBuilder.variant = variants.get(prefixKind);
                    daead.AesSivParams params = paramsBuilder.buildAesSiv();
                    keys.KeyBuilder builder = new keys.KeyBuilder((keys.AesSivKeyTag) null);
                    builder.parameters = params;
                    builder.keyBytes = secrets.SecretData.copyFrom(keyProto.getKeyValue().toByteArray(), keyAccess);
                    builder.idRequirementOrVariant = record.idRequirement;
                    return builder.buildAesSivKey();
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing AesSivKey failed");
                }
            }
            case 23: {
                serialization.ProtoKeyRecord record = (serialization.ProtoKeyRecord) serialized;
                if (!record.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                    throw new IllegalArgumentException(
                            "Wrong type URL in call to AesCmacParameters.parseParameters");
                }
                try {
                    com.google.crypto.tink.proto.AesCmacKey keyProto = com.google.crypto.tink.proto.AesCmacKey.parseFrom(record.value,
                            ExtensionRegistryLite.getEmptyRegistry());
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    // Key size and tag size go to the builder with no local checks. Any
                    // IllegalArgumentException that these setters or toVariant raise inside the
                    // try becomes a GeneralSecurityException, while the earlier type URL check
                    // stays an IllegalArgumentException.
                    keys.KeyBuilder paramsBuilder = new keys.KeyBuilder((keys.CmacParamsTag) null);
                    paramsBuilder.setKeySizeBytes(keyProto.getKeyValue().size());
                    paramsBuilder.setTagSizeBytes(keyProto.getParams().getTagSize());
                    // On the parameters builder this field holds the prefix variant, while on the
                    // key builder below the same field name holds the record's idRequirement.
                    paramsBuilder.idRequirementOrVariant = mac.AesCmacSerializers.toVariant(record.outputPrefixType);
                    mac.AesCmacParams params = paramsBuilder.buildAesCmacParams();
                    keys.KeyBuilder builder = new keys.KeyBuilder((keys.CmacKeyTag) null);
                    builder.parameters = params;
                    builder.keyBytes = secrets.SecretData.copyFrom(keyProto.getKeyValue().toByteArray(), keyAccess);
                    builder.idRequirementOrVariant = record.idRequirement;
                    return builder.buildAesCmacKey();
                } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                    throw new GeneralSecurityException("Parsing AesCmacKey failed");
                }
            }
            default:
                // Every kind not listed above, including kinds such as 1 or 3, is parsed as HMAC,
                // so a wrong kind shows up as a type URL mismatch from parseHmacKey.
                return parseHmacKey((serialization.ProtoKeyRecord) serialized, keyAccess);
        }
    }

    /**
     * Parses an HMAC key record in this order: type URL check, version 0 check, then parameters
     * from key length, tag size, hash type and prefix variant, then the key from the copied bytes
     * and idRequirement. The URL mismatch is thrown before the try, so it stays an
     * IllegalArgumentException, while an IllegalArgumentException raised inside the try becomes a
     * GeneralSecurityException.
     */
    private crypto.CryptoKey parseHmacKey(serialization.ProtoKeyRecord record, access.KeyAccessToken keyAccess)
            throws GeneralSecurityException {
        if (!record.typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
            throw new IllegalArgumentException(
                    "Wrong type URL in call to HmacProtoSerialization.parseKey");
        }
        try {
            com.google.crypto.tink.proto.HmacKey keyProto = com.google.crypto.tink.proto.HmacKey.parseFrom(record.value,
                    ExtensionRegistryLite.getEmptyRegistry());
            if (keyProto.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            builders.ParametersBuilder paramsBuilder = new builders.ParametersBuilder((builders.HmacTag) null);
            paramsBuilder.keySize = keyProto.getKeyValue().size();
            // Here ivSizeOrTagSize holds the tag size and tagSizeOrHashType holds the hash type,
            // the second meaning of each shared field; in the AES-GCM branch the same fields hold
            // 12 and 16.
            paramsBuilder.ivSizeOrTagSize = keyProto.getParams().getTagSize();
            paramsBuilder.tagSizeOrHashType = mac.HmacSerializers.toHashType(keyProto.getParams().getHash());
            paramsBuilder.variant = mac.HmacSerializers.toVariant(record.outputPrefixType);
            mac.HmacParams params = paramsBuilder.buildHmac();
            keys.KeyBuilder builder = new keys.KeyBuilder((keys.HmacKeyTag) null);
            builder.parameters = params;
            builder.keyBytes = secrets.SecretData.copyFrom(keyProto.getKeyValue().toByteArray(), keyAccess);
            builder.idRequirementOrVariant = record.idRequirement;
            return builder.buildHmacKey();
        } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
            throw new GeneralSecurityException("Parsing HmacKey failed");
        }
    }

    @Override
    public String getTargetSdk(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override
    public void invoke(Object o) {
        player.EventState context = (player.EventState) o;
        if (kind == 1) {
            context.sawValueOne = true;
        }
        context.lastValue = kind;
    }

    /** Rebuilds a cue from the bundle written by {@link #toBundle}. */
    private static SubtitleCue fromBundle(Bundle bundle) {
        // Text is optional; when it is absent the span list is never read, and the cue can carry
        // just a bitmap.
        CharSequence text = bundle.getCharSequence(SubtitleCue.FIELD_TEXT);
        if (text != null) {
            // Custom spans are restored by type code: 1 for ruby, 2 for emphasis and 3 for
            // vertical, the same codes toBundle writes.
            ArrayList<Bundle> spanBundles = bundle.getParcelableArrayList(SubtitleCue.FIELD_CUSTOM_SPANS);
            if (spanBundles != null) {
                // Spans are set on spannedText, and text points at it so the rebuilt cue carries
                // them; with no span list, text stays exactly as read.
                SpannableString spannedText = SpannableString.valueOf(text);
                text = spannedText;
                for (Bundle spanBundle : spanBundles) {
                    int start = spanBundle.getInt(SpanBundler.FIELD_START);
                    int end = spanBundle.getInt(SpanBundler.FIELD_END);
                    int flags = spanBundle.getInt(SpanBundler.FIELD_FLAGS);
                    // A missing type reads as -1 and, like any unknown code, reaches the default
                    // branch, whose continue skips setSpan for that entry.
                    int spanType = spanBundle.getInt(SpanBundler.FIELD_TYPE, -1);
                    Bundle additionalSpanData = spanBundle.getBundle(SpanBundler.FIELD_BUNDLE);
                    Object span;
                    switch (spanType) {
                        case 1:
                            // Ruby and emphasis spans need their extra data. requireNonNull throws a
                            // NullPointerException at this point if the bundle lacks it.
                            Objects.requireNonNull(additionalSpanData);
                            //noinspection ConstantConditions
                            span = new RubyTextSpan(Objects.requireNonNull(
                                    additionalSpanData.getString(RubyTextSpan.FIELD_TEXT)),
                                    additionalSpanData.getInt(RubyTextSpan.FIELD_POSITION));
                            break;
                        case 2:
                            Objects.requireNonNull(additionalSpanData);
                            //noinspection ConstantConditions
                            span = new EmphasisSpan(
                                    additionalSpanData.getInt(EmphasisSpan.FIELD_MARK_SHAPE),
                                    additionalSpanData.getInt(EmphasisSpan.FIELD_MARK_FILL),
                                    additionalSpanData.getInt(EmphasisSpan.FIELD_POSITION));
                            break;
                        case 3:
                            span = new VerticalTextSpan();
                            break;
                        default:
                            continue;
                    }
                    // start, end and flags are applied unchanged; SpannableString.setSpan throws
                    // if the range falls outside the text.
                    spannedText.setSpan(span, start, end, flags);
                }
            }
        }
        // An absent alignment key makes getSerializable return null, so the cue gets no alignment
        // for that field.
        Alignment textAlignment =
                (Alignment) bundle.getSerializable(SubtitleCue.FIELD_TEXT_ALIGNMENT);
        Alignment multiRowAlignment =
                (Alignment) bundle.getSerializable(SubtitleCue.FIELD_MULTI_ROW_ALIGNMENT);
        // A parcelled Bitmap takes precedence, and the PNG byte field that toBundle writes is the
        // fallback; bytes that BitmapFactory cannot decode give a null bitmap.
        Bitmap bitmap = bundle.getParcelable(SubtitleCue.FIELD_BITMAP_PARCELABLE);
        if (bitmap == null) {
            byte[] byteArray = bundle.getByteArray(SubtitleCue.FIELD_BITMAP_BYTES);
            bitmap = (byteArray != null) ? BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length) : null;
        }
        float line;
        int lineType;
        // Line and line type are read as a pair: if either key is missing, both take the unset
        // values, so a lone line of 0.5 without a type is dropped.
        if (bundle.containsKey(SubtitleCue.FIELD_LINE) && bundle.containsKey(SubtitleCue.FIELD_LINE_TYPE)) {
            line = bundle.getFloat(SubtitleCue.FIELD_LINE);
            lineType = bundle.getInt(SubtitleCue.FIELD_LINE_TYPE);
        } else {
            // -Float.MAX_VALUE for floats and Integer.MIN_VALUE for ints are the unset values for
            // most optional fields below; window color and shear use their own defaults instead.
            line = -Float.MAX_VALUE;
            lineType = Integer.MIN_VALUE;
        }
        // Anchor and position keys are read one by one, and each falls back to its unset value on
        // its own, without regard to the others.
        int lineAnchor = bundle.containsKey(SubtitleCue.FIELD_LINE_ANCHOR)
                ? bundle.getInt(SubtitleCue.FIELD_LINE_ANCHOR)
                : Integer.MIN_VALUE;
        float position = bundle.containsKey(SubtitleCue.FIELD_POSITION)
                ? bundle.getFloat(SubtitleCue.FIELD_POSITION)
                : -Float.MAX_VALUE;
        int positionAnchor = bundle.containsKey(SubtitleCue.FIELD_POSITION_ANCHOR)
                ? bundle.getInt(SubtitleCue.FIELD_POSITION_ANCHOR)
                : Integer.MIN_VALUE;
        float textSize;
        int textSizeType;
        // Text size and its type also come as a pair and fall back together, the same way as line.
        if (bundle.containsKey(SubtitleCue.FIELD_TEXT_SIZE) && bundle.containsKey(SubtitleCue.FIELD_TEXT_SIZE_TYPE)) {
            textSize = bundle.getFloat(SubtitleCue.FIELD_TEXT_SIZE);
            textSizeType = bundle.getInt(SubtitleCue.FIELD_TEXT_SIZE_TYPE);
        } else {
            textSize = -Float.MAX_VALUE;
            textSizeType = Integer.MIN_VALUE;
        }
        // width is read from the size key; toBundle fills that key from cue.size.
        float width = bundle.containsKey(SubtitleCue.FIELD_SIZE)
                ? bundle.getFloat(SubtitleCue.FIELD_SIZE)
                : -Float.MAX_VALUE;
        float bitmapHeight = bundle.containsKey(SubtitleCue.FIELD_BITMAP_HEIGHT)
                ? bundle.getFloat(SubtitleCue.FIELD_BITMAP_HEIGHT)
                : -Float.MAX_VALUE;
        int windowColor;
        boolean windowColorSetBoolean;
        if (bundle.containsKey(SubtitleCue.FIELD_WINDOW_COLOR)) {
            windowColor = bundle.getInt(SubtitleCue.FIELD_WINDOW_COLOR);
            windowColorSetBoolean = true;
        } else {
            // The default is opaque black.
            windowColor = Color.BLACK;
            windowColorSetBoolean = false;
        }
        // windowColorSet is true only when the flag is true and the color key is present. A bundle
        // with the flag but no color yields false with black, and one with a color but no flag
        // yields false while keeping that color.
        boolean windowColorSet =
                !bundle.getBoolean(SubtitleCue.FIELD_WINDOW_COLOR_SET, false) ? false : windowColorSetBoolean;
        int verticalType = bundle.containsKey(SubtitleCue.FIELD_VERTICAL_TYPE)
                ? bundle.getInt(SubtitleCue.FIELD_VERTICAL_TYPE)
                : Integer.MIN_VALUE;
        // Shear defaults to 0 rather than to an unset value like the other floats.
        float shearDegrees = bundle.containsKey(SubtitleCue.FIELD_SHEAR_DEGREES)
                ? bundle.getFloat(SubtitleCue.FIELD_SHEAR_DEGREES)
                : 0;
        // Arguments follow the SubtitleCue constructor order, where textSizeType comes before
        // textSize and width fills the size slot.
        return new SubtitleCue(text, textAlignment, multiRowAlignment, bitmap, line,
                lineType, lineAnchor, position, positionAnchor, textSizeType,
                textSize, width, bitmapHeight, windowColorSet,
                windowColor, verticalType, shearDegrees);
    }

    /** Writes a cue, its custom spans and its bitmap (as PNG bytes) into a bundle. */
    private static Bundle toBundle(SubtitleCue cue) {
        // Every numeric and alignment field is written even when unset, so a bundle from here
        // always has those keys, and fromBundle's missing-key defaults do not apply to it.
        Bundle bundle = new Bundle();
        CharSequence text = cue.text;
        if (text != null) {
            bundle.putCharSequence(SubtitleCue.FIELD_TEXT, text);
            // Only Spanned text can hold spans; plain text is stored as it is, and no span list is
            // written for it.
            if (text instanceof Spanned) {
                Spanned cueText = (Spanned) text;
                ArrayList<Bundle> spanBundles = new ArrayList<>();
                // Spans are gathered one class at a time over the full text range, so the list
                // holds all ruby spans, then all emphasis spans, then vertical ones, not in text
                // order. Each entry is tagged with the type code that fromBundle switches on.
                for (RubyTextSpan span : cueText.getSpans(0, cueText.length(), RubyTextSpan.class)) {
                    Bundle spanData = new Bundle();
                    spanData.putString(RubyTextSpan.FIELD_TEXT, span.rubyText);
                    spanData.putInt(RubyTextSpan.FIELD_POSITION, span.position);
                    spanBundles.add(SpanBundler.bundleSpan(
                            cueText, span, 1, spanData));
                }
                for (EmphasisSpan span : cueText.getSpans(0, cueText.length(), EmphasisSpan.class)) {
                    Bundle spanData = new Bundle();
                    spanData.putInt(EmphasisSpan.FIELD_MARK_SHAPE, span.markShape);
                    spanData.putInt(EmphasisSpan.FIELD_MARK_FILL, span.markFill);
                    spanData.putInt(EmphasisSpan.FIELD_POSITION, span.position);
                    spanBundles.add(SpanBundler.bundleSpan(
                            cueText, span, 2, spanData));
                }
                for (VerticalTextSpan span : cueText.getSpans(0, cueText.length(), VerticalTextSpan.class)) {
                    // Vertical spans carry no extra data, so null is passed, and fromBundle's case
                    // 3 never reads it.
                    spanBundles.add(SpanBundler.bundleSpan(
                            cueText, span, 3, /* additionalSpanData= */ null));
                }
                // The list is left out when it is empty, which makes fromBundle keep the text
                // without rebuilding any spans.
                if (!spanBundles.isEmpty()) {
                    bundle.putParcelableArrayList(SubtitleCue.FIELD_CUSTOM_SPANS, spanBundles);
                }
            }
        }
        // Alignments are written as Serializable values, possibly null, and fromBundle casts them
        // back after getSerializable.
        bundle.putSerializable(SubtitleCue.FIELD_TEXT_ALIGNMENT, cue.textAlignment);
        bundle.putSerializable(SubtitleCue.FIELD_MULTI_ROW_ALIGNMENT, cue.multiRowAlignment);
        bundle.putFloat(SubtitleCue.FIELD_LINE, cue.line);
        bundle.putInt(SubtitleCue.FIELD_LINE_TYPE, cue.lineType);
        bundle.putInt(SubtitleCue.FIELD_LINE_ANCHOR, cue.lineAnchor);
        bundle.putFloat(SubtitleCue.FIELD_POSITION, cue.position);
        bundle.putInt(SubtitleCue.FIELD_POSITION_ANCHOR, cue.positionAnchor);
        bundle.putInt(SubtitleCue.FIELD_TEXT_SIZE_TYPE, cue.textSizeType);
        bundle.putFloat(SubtitleCue.FIELD_TEXT_SIZE, cue.textSize);
        bundle.putFloat(SubtitleCue.FIELD_SIZE, cue.size);
        bundle.putFloat(SubtitleCue.FIELD_BITMAP_HEIGHT, cue.bitmapHeight);
        bundle.putBoolean(SubtitleCue.FIELD_WINDOW_COLOR_SET, cue.windowColorSet);
        bundle.putInt(SubtitleCue.FIELD_WINDOW_COLOR, cue.windowColor);
        bundle.putInt(SubtitleCue.FIELD_VERTICAL_TYPE, cue.verticalType);
        bundle.putFloat(SubtitleCue.FIELD_SHEAR_DEGREES, cue.shearDegrees);
        Bitmap cueBitmap = cue.bitmap;
        if (cueBitmap != null) {
            // The bitmap is stored as PNG bytes rather than parcelled; PNG is lossless, so
            // compress ignores the quality argument of 0.
            ByteArrayOutputStream bmpBytes = new ByteArrayOutputStream();
            // compress returns false when it fails to write, and that result passes through
            // checkState before any bytes are stored.
            checks.StateChecks.checkState(cueBitmap.compress(Bitmap.CompressFormat.PNG, 0, bmpBytes));
            bundle.putByteArray(SubtitleCue.FIELD_BITMAP_BYTES, bmpBytes.toByteArray());
        }
        return bundle;
    }
}
