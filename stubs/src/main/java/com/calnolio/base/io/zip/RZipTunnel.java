// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.io.zip;

import com.calnolio.base.io.JdkIoBridge;
import com.calnolio.base.io.bytes.RByteTunnel;

import java.io.Closeable;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.NoSuchElementException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads a zip archive, one entry after the other. Closes its source once it has no more entries.
 */
public final class RZipTunnel implements Closeable
{
    private final ZipInputStream in;
    private ZipEntry next;
    private boolean closed;

    RZipTunnel(InputStream source)
    {
        in = new ZipInputStream(source);
    }

    public boolean hasNext() throws IOException
    {
        if (next == null && !closed && (next = in.getNextEntry()) == null)
            close();
        return next != null;
    }

    /**
     * @return The next entry, readable until the one after it is asked for.
     */
    public RZipEntry next() throws IOException
    {
        if (!hasNext())
            throw new NoSuchElementException();
        var entry = next;
        next = null;
        // Closing the entry must not close the archive.
        var bytes = JdkIoBridge.asYdkRByteTunnel(new FilterInputStream(in)
        {
            @Override
            public void close()
            {
            }
        }, "zip entry " + entry.getName());
        return new RZipEntry()
        {
            @Override
            public String name()
            {
                return entry.getName();
            }

            @Override
            public boolean isDirectory()
            {
                return entry.isDirectory();
            }

            @Override
            public ByteBuffer read(ByteBuffer buffer) throws IOException
            {
                return bytes.read(buffer);
            }

            @Override
            public boolean available() throws IOException
            {
                return bytes.available();
            }

            @Override
            public String debugInfo()
            {
                return bytes.debugInfo();
            }

            @Override
            public boolean isOpen()
            {
                return bytes.isOpen();
            }

            @Override
            public void close() throws IOException
            {
                bytes.close();
            }
        };
    }

    @Override
    public void close() throws IOException
    {
        closed = true;
        in.close();
    }
}
