/*
 * Opens a zip file from a FilePath and hands out entries as ZipEntryStream objects that read from
 * this object's shared JDK ZipFile. The ZipFile is created through InternalFileTunnelUtils.read.
 * Each entry checks this object's isOpen before reading, so closing it makes reads on those
 * entries fail with ClosedChannelException.
 */
package com.calnolio.file.zip._internal;

import com.calnolio.base.collection.iterate.ObjectIterator;
import com.calnolio.base.io.OpenTunnelFailedException;
import com.calnolio.base.io.zip.RZipEntry;
import com.calnolio.file.FilePath;
import com.calnolio.file.JdkFileBridge;
import com.calnolio.file._internal.InternalFileTunnelUtils;
import com.calnolio.file.zip.RZipFile;

import java.io.IOException;
import java.util.zip.ZipFile;

import org.jetbrains.annotations.NotNull;

public final class RZipFileImpl implements RZipFile
{
    final ZipFile zipFile;
    private boolean closed;

    public RZipFileImpl(FilePath path) throws OpenTunnelFailedException
    {
        this.zipFile = InternalFileTunnelUtils.read(path, options -> new ZipFile(JdkFileBridge.toJdkPath(path).toFile()));
    }

    @Override
    public ObjectIterator<RZipEntry> iterator()
    {
        // The enumeration is fetched once per iterator call; each next wraps the following entry
        // in a new ZipEntryStream whose stream is not yet opened.
        var entries = this.zipFile.entries();
        return new ObjectIterator<>()
        {
            @Override
            public boolean hasNext()
            {
                return entries.hasMoreElements();
            }

            @Override
            @NotNull
            public RZipEntry next()
            {
                return new ZipEntryStream(RZipFileImpl.this, entries.nextElement());
            }
        };
    }

    @Override
    public RZipEntry entry(String name) throws IOException
    {
        var entry = this.zipFile.getEntry(name);
        // getEntry returns null for a missing name; that becomes an IOException naming the entry.
        if (entry == null) throw new IOException("ZipEntry '" + name + "' not found");
        return new ZipEntryStream(this, entry);
    }

    @Override
    @NotNull
    public String debugInfo()
    {
        return "ZipFile " + this.zipFile.getName();
    }

    @Override
    public boolean isOpen()
    {
        return !closed;
    }

    public void close() throws IOException
    {
        if (!this.closed)
        {
            // closed is set only after the ZipFile closes without throwing.
            this.zipFile.close();
            this.closed = true;
        }
    }
}
