/*
 * Wraps a java.util.zip.ZipEntry as a readable, closeable entry whose bytes come from subclasses
 * through readData and doClose. read measures how far readData advanced the caller's buffer and
 * adds that to a running position. The entry is usable only while its own closed flag is unset and
 * the tunnel it was built with is open.
 */
package com.calnolio.file.zip._internal;

import com.calnolio.base.io.Tunnel;
import com.calnolio.base.io.zip.RZipEntry;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.util.zip.ZipEntry;

import org.jetbrains.annotations.NotNull;

abstract class BaseZipEntry implements RZipEntry
{
    final ZipEntry entry;
    private final Tunnel tunnel;
    private boolean closed;
    private long position;

    BaseZipEntry(Tunnel tunnel, ZipEntry entry)
    {
        this.entry = entry;
        this.tunnel = tunnel;
    }

    @Override
    public final String name()
    {
        return this.entry.getName();
    }

    @Override
    public final boolean isDirectory()
    {
        return this.entry.isDirectory();
    }

    public final byte[] extra()
    {
        return this.entry.getExtra();
    }

    public final ByteBuffer read(ByteBuffer buffer) throws IOException
    {
        ensureOpen();
        int oldPosition = buffer.position();
        this.readData(buffer);
        // Position grows by the buffer's advance: a buffer moved from 10 to 42 adds 32.
        this.position += (buffer.position() - oldPosition);
        return buffer;
    }

    public final long position() throws IOException
    {
        this.ensureOpen();
        return this.position;
    }

    @NotNull
    public final String debugInfo()
    {
        return "ZipEntry " + this.entry.getName() + "->" + this.tunnel.debugInfo();
    }

    public final boolean isOpen()
    {
        return !this.closed && this.tunnel.isOpen();
    }

    @Override
    public final void close() throws IOException
    {
        if (!this.closed)
        {
            // closed is set only after doClose returns, so if doClose throws, a later close runs
            // it again.
            this.doClose();
            this.closed = true;
        }
    }

    abstract void readData(ByteBuffer buffer) throws IOException;

    abstract void doClose() throws IOException;

    // The entry counts as closed once it or its owning tunnel has been closed.
    private void ensureOpen() throws ClosedChannelException
    {
        if (this.closed || !this.tunnel.isOpen()) throw new ClosedChannelException();
    }
}
