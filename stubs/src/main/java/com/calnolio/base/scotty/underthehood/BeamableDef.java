// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.io.sugar.IoFunction;
import com.calnolio.base.scotty.BeamId;

import java.io.IOException;

/**
 * Definition of a beamable class: its super class and how it is read and written.
 */
public final class BeamableDef<T>
{
    private BeamId superClass;
    private IoFunction<BeamableParticleReader, ? extends T> reader;
    private Writer writer;

    BeamableDef()
    {
    }

    public BeamableDef<T> superClass(BeamId superClass)
    {
        this.superClass = superClass;
        return this;
    }

    public BeamableDef<T> read(IoFunction<BeamableParticleReader, ? extends T> reader)
    {
        this.reader = reader;
        return this;
    }

    public BeamableDef<T> write(Writer writer)
    {
        this.writer = writer;
        return this;
    }

    /**
     * Reads a particle through the stored reader.
     */
    public T readParticle(BeamableParticleReader in) throws IOException
    {
        return reader.apply(in);
    }

    /**
     * Writes a particle through the stored writer.
     */
    public void writeParticle(Object particle, BeamableParticleWriter out) throws IOException
    {
        writer.write(particle, out);
    }

    @FunctionalInterface
    public interface Writer
    {
        void write(Object particle, BeamableParticleWriter writer) throws IOException;
    }
}
