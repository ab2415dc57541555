/*
 * Wraps Guava's Lists.transform, so a Mapper, being a Guava Function, runs lazily on every element
 * read rather than once.
 */
package collections;

import com.google.common.collect.Lists;

import functional.Mapper;

import java.util.List;

/** Views of lists through a mapper. */
public final class ListTransforms {

    /** Returns {@code list} seen through {@code mapper}; the view follows later changes. */
    public static List<Object> transform(Mapper mapper, List<?> list) {
        return Lists.transform(list, mapper);
    }
}
