package com.calnolio.file.zip;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.io.RTunnel;
import com.calnolio.base.io.zip.RZipEntry;

import java.io.IOException;

/**
 * Represents a read only zip file.
 */
public interface RZipFile extends RTunnel, ObjectIterable<RZipEntry>
{

    /**
     * Provides the {@link RZipEntry} with the given name.
     *
     * @param name    the name of the required zip entry.
     * @return the zip entry with the given name.
     */
    RZipEntry entry(String name) throws IOException;

}
