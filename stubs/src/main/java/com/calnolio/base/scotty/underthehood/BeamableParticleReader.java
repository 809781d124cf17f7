// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamInfo;

import java.io.DataInput;
import java.io.IOException;

/**
 * Reads the fields of a particle from a stream.
 */
public final class BeamableParticleReader
{
    private final DataInput in;

    public BeamableParticleReader(DataInput in)
    {
        this.in = in;
    }

    public String readString() throws IOException
    {
        return in.readUTF();
    }

    /**
     * @throws IOException If the particle read is not valid.
     */
    public <T> void validate(T particle, BeamInfo<T> info) throws IOException
    {
        try
        {
            info.validate(particle);
        }
        catch (IllegalArgumentException e)
        {
            throw new IOException(e.getMessage(), e);
        }
    }
}
