package serialization;

/** A key or its parameters in serialized form. */
public interface SerializedForm {
}
