// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.time;

/**
 * A point in time as milliseconds since the epoch.
 */
public record InstantInMillis(long millis)
{
    public static InstantInMillis of(long millis)
    {
        return new InstantInMillis(millis);
    }
}
