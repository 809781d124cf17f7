/*
 * Models an absolute directory path, which may be a root, and wraps java.nio.file.Files for
 * existence checks, creation, emptiness, clearing, deletion, temp entries and recursive listing.
 * Each constructor hands its string or URI to AbstractFileSystemPath and then runs the BEAM_INFO
 * check, so every instance has passed checkAbsolutePath. Every file system call goes through
 * toPath, which converts this value to a JDK Path through JdkFileBridge and can throw IOException.
 * filePathOf and subPathTo work only on the string form, joining or stripping a prefix that ends
 * in one separator.
 */
package com.calnolio.file;

import com.calnolio.base.io.JdkIoBridge;
import com.calnolio.base.io.sugar.IoIterable;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableParticleReader;
import com.calnolio.base.scotty.underthehood.BeamableParticleWriter;
import com.calnolio.base.sugar.ShouldNeverHappenException;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.file._internal.AbstractFileSystemPath;
import com.calnolio.file._internal.InternalFileSystemUtils;

import java.io.IOException;
import java.net.URI;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.NotDirectoryException;
import java.nio.file.Path;
import java.util.Comparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents the absolute path to a directory in a file system. Platform-independent and immutable.<br>
 * The same notations as for {@link FilePath} are accepted. Unlike a file path, a directory path may be a root, such as "/", "C:/" or "//server/".<br>
 * This class is identifiable.
 */
@EnhancedBySuperJava
public final class DirectoryPath extends AbstractFileSystemPath
{
    /**
     * Beam-id and metadata of this class. A root passes the check, because a directory may be a root.
     */
    public static final BeamInfo<DirectoryPath> BEAM_INFO
            = BeamInfo.ofParticle(DirectoryPath.class, 779, 3144).check(p -> InternalFileSystemUtils.checkAbsolutePath(p.toString(), false)).build();

    /**
     * Creates a new instance from a string. Leading and trailing white space is stripped.
     *
     * @param path Path as a string, that is an absolute path. Not {@code null}.
     * @return New object, not {@code null}.
     * @throws IllegalArgumentException If the path does not represent an absolute path, or if the path contains illegal characters.
     */
    @NotNull
    public static DirectoryPath of(@NotNull String path)
    {
        // The string is stripped before validation, so " /a " becomes "/a"; a blank string still
        // fails the check.
        return new DirectoryPath(path.strip());
    }

    /**
     * Creates a new instance from a string. The path must be absolute.
     *
     * @param path Absolute path to a directory.
     */
    @EnhancedBySuperJava DirectoryPath(String path)
    {
        super(path);
        // The check runs after the superclass constructor has stored the path, so it sees the
        // normalised value that toString returns; "/dir//" is checked as "/dir".
        BEAM_INFO.validate(this);
    }

    /**
     * Creates a new instance from an URI.<br>
     * The same rules as for string paths apply.
     *
     * @param uri URI to refer to a directory.
     */
    @EnhancedBySuperJava DirectoryPath(URI uri)
    {
        super(uri);
        BEAM_INFO.validate(this);
    }

    /**
     * Checks the file system for the existence of the path as a directory.
     *
     * @return {@code true} if this path refers to a directory that exists in the file system,
     * {@code false} if and only if this path does not exist in the file system and it could be found out properly.
     * @throws NotDirectoryException If the path exists, but not as a directory.
     * @throws IOException           If we could not find out whether the directory path exists due to an internal error.
     */
    public boolean exists() throws IOException
    {
        // Maps each outcome of checkExists to a result. A file at this path throws
        // NotDirectoryException rather than returning false, which DirectoryPathTest checks with a
        // file path.
        return switch (checkExists(true, false))
               {
                   case NOT_EXISTS -> false;
                   case EXISTS_WITH_CORRECT_TYPE -> true;
                   case EXISTS_BUT_WRONG_TYPE -> throw new NotDirectoryException(toString());
                   case CAN_NOT_FIND_OUT -> throw new IOException("can not find out if directory path exists: " + toString());
                   default -> throw new ShouldNeverHappenException();
               };
    }

    /**
     * Creates this directory. Its parent must exist.
     *
     * @return Same object.
     * @throws FileAlreadyExistsException If something already exists at this path.
     * @throws IOException                If any other I/O error occurs.
     */
    @NotNull
    public DirectoryPath create() throws IOException
    {
        // Files.createDirectory fails for anything already at the path, an existing directory
        // included, and fails with an IOException when the parent is missing.
        Files.createDirectory(toPath());
        return this;
    }

    /**
     * Creates this directory and its missing parents, if it does not exist yet.
     *
     * @return Same object.
     * @throws FileAlreadyExistsException If a file stands at this path or at one of its parents.
     * @throws IOException                If any other I/O error occurs.
     */
    @NotNull
    public DirectoryPath createIfNotExists() throws IOException
    {
        // Files.createDirectories returns quietly when the directory already exists, so repeated
        // calls are harmless; the test chains two of them.
        Files.createDirectories(toPath());
        return this;
    }

    /**
     * Checks whether this directory holds nothing.
     *
     * @throws IOException If the directory can not be read.
     */
    public boolean isEmpty() throws IOException
    {
        // Only the first entry is asked for, and try-with-resources closes the stream even on
        // return.
        try (var entries = Files.newDirectoryStream(toPath()))
        {
            return !entries.iterator().hasNext();
        }
    }

    /**
     * Deletes everything inside this directory; the directory itself stays. Links are deleted, not followed.
     *
     * @throws IOException If something can not be deleted.
     */
    public void clear() throws IOException
    {
        // Files.walk without options does not follow symbolic links, so a link is deleted as
        // itself and its target's contents stay. The first failing delete ends the loop with an
        // IOException and leaves the remaining paths in place.
        try (var paths = Files.walk(toPath()))
        {
            // Deepest paths first, so each directory is empty when it is deleted; the first path is this directory.
            for (var path : paths.skip(1).sorted(Comparator.reverseOrder()).toList())
                Files.delete(path);
        }
    }

    /**
     * Deletes this directory, if it exists. Like {@link Files#deleteIfExists(Path)}, a directory that is not empty is not deleted.
     *
     * @throws NotDirectoryException If the path exists, but not as a directory.
     * @throws IOException           If the directory is not empty, or if any other error happens when deleting it.
     */
    public void deleteIfExists() throws IOException
    {
        // A missing directory makes exists return false, so nothing happens; a file throws
        // NotDirectoryException first. Files.delete on a non-empty directory throws
        // DirectoryNotEmptyException.
        if (exists())
            Files.delete(toPath());
    }

    /**
     * Creates a new, empty file under a unique name in this directory.
     *
     * @return Path of the new file, not {@code null}.
     * @throws IOException If the file can not be created.
     */
    @NotNull
    public FilePath createTempFile() throws IOException
    {
        // With a null prefix and suffix the JDK picks the whole name; the result is a child of
        // this directory, so parent() of the new FilePath equals this directory.
        return new FilePath(Files.createTempFile(toPath(), null, null).toString());
    }

    /**
     * Creates a new directory under a unique name in this directory.
     *
     * @return Path of the new directory, not {@code null}.
     * @throws IOException If the directory can not be created.
     */
    @NotNull
    public DirectoryPath createTempDirectory() throws IOException
    {
        return new DirectoryPath(Files.createTempDirectory(toPath(), null).toString());
    }

    /**
     * The path of a file inside this directory.
     *
     * @param relativeName Name of the file relative to this directory; may hold several segments split by / or \. Not {@code null}.
     * @return New object, not {@code null}.
     * @throws IllegalArgumentException If the resulting path is not a valid file path.
     */
    @NotNull
    public FilePath filePathOf(@NotNull String relativeName)
    {
        // A root already ends with its separator: "/" and "a" give "/a", not the UNC path "//a".
        return new FilePath(isRoot() ? this + relativeName : this + "/" + relativeName);
    }

    /**
     * The path of another node relative to this directory.
     *
     * @param path Path of the other node, not {@code null}.
     * @return Relative path, if the other node lies strictly below this directory; {@code null} otherwise, also for this directory itself.
     */
    @Nullable
    public RelativeFileSystemPath subPathTo(@NotNull AbstractFileSystemPath path)
    {
        // A root string already ends in its separator ("/", "C:/", "//server/"), and other
        // directories do not, so the prefix always ends in exactly one separator.
        var prefix = isRoot() ? toString() : this + "/";
        var other = path.toString();
        // For "/d" the prefix is "/d/": "/d/a" gives "a", while "/dx/a", "/d" and "C:/d/a" fail
        // startsWith. For the root "/", the path "/" matches the prefix with equal length and so
        // yields null.
        if (!other.startsWith(prefix) || other.length() == prefix.length())
            return null;
        return RelativeFileSystemPath.of(other.substring(prefix.length()));
    }

    /**
     * Every file and directory below this directory, recursively, without following links. This directory is left out.<br>
     * The iterable must be closed to release the directories.
     *
     * @throws IOException If this directory can not be read.
     */
    @NotNull
    public IoIterable<FileSystemPath> descendants() throws IOException
    {
        // The walk starts with this directory itself.
        return JdkIoBridge.asYdkIoIterable(Files.walk(toPath()).skip(1).map(p -> new FileSystemPath(p.toString())));
    }

    /**
     * Turns a parent string into a DirectoryPath through of, which strips the string and validates
     * it again.
     */
    @Override
    protected DirectoryPath createDirectoryPath(String parent)
    {
        return DirectoryPath.of(parent);
    }

    /**
     * JdkFileBridge throws IOException when the path can not be expressed on the running system;
     * the tests expect this for a drive-letter path and a UNC path.
     */
    @Override
    protected Path toPath() throws IOException
    {
        return JdkFileBridge.toJdkPath(this);
    }

    /**
     * Reads the stored state through the superclass and then applies the BEAM_INFO check, so
     * stored data that breaks it fails while reading; roots are accepted here.
     */
    @GeneratedBySuperJava
    protected DirectoryPath(BeamableParticleReader reader) throws IOException
    {
        super(reader);
        reader.validate(this, BEAM_INFO);
    }

    /**
     * Writing is fully delegated to AbstractFileSystemPath, the same as in FileSystemPath, so both
     * types share one stored form.
     */
    @GeneratedBySuperJava
    protected static void $write(DirectoryPath path, BeamableParticleWriter writer) throws IOException
    {
        AbstractFileSystemPath.$write(path, writer);
    }
}
