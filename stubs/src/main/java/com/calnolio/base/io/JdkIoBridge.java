// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.io;

import com.calnolio.base.io.bytes.RByteTunnel;
import com.calnolio.base.io.bytes.WByteTunnel;
import com.calnolio.base.io.sugar.IoConsumer;
import com.calnolio.base.io.sugar.IoIterable;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.util.stream.Stream;

/**
 * Converters between the I/O types of this library and those of the JDK. Purely static.
 */
public final class JdkIoBridge
{
    private JdkIoBridge()
    {
    }

    /**
     * Closing the iterable closes the stream. An {@link UncheckedIOException} of the stream is thrown as its cause.
     */
    public static <T> IoIterable<T> asYdkIoIterable(Stream<T> stream)
    {
        return new IoIterable<>()
        {
            @Override
            public void forEach(IoConsumer<? super T> action) throws IOException
            {
                try
                {
                    for (var iterator = stream.iterator(); iterator.hasNext(); )
                        action.accept(iterator.next());
                }
                catch (UncheckedIOException e)
                {
                    throw e.getCause();
                }
            }

            @Override
            public void close()
            {
                stream.close();
            }
        };
    }

    public static WritableByteChannel asJdkWritableByteChannel(WByteTunnel tunnel)
    {
        return new WritableByteChannel()
        {
            @Override
            public int write(ByteBuffer source) throws IOException
            {
                int count = source.remaining();
                tunnel.write(source);
                return count - source.remaining();
            }

            @Override
            public boolean isOpen()
            {
                return tunnel.isOpen();
            }

            @Override
            public void close() throws IOException
            {
                tunnel.close();
            }
        };
    }

    /**
     * Closing the tunnel closes the stream.
     */
    public static RByteTunnel asYdkRByteTunnel(InputStream stream, String debugInfo)
    {
        // available() reads one byte ahead and pushes it back.
        var pushback = new PushbackInputStream(stream);
        var channel = Channels.newChannel(pushback);
        return new RByteTunnel()
        {
            @Override
            public ByteBuffer read(ByteBuffer buffer) throws IOException
            {
                channel.read(buffer);
                return buffer;
            }

            @Override
            public boolean available() throws IOException
            {
                int next = pushback.read();
                if (next == -1)
                    return false;
                pushback.unread(next);
                return true;
            }

            @Override
            public String debugInfo()
            {
                return debugInfo;
            }

            @Override
            public boolean isOpen()
            {
                return channel.isOpen();
            }

            @Override
            public void close() throws IOException
            {
                channel.close();
            }
        };
    }
}
