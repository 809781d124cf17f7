// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.io.zip;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip archive, one entry after the other.
 */
public final class WZipTunnel implements Closeable
{
    private final ZipOutputStream out;

    WZipTunnel(OutputStream target)
    {
        out = new ZipOutputStream(target);
    }

    /**
     * Starts an entry; closing the entry ends it.
     */
    public WZipEntry newEntry(String name) throws IOException
    {
        out.putNextEntry(new ZipEntry(name));
        return new WZipEntry(out, name);
    }

    /**
     * Finishes the archive and closes the target.
     */
    @Override
    public void close() throws IOException
    {
        out.close();
    }
}
