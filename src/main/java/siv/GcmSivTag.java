package siv;

/** Only picks a builder's constructor. */
public interface GcmSivTag {
}
