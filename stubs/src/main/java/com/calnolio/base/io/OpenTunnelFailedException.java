// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.io;

import java.io.IOException;

/**
 * Signals that a tunnel could not be opened.
 */
public final class OpenTunnelFailedException extends IOException
{
    public enum Reason
    {
        FILE_NOT_EXISTS,
        FILE_ALREADY_EXITS,
        ACCESS_DENIED,
        DIRECTORY_IS_FILE
    }

    /**
     * @param originallyAbsolutePath Whether the path was given as an absolute path.
     */
    public OpenTunnelFailedException(Reason reason, String path, boolean originallyAbsolutePath)
    {
        super(reason + ": " + path);
    }

    public OpenTunnelFailedException(IOException cause, String path)
    {
        super("can not open tunnel: " + path, cause);
    }
}
