// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.io.zip;

import com.calnolio.base.io.bytes.WByteTunnel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.ZipOutputStream;

/**
 * Entry of a zip archive being written.
 */
public final class WZipEntry implements WByteTunnel
{
    private final ZipOutputStream out;
    private final String name;
    private boolean open = true;

    WZipEntry(ZipOutputStream out, String name)
    {
        this.out = out;
        this.name = name;
    }

    @Override
    public WZipEntry write(ByteBuffer buffer) throws IOException
    {
        var bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        out.write(bytes);
        return this;
    }

    @Override
    public String debugInfo()
    {
        return "zip entry " + name;
    }

    @Override
    public boolean isOpen()
    {
        return open;
    }

    @Override
    public void close() throws IOException
    {
        if (open)
            out.closeEntry();
        open = false;
    }
}
