// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.sugar;

/**
 * Precondition checks. Purely static.
 */
public final class Checks
{
    private Checks()
    {
    }

    public static void checkState(boolean state)
    {
        if (!state)
            throw new IllegalStateException();
    }

    /**
     * @throws IllegalArgumentException With the formatted message, if the argument is not valid.
     */
    public static void checkArgument(boolean valid, String format, Object... args)
    {
        if (!valid)
            throw new IllegalArgumentException(String.format(format, args));
    }
}
