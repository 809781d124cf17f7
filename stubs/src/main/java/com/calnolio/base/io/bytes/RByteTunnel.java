// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.io.bytes;

import com.calnolio.base.io.RTunnel;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Tunnel that bytes are read from.
 */
public interface RByteTunnel extends RTunnel
{
    /**
     * Reads bytes into the buffer, from its position up to its limit at most.
     *
     * @return The buffer.
     */
    ByteBuffer read(ByteBuffer buffer) throws IOException;

    /**
     * @return {@code true} while there are bytes left to read.
     */
    boolean available() throws IOException;

    /**
     * Writes all bytes left to read to the target.
     */
    default void transferRemaining(WByteTunnel target) throws IOException
    {
        var buffer = ByteBuffer.allocate(16 * 1024);
        while (available())
        {
            read(buffer.clear()).flip();
            target.write(buffer);
        }
    }
}
