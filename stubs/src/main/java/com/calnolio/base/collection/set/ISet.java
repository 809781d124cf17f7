// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.collection.set;

import com.calnolio.base.collection.JdkCollectionBridge;
import com.calnolio.base.collection.iterate.ObjectIterator;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Immutable set.
 */
public final class ISet<T> implements RSet<T>
{
    private final Set<T> elements = new LinkedHashSet<>();

    private ISet()
    {
    }

    /**
     * @return New set holding a copy of the elements.
     */
    public static <T> ISet<T> ofAll(Iterable<? extends T> elements)
    {
        var set = new ISet<T>();
        elements.forEach(set.elements::add);
        return set;
    }

    @Override
    public ObjectIterator<T> iterator()
    {
        return JdkCollectionBridge.asYdkObjectIterable(elements).iterator();
    }
}
