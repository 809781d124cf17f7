// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.scotty.underthehood;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Writes the fields of a particle to a stream.
 */
public final class BeamableParticleWriter
{
    private final DataOutput out;

    public BeamableParticleWriter(DataOutput out)
    {
        this.out = out;
    }

    public void writeString(String value) throws IOException
    {
        out.writeUTF(value);
    }
}
