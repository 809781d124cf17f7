// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.collection.list;

import com.calnolio.base.collection.JdkCollectionBridge;
import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.iterate.ObjectIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable list.
 */
public final class IList<T> implements ObjectIterable<T>
{
    private final List<T> elements = new ArrayList<>();

    private IList()
    {
    }

    /**
     * @return New list holding a copy of the elements.
     */
    public static <T> IList<T> ofAll(Iterable<? extends T> elements)
    {
        var list = new IList<T>();
        elements.forEach(list.elements::add);
        return list;
    }

    @Override
    public ObjectIterator<T> iterator()
    {
        return JdkCollectionBridge.asYdkObjectIterable(elements).iterator();
    }
}
