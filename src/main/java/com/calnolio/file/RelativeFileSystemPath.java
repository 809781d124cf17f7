package com.calnolio.file;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.underthehood.BeamableParticleReader;
import com.calnolio.base.scotty.underthehood.BeamableParticleWriter;
import com.calnolio.base.sugar.CheckedIllegalArgumentException;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.file._internal.InternalFileSystemUtils;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * For paths which are relative to a given root path.
 */
@EnhancedBySuperJava
public final class RelativeFileSystemPath extends BeamableParticle {
    /**
     * Manager id 779 and particle id 3138 must match the case registering this type in
     * _ScottysAgent. The check runs on every instance, whether constructed or read from a stream.
     */
    public static final BeamInfo<RelativeFileSystemPath> BEAM_INFO = BeamInfo.ofParticle(RelativeFileSystemPath.class,
            779, 3138).check(path -> InternalFileSystemUtils.checkRelativePath(path.pathString))
            .build();

    /**
     * Like of, but it goes through CheckedIllegalArgumentException.validate, so an invalid path
     * surfaces as a checked exception.
     */
    public static RelativeFileSystemPath tryOf(@NotNull String pathString) throws CheckedIllegalArgumentException {
        return CheckedIllegalArgumentException.validate(() -> of(pathString));
    }

    public static RelativeFileSystemPath of(@NotNull String pathString) {
        return new RelativeFileSystemPath(pathString);
    }

    @EnhancedBySuperJava
    private RelativeFileSystemPath(String pathString) {
        // The string is adjusted before validation, so the check and equals both see the adjusted
        // form.
        this.pathString = InternalFileSystemUtils.enhanceRelativePath(pathString);
        BEAM_INFO.validate(this);
    }

    /**
     * Adds a {@link RelativeFileSystemPath} to this file system path
     *
     * @param child the subpath which shall be added to this file system path
     */
    public @NotNull RelativeFileSystemPath add(@NotNull final RelativeFileSystemPath child) {
        // Joins with a single "/". The combined string is adjusted and validated again, so an
        // invalid result throws here.
        return new RelativeFileSystemPath(toString() + "/" + child.toString());
    }

    /**
     * Adds a {@link String} to this file system path as a subpath.
     * @param name the {@link String} which shall be added to this file system path
     * @return the {@link RelativeFileSystemPath} with the added child name
     */
    public @NotNull RelativeFileSystemPath add(@NotNull final String name) {
        // The name is checked only as part of the joined path, not on its own.
        return new RelativeFileSystemPath(toString() + "/" + name);
    }

    @Override
    public String toString() {
        return pathString;
    }

    @NotNull private final String pathString;

    /**
     * Equality depends only on the stored string.
     */
    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RelativeFileSystemPath that = (RelativeFileSystemPath) o;
        return Objects.equals(pathString, that.pathString);
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(pathString);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected RelativeFileSystemPath(BeamableParticleReader reader) throws IOException {
        // A read string skips enhanceRelativePath. It is stored as written and only validated.
        pathString = reader.readString();
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(RelativeFileSystemPath path, BeamableParticleWriter writer) throws IOException {
        writer.writeString(path.pathString);
    }
}
