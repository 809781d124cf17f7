// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.io.sugar;

import java.io.IOException;

/**
 * Consumer that may throw an {@link IOException}.
 */
@FunctionalInterface
public interface IoConsumer<T>
{
    void accept(T value) throws IOException;
}
