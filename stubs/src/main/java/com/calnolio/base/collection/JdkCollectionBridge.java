// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.collection;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.iterate.ObjectIterator;
import com.calnolio.base.collection.set.RSet;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Converters between the collections of this library and {@code java.util}. Purely static.
 */
public final class JdkCollectionBridge
{
    private JdkCollectionBridge()
    {
    }

    /**
     * View of a JDK iterable; its iterators do not remove.
     */
    public static <T> ObjectIterable<T> asYdkObjectIterable(Iterable<T> iterable)
    {
        return () -> {
            var iterator = iterable.iterator();
            return new ObjectIterator<T>()
            {
                @Override
                public boolean hasNext()
                {
                    return iterator.hasNext();
                }

                @Override
                public T next()
                {
                    return iterator.next();
                }
            };
        };
    }

    /**
     * @return New JDK set holding the elements of the set.
     */
    public static <T> Set<T> asJdkSet(RSet<T> set)
    {
        var result = new LinkedHashSet<T>();
        set.forEach(result::add);
        return result;
    }
}
