// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.scotty;

import java.util.function.Function;

/**
 * Beam-id and validity check of a beamable class.
 */
public final class BeamInfo<T>
{
    private final BeamId beamId;

    // Answers null for a valid object, else the problem.
    private final Function<? super T, String> check;

    private BeamInfo(int managerId, int particleId, Function<? super T, String> check)
    {
        this.beamId = new BeamId(((long) managerId << 32) | (particleId & 0xFFFFFFFFL));
        this.check = check;
    }

    public static <T> Builder<T> ofParticle(Class<T> type, int managerId, int particleId)
    {
        return new Builder<>(managerId, particleId);
    }

    /**
     * Info of an abstract class, which has no check of its own.
     */
    public static <T> BeamInfo<T> ofAbstract(Class<T> type, int managerId, int particleId)
    {
        return new BeamInfo<>(managerId, particleId, object -> null);
    }

    public BeamId beamId()
    {
        return beamId;
    }

    /**
     * @throws IllegalArgumentException Carrying the problem that the check found.
     */
    public void validate(T object)
    {
        var problem = check.apply(object);
        if (problem != null)
            throw new IllegalArgumentException(problem);
    }

    public static final class Builder<T>
    {
        private final int managerId;
        private final int particleId;
        private Function<? super T, String> check = object -> null;

        private Builder(int managerId, int particleId)
        {
            this.managerId = managerId;
            this.particleId = particleId;
        }

        public Builder<T> check(Function<? super T, String> check)
        {
            this.check = check;
            return this;
        }

        public BeamInfo<T> build()
        {
            return new BeamInfo<>(managerId, particleId, check);
        }
    }
}
