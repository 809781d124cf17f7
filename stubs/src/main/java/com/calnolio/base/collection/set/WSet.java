// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.collection.set;

import com.calnolio.base.collection.JdkCollectionBridge;
import com.calnolio.base.collection.iterate.ObjectIterator;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Writable set.
 */
public final class WSet<T> implements RSet<T>
{
    private final Set<T> elements = new LinkedHashSet<>();

    private WSet()
    {
    }

    public static <T> WSet<T> of()
    {
        return new WSet<>();
    }

    /**
     * Adds the element.
     *
     * @return The element.
     */
    public T injectReturningElement(T element)
    {
        elements.add(element);
        return element;
    }

    public void extract(T element)
    {
        elements.remove(element);
    }

    public boolean isEmpty()
    {
        return elements.isEmpty();
    }

    @Override
    public ObjectIterator<T> iterator()
    {
        return JdkCollectionBridge.asYdkObjectIterable(elements).iterator();
    }
}
