/*
 * Serves the serialization definitions for four path classes under manager id 779.
 * `getManagedBeamIds` advertises which ids this agent handles. `load` splits a requested id and
 * builds the matching definition. Each definition uses a string payload, names its superclass beam
 * id, reads through the class's reader constructor and writes through its static `$write`.
 */
package com.calnolio.file;

import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.file._internal.AbstractFileSystemPath;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {
    @Override
    public long[] getManagedBeamIds() {
        // Each value equals 779 × 4294967296 plus 3138, 3139, 3140 or 3144, the same particle ids
        // that `load` switches on.
        return new long[] {
            3345779526722L,
            3345779526723L,
            3345779526724L,
            3345779526728L
        };
    }

    @Override
    public BeamableDef<?> load(long beamId) {
        final var ids = ScottysAgent.splitBeamId(beamId);
        final int managerId = ids[0];
        final int particleId = ids[1];
        // Ids from any other manager are not handled here, so null is returned.
        if (managerId == 779) {
            switch(particleId) {
                case 3139: {
                    return ScottysAgent.register(FilePath.BEAM_INFO, Types.STRING, "FilePath")
                        .superClass(AbstractFileSystemPath.BEAM_INFO.beamId())
                        .read(FilePath::new)
                        .write((x,writer) -> FilePath.$write((FilePath)x,writer));
                }
                case 3140: {
                    return ScottysAgent.register(FileSystemPath.BEAM_INFO, Types.STRING, "FileSystemPath")
                        .superClass(AbstractFileSystemPath.BEAM_INFO.beamId())
                        .read(FileSystemPath::new)
                        .write((x,writer) -> FileSystemPath.$write((FileSystemPath)x,writer));
                }
                case 3144: {
                    return ScottysAgent.register(DirectoryPath.BEAM_INFO, Types.STRING, "DirectoryPath")
                        .superClass(AbstractFileSystemPath.BEAM_INFO.beamId())
                        .read(DirectoryPath::new)
                        .write((x,writer) -> DirectoryPath.$write((DirectoryPath)x,writer));
                }
                // `RelativeFileSystemPath` extends `BeamableParticle` directly, so its superclass
                // id differs from the other three.
                case 3138: {
                    return ScottysAgent.register(RelativeFileSystemPath.BEAM_INFO, Types.STRING, "RelativeFileSystemPath")
                        .superClass(BeamableParticle.BEAM_INFO.beamId())
                        .read(RelativeFileSystemPath::new)
                        .write((x,writer) -> RelativeFileSystemPath.$write((RelativeFileSystemPath)x,writer));
                }
                // An unknown particle id under manager 779 also yields null rather than an
                // exception.
                default: return null;
            }
        } else {
            return null;
        }
    }    
}
