// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.scotty.underthehood;

/**
 * What a beamable class is written as.
 */
public enum Types
{
    STRING
}
