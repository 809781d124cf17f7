// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.sugar;

/**
 * Thrown where the code reaches a state that it rules out.
 */
public final class ShouldNeverHappenException extends RuntimeException
{
    public ShouldNeverHappenException()
    {
        super("should never happen");
    }
}
