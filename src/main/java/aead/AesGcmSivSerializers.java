/*
 * Registers the AES-GCM-SIV parser: a MultiFunction of kind 6, which KeyParsingTest pairs with
 * AesGcmSivKey.
 */
package aead;

import app.tink.bridge.MultiFunction;

import serialization.SerializerEntry;

/** The serializer of AES-GCM-SIV keys. */
public final class AesGcmSivSerializers {

    public static final SerializerEntry SERIALIZER = new SerializerEntry(new MultiFunction(6));
}
