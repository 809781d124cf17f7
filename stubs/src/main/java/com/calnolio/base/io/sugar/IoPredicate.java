// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.io.sugar;

import java.io.IOException;

/**
 * Predicate that may throw an {@link IOException}.
 */
@FunctionalInterface
public interface IoPredicate<T>
{
    boolean test(T value) throws IOException;
}
