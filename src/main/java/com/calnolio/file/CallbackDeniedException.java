package com.calnolio.file;

import java.io.IOException;

/**
 * Signals that a callback has revoked the execution of an I/O operation on a file system path.
 */
public final class CallbackDeniedException extends IOException
{
    /**
     * Creates a new instance.
     *
     * @param msg Message, not {@code null}.
     */
    public CallbackDeniedException(String msg)
    {
        // Being an IOException, a denial by a callback travels through the same handling as any
        // other I/O failure.
        super(msg);
    }
}
