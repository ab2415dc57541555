package functional;

import com.google.common.base.Function;

/** A mapping callback that Guava's list views and orderings accept as it is. */
public interface Mapper extends Function<Object, Object> {
}
