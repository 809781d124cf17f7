// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.collection.iterate;

import java.util.Iterator;

/**
 * Iterator of an {@link ObjectIterable}.
 */
public interface ObjectIterator<T> extends Iterator<T>
{
}
