/*
 * Registers the ChaCha20-Poly1305 parser: a MultiFunction of kind 10, which KeyParsingTest pairs
 * with ChaCha20Poly1305Key.
 */
package aead;

import app.tink.bridge.MultiFunction;

import serialization.SerializerEntry;

/** The serializer of ChaCha20-Poly1305 keys. */
public final class ChaChaPolySerializers {

    public static final SerializerEntry SERIALIZER = new SerializerEntry(new MultiFunction(10));
}
