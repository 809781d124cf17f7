package com.calnolio.file.zip;

import com.calnolio.base.io.OpenTunnelFailedException;
import com.calnolio.file.FilePath;
import com.calnolio.file.zip._internal.RZipFileImpl;

import org.jetbrains.annotations.NotNull;

/**
 * Static factory only, never instantiated.
 */
public final class ZipFiles
{

    private ZipFiles()
    {
    }

    /**
     * Opens the file at the given file system path for zip file reading.
     *
     * @param path    the file system path of the zip file.
     * @return the tunnelling object representing the read only zip file.
     * @throws OpenTunnelFailedException if the zip file cannot be opened.
     */
    public static RZipFile read(@NotNull FilePath path) throws OpenTunnelFailedException
    {
        // Opening errors surface here as OpenTunnelFailedException, not on first access.
        return new RZipFileImpl(path);
    }

}
