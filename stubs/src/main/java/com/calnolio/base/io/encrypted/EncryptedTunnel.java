// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.io.encrypted;

import com.calnolio.base.crypto.CryptoFactory;
import com.calnolio.base.io.bytes.RRandomAccessByteTunnel;
import com.calnolio.base.io.bytes.WByteTunnel;
import com.calnolio.base.io.bytes.WRandomAccessByteTunnel;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.NonWritableChannelException;
import java.security.GeneralSecurityException;
import java.util.function.LongFunction;

/**
 * Plain bytes over an inner tunnel of ciphertext.
 */
final class EncryptedTunnel implements WRandomAccessByteTunnel
{
    private final LongFunction<CryptoFactory> factories;
    private final RRandomAccessByteTunnel inner;

    EncryptedTunnel(LongFunction<CryptoFactory> factories, RRandomAccessByteTunnel inner)
    {
        this.factories = factories;
        this.inner = inner;
    }

    @Override
    public ByteBuffer read(ByteBuffer buffer) throws IOException
    {
        long position = inner.position();
        var cipherText = ByteBuffer.allocate(buffer.remaining());
        inner.read(cipherText).flip();
        return buffer.put(crypt(position, cipherText));
    }

    @Override
    public WRandomAccessByteTunnel write(ByteBuffer buffer) throws IOException
    {
        if (!(inner instanceof WRandomAccessByteTunnel writable))
            throw new NonWritableChannelException();
        writable.write(crypt(inner.position(), buffer));
        return this;
    }

    @Override
    public long size() throws IOException
    {
        return inner.size();
    }

    @Override
    public long position() throws IOException
    {
        return inner.position();
    }

    @Override
    public WRandomAccessByteTunnel position(long newPosition) throws IOException
    {
        inner.position(newPosition);
        return this;
    }

    @Override
    public void transfer(long position, long count, WByteTunnel target) throws IOException
    {
        long start = inner.position();
        inner.position(position);
        try
        {
            var buffer = ByteBuffer.allocate(16 * 1024);
            long left = count;
            while (left > 0)
            {
                read(buffer.clear().limit((int) Math.min(left, buffer.capacity()))).flip();
                if (!buffer.hasRemaining())
                    throw new EOFException();
                left -= buffer.remaining();
                target.write(buffer);
            }
        }
        finally
        {
            inner.position(start);
        }
    }

    @Override
    public String debugInfo()
    {
        return "encrypted " + inner.debugInfo();
    }

    @Override
    public boolean isOpen()
    {
        return inner.isOpen();
    }

    @Override
    public void close() throws IOException
    {
        inner.close();
    }

    // Counter mode: encrypting and decrypting are the same operation.
    private ByteBuffer crypt(long position, ByteBuffer source) throws IOException
    {
        var target = ByteBuffer.allocate(source.remaining());
        try
        {
            factories.apply(position).cipherAt(position).update(source, target);
        }
        catch (GeneralSecurityException e)
        {
            throw new IOException(e);
        }
        return target.flip();
    }
}
