// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.sugar;

import java.util.function.Supplier;

/**
 * Checked form of {@link IllegalArgumentException}.
 */
public final class CheckedIllegalArgumentException extends Exception
{
    private CheckedIllegalArgumentException(IllegalArgumentException cause)
    {
        super(cause.getMessage(), cause);
    }

    /**
     * Runs the supplier and rethrows its {@link IllegalArgumentException} as a checked exception, message and cause kept.
     */
    public static <T> T validate(Supplier<T> supplier) throws CheckedIllegalArgumentException
    {
        try
        {
            return supplier.get();
        }
        catch (IllegalArgumentException e)
        {
            throw new CheckedIllegalArgumentException(e);
        }
    }
}
