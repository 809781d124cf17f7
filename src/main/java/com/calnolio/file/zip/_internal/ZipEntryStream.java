/*
 * Reads one entry's bytes from the owning RZipFileImpl's ZipFile, opening the entry's input stream
 * lazily on the first available or read call and closing it only if it was opened.
 */
package com.calnolio.file.zip._internal;

import com.calnolio.base.io.JdkIoBridge;
import com.calnolio.base.io.bytes.RByteTunnel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;

final class ZipEntryStream extends BaseZipEntry
{
    private final RZipFileImpl zipFile;
    private RByteTunnel stream;

    ZipEntryStream(RZipFileImpl zipFile, ZipEntry entry)
    {
        super(zipFile, entry);
        // Kept as RZipFileImpl, not just a tunnel, so openStream can reach its ZipFile.
        this.zipFile = zipFile;
    }

    public boolean available() throws IOException
    {
        this.openStream();
        return this.stream.available();
    }

    @Override
    void readData(ByteBuffer buffer) throws IOException
    {
        this.openStream();
        this.stream.read(buffer);
    }

    @Override
    void doClose() throws IOException
    {
        // An entry that was never read has no stream, so close has nothing to release.
        if (this.stream != null) this.stream.close();
    }

    // Opens the entry's input stream lazily on first use.
    private void openStream() throws IOException
    {
        if (this.stream == null)
            this.stream = JdkIoBridge.asYdkRByteTunnel(this.zipFile.zipFile.getInputStream(entry), this.debugInfo());
    }
}
