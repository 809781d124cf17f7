// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.scotty;

/**
 * Identifies a beamable class: the manager id in the upper 32 bits, the particle id in the lower 32 bits.
 */
public record BeamId(long id)
{
}
