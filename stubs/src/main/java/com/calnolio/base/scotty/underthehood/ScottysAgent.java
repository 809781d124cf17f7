// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamInfo;

/**
 * Service of a module that gives the definitions of its beamable classes.
 */
public interface ScottysAgent
{
    long[] getManagedBeamIds();

    /**
     * @return Definition of the class with that beam-id, {@code null} if this agent does not manage it.
     */
    BeamableDef<?> load(long beamId);

    /**
     * @return Manager id and particle id.
     */
    static int[] splitBeamId(long beamId)
    {
        return new int[] { (int) (beamId >>> 32), (int) beamId };
    }

    static <T> BeamableDef<T> register(BeamInfo<T> info, Types type, String name)
    {
        return new BeamableDef<>();
    }

    static <T> BeamableDef<T> register(BeamInfo<T> info, String name)
    {
        return new BeamableDef<>();
    }
}
