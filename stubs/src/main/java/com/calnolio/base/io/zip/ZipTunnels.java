// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.io.zip;

import com.calnolio.base.io.JdkIoBridge;
import com.calnolio.base.io.bytes.RByteTunnel;
import com.calnolio.base.io.bytes.WByteTunnel;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

/**
 * Factory for tunnels that write and read zip archives. Purely static.
 */
public final class ZipTunnels
{
    private ZipTunnels()
    {
    }

    /**
     * @param target Takes the archive; closed when the returned tunnel is closed.
     */
    public static WZipTunnel write(WByteTunnel target)
    {
        return new WZipTunnel(new BufferedOutputStream(Channels.newOutputStream(JdkIoBridge.asJdkWritableByteChannel(target))));
    }

    /**
     * @param source Gives the archive; closed when the returned tunnel is closed or has no more entries.
     */
    public static RZipTunnel read(RByteTunnel source)
    {
        return new RZipTunnel(Channels.newInputStream(new ReadableByteChannel()
        {
            @Override
            public int read(ByteBuffer buffer) throws IOException
            {
                if (!source.available())
                    return -1;
                int start = buffer.position();
                return source.read(buffer).position() - start;
            }

            @Override
            public boolean isOpen()
            {
                return source.isOpen();
            }

            @Override
            public void close() throws IOException
            {
                source.close();
            }
        }));
    }
}
