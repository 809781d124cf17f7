// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.io;

import java.io.Closeable;

/**
 * Open connection to a source or target of data.
 */
public interface Tunnel extends Closeable
{
    /**
     * @return What the tunnel is connected to, for messages.
     */
    String debugInfo();

    boolean isOpen();
}
