// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.io.zip;

import com.calnolio.base.io.bytes.RByteTunnel;

/**
 * Entry of a zip archive, read as bytes.
 */
public interface RZipEntry extends RByteTunnel
{
    String name();

    boolean isDirectory();
}
