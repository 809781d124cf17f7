/*
 * Checks that every beam id managed by the package's two agents loads a definition, and that each
 * path type survives a write and read through its own definition unchanged. Because the path types
 * share a stored form, one type can be read back as another. Reading fails with IOException when
 * the stored string breaks the reading type's check.
 */
package com.calnolio.file;

import com.calnolio.base.scotty.underthehood.BeamableParticleReader;
import com.calnolio.base.scotty.underthehood.BeamableParticleWriter;
import com.calnolio.base.scotty.underthehood.ScottysAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BeamingTest
{
    /**
     * One agent serves every test; each load takes a beam id and returns the definition used for
     * writing or reading.
     */
    static final ScottysAgent AGENT = new _ScottysAgent();

    // Writes the particle through the definition of one id, then reads it through that of another.
    static Object beam(long writtenAs, Object particle, long readAs) throws IOException
    {
        // The bytes stay in memory, so the reader sees exactly what the writer produced and
        // nothing else.
        var bytes = new ByteArrayOutputStream();
        AGENT.load(writtenAs).writeParticle(particle, new BeamableParticleWriter(new DataOutputStream(bytes)));
        return AGENT.load(readAs).readParticle(new BeamableParticleReader(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
    }

    @Test
    void beaming() throws IOException
    {
        for (var agent : new ScottysAgent[] { AGENT, new com.calnolio.file._internal._ScottysAgent() })
            for (long beamId : agent.getManagedBeamIds())
                assertNotNull(agent.load(beamId), "definition of " + beamId);

        // Each key is the beam id passed to load for writing and reading, paired with a value of
        // the matching type, roots included.
        var particles = Map.of(
                3345779526722L, RelativeFileSystemPath.of("a/b"),
                3345779526723L, FilePath.of("C:/a.txt"),
                3345779526724L, FileSystemPath.of("//server/"),
                3345779526728L, DirectoryPath.of("/"));
        for (var particle : particles.entrySet())
            assertEquals(particle.getValue(), beam(particle.getKey(), particle.getValue(), particle.getKey()));

        // A stored root or relative string is no valid file path.
        assertThrows(IOException.class, () -> beam(3345779526724L, FileSystemPath.of("/"), 3345779526723L));
        // "a" is relative, so FilePath's absolute-path check rejects it while reading.
        assertThrows(IOException.class, () -> beam(3345779526722L, RelativeFileSystemPath.of("a"), 3345779526723L));
    }
}
