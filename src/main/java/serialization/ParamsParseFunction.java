package serialization;

/** Parses key parameters from their serialized form. */
public interface ParamsParseFunction {
}
