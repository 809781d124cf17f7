// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.io.bytes;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Random-access tunnel that is also written to.
 */
public interface WRandomAccessByteTunnel extends RRandomAccessByteTunnel, WByteTunnel
{
    @Override
    WRandomAccessByteTunnel write(ByteBuffer buffer) throws IOException;

    @Override
    WRandomAccessByteTunnel position(long newPosition) throws IOException;
}
