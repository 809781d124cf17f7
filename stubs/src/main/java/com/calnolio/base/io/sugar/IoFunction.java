// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.io.sugar;

import java.io.IOException;

/**
 * Function that may throw an {@link IOException}.
 */
@FunctionalInterface
public interface IoFunction<A, R>
{
    R apply(A argument) throws IOException;
}
