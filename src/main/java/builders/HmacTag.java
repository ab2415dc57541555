package builders;

/** Only picks a builder's constructor. */
public interface HmacTag {
}
