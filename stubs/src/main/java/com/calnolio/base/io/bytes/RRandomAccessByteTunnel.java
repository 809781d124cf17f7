// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.io.bytes;

import java.io.IOException;

/**
 * Readable tunnel with a size and a movable position.
 */
public interface RRandomAccessByteTunnel extends RByteTunnel
{
    long size() throws IOException;

    long position() throws IOException;

    RRandomAccessByteTunnel position(long newPosition) throws IOException;

    /**
     * Writes count bytes from the position to the target, leaving the position of this tunnel as it is.
     */
    void transfer(long position, long count, WByteTunnel target) throws IOException;

    @Override
    default boolean available() throws IOException
    {
        return position() < size();
    }

    @Override
    default void transferRemaining(WByteTunnel target) throws IOException
    {
        long position = position(), size = size();
        transfer(position, size - position, target);
        position(size);
    }
}
