/*
 * Pairs one key type with the KeyParseFunction that the tests call through parser.
 */
package serialization;

/** The registered serializer of one key type. */
public final class SerializerEntry {

    public final KeyParseFunction parser;

    public SerializerEntry(KeyParseFunction parser) {
        this.parser = parser;
    }
}
