// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.io.bytes;

import com.calnolio.base.io.Tunnel;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Tunnel that bytes are written to.
 */
public interface WByteTunnel extends Tunnel
{
    /**
     * Writes all remaining bytes of the buffer.
     *
     * @return This tunnel.
     */
    WByteTunnel write(ByteBuffer buffer) throws IOException;
}
