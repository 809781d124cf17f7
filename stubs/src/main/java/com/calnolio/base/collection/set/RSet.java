// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.collection.set;

import com.calnolio.base.collection.iterate.ObjectIterable;

/**
 * Readable set.
 */
public interface RSet<T> extends ObjectIterable<T>
{
}
