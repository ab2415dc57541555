/*
 * Registers the XChaCha20-Poly1305 parser: a MultiFunction of kind 14, which KeyParsingTest pairs
 * with XChaCha20Poly1305Key.
 */
package aead;

import app.tink.bridge.MultiFunction;

import serialization.SerializerEntry;

/** The serializer of XChaCha20-Poly1305 keys. */
public final class XChaChaPolySerializers {

    public static final SerializerEntry SERIALIZER = new SerializerEntry(new MultiFunction(14));
}
