// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.io.sugar;

import java.io.IOException;

/**
 * Elements read from a source that must be closed after use. Filtered and mapped views close the source too.
 */
public interface IoIterable<T> extends AutoCloseable
{
    void forEach(IoConsumer<? super T> action) throws IOException;

    @Override
    void close() throws IOException;

    default IoIterable<T> filter(IoPredicate<? super T> predicate)
    {
        return view(action -> forEach(element -> {
            if (predicate.test(element))
                action.accept(element);
        }));
    }

    default <R> IoIterable<R> map(IoFunction<? super T, ? extends R> function)
    {
        return view(action -> forEach(element -> action.accept(function.apply(element))));
    }

    // A view whose iteration is given and that closes this iterable.
    private <R> IoIterable<R> view(IoConsumer<IoConsumer<? super R>> iteration)
    {
        var source = this;
        return new IoIterable<>()
        {
            @Override
            public void forEach(IoConsumer<? super R> action) throws IOException
            {
                iteration.accept(action);
            }

            @Override
            public void close() throws IOException
            {
                source.close();
            }
        };
    }
}
