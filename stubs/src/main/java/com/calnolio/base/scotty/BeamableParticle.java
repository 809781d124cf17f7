// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.scotty;

/**
 * Base of beamable values.
 */
public abstract class BeamableParticle
{
    public static final BeamInfo<BeamableParticle> BEAM_INFO = BeamInfo.ofAbstract(BeamableParticle.class, 0, 1);
}
