/*
 * Models an absolute path to any node, root included, with the same construction, validation and
 * beaming as DirectoryPath but its own beam id. Its two file system methods call checkExists to
 * learn whether a regular file stands at the path. isExistingFile turns that answer into a
 * boolean. toExistingFilePath turns it into a FilePath, or throws when there is no file.
 */
package com.calnolio.file;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableParticleReader;
import com.calnolio.base.scotty.underthehood.BeamableParticleWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.file._internal.AbstractFileSystemPath;
import com.calnolio.file._internal.InternalFileSystemUtils;

import java.io.IOException;
import java.net.URI;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * Represents the absolute path to any node in a file system, a file or a directory, a root included. Platform-independent and immutable.<br>
 * The same notations as for {@link FilePath} are accepted.<br>
 * This class is identifiable.
 */
@EnhancedBySuperJava
public final class FileSystemPath extends AbstractFileSystemPath
{
    /**
     * Beam-id and metadata of this class.
     */
    public static final BeamInfo<FileSystemPath> BEAM_INFO
            = BeamInfo.ofParticle(FileSystemPath.class, 779, 3140).check(p -> InternalFileSystemUtils.checkAbsolutePath(p.toString(), false)).build();

    /**
     * Creates a new instance from a string. Leading and trailing white space is stripped.
     *
     * @param path Path as a string, that is an absolute path. Not {@code null}.
     * @return New object, not {@code null}.
     * @throws IllegalArgumentException If the path does not represent an absolute path, or if the path contains illegal characters.
     */
    @NotNull
    public static FileSystemPath of(@NotNull String path)
    {
        // The string is stripped before the constructor validates it, so surrounding white space
        // never reaches the stored path.
        return new FileSystemPath(path.strip());
    }

    /**
     * Creates a new instance from a string. The path must be absolute.
     *
     * @param path Absolute path to a node.
     */
    @EnhancedBySuperJava FileSystemPath(String path)
    {
        super(path);
        // The check matches DirectoryPath's, so roots such as "/" or "//server/" are accepted
        // here, unlike in FilePath.
        BEAM_INFO.validate(this);
    }

    /**
     * Creates a new instance from an URI.<br>
     * The same rules as for string paths apply.
     *
     * @param uri URI to refer to a node.
     */
    @EnhancedBySuperJava FileSystemPath(URI uri)
    {
        super(uri);
        BEAM_INFO.validate(this);
    }

    /**
     * Checks the file system for a file, not a directory, at this path.
     *
     * @return {@code true} if a file exists at this path, {@code false} otherwise.
     * @throws IOException If the path can not be converted for this system.
     */
    public boolean isExistingFile() throws IOException
    {
        // Anything but a file gives false: nothing there, a directory, a root, and also the
        // CAN_NOT_FIND_OUT outcome, which toExistingFilePath turns into an exception instead.
        return checkExists(false, false) == ExistsResult.EXISTS_WITH_CORRECT_TYPE;
    }

    /**
     * Converts this path to the path of the file that exists there.
     *
     * @return New object, not {@code null}.
     * @throws NoSuchFileException If nothing exists at this path.
     * @throws NotFileException    If the path exists, but not as a file.
     * @throws IOException         If we could not find out whether the file exists due to an internal error.
     */
    @NotNull
    public FilePath toExistingFilePath() throws IOException
    {
        // The FilePath is built from this string only when a file was seen. A directory such as
        // the test's temp folder throws NotFileException, and a missing path throws
        // NoSuchFileException.
        return switch (checkExists(false, false))
               {
                   case NOT_EXISTS -> throw new NoSuchFileException(toString());
                   case EXISTS_WITH_CORRECT_TYPE -> new FilePath(toString());
                   case EXISTS_BUT_WRONG_TYPE -> throw new NotFileException(toString());
                   case CAN_NOT_FIND_OUT -> throw new IOException("can not find out if file path exists: " + toString());
               };
    }

    /**
     * Turns a parent string into a DirectoryPath through of, which strips and validates it again.
     */
    @Override
    protected DirectoryPath createDirectoryPath(String parent)
    {
        return DirectoryPath.of(parent);
    }

    /**
     * Conversion to a JDK path can throw IOException when the path does not fit the running
     * system.
     */
    @Override
    protected Path toPath() throws IOException
    {
        return JdkFileBridge.toJdkPath(this);
    }

    /**
     * Reads the shared stored form through the superclass and then applies this type's check;
     * roots pass.
     */
    @GeneratedBySuperJava
    protected FileSystemPath(BeamableParticleReader reader) throws IOException
    {
        super(reader);
        reader.validate(this, BEAM_INFO);
    }

    /**
     * Delegation to AbstractFileSystemPath gives the same stored form as DirectoryPath, so one
     * type can be read as another.
     */
    @GeneratedBySuperJava
    protected static void $write(FileSystemPath path, BeamableParticleWriter writer) throws IOException
    {
        AbstractFileSystemPath.$write(path, writer);
    }
}
