// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.collection.iterate;

import com.calnolio.base.collection.JdkCollectionBridge;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * Iterable of objects.
 */
public interface ObjectIterable<T> extends Iterable<T>
{
    @Override
    ObjectIterator<T> iterator();

    /**
     * Maps each element, leaving out those that map to {@code null}. The result is a copy.
     */
    default <R> ObjectIterable<R> mapOrSkip(Function<? super T, ? extends R> function)
    {
        var result = new ArrayList<R>();
        for (T element : this)
        {
            R mapped = function.apply(element);
            if (mapped != null)
                result.add(mapped);
        }
        return JdkCollectionBridge.asYdkObjectIterable(result);
    }
}
