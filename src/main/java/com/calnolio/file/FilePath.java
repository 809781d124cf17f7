package com.calnolio.file;

import com.calnolio.base.collection.JdkCollectionBridge;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.crypto.Sha256;
import com.calnolio.base.io.JdkIoBridge;
import com.calnolio.base.io.sugar.IoIterable;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableParticleReader;
import com.calnolio.base.scotty.underthehood.BeamableParticleWriter;
import com.calnolio.base.sugar.CheckedIllegalArgumentException;
import com.calnolio.base.sugar.ShouldNeverHappenException;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.base.time.InstantInMillis;
import com.calnolio.file._internal.AbstractFileSystemPath;
import com.calnolio.file._internal.InternalFileSystemUtils;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents the absolute path to a file in a file system. Platform-independent and immutable.<br>
 * In Windows systems, a path can start with a drive letter (upper or lower case) followed by a colon, and then a back-slash.<br>
 * Also, a path in the old UNC notation as well as a path using the new UNC notation is acceptable.<br>
 * However, this class also accepts paths using the forward-slash as delimiter on Windows systems. These paths can technically correspond to a different file
 * than is referenced using the (standard) backslash as delimiter, though, which is why it is strongly recommended to always use the system default delimiter.<br>
 * As a general rule, there are no links, junctions or symbolic links allowed in a file path in this class.<br>
 * Important: On Windows systems, capital letters and lowercase letters will not be treated as matching.<br>
 * This class is identifiable.
 */
@EnhancedBySuperJava
public final class FilePath extends AbstractFileSystemPath
{
    /**
     * Beam-id and metadata of this class.
     */
    public static final BeamInfo<FilePath> BEAM_INFO
            = BeamInfo.ofParticle(FilePath.class, 779, 3139).check(p -> InternalFileSystemUtils.checkAbsolutePath(p.toString(), true)).build();

    /**
     * Creates a new instance from a string.
     *
     * @param path Path as a string, that is an absolute path. Not {@code null}.
     * @return New object, not {@code null}.
     * @throws CheckedIllegalArgumentException If path does not represent an absolute path, or if the path contains illegal characters.
     */
    @NotNull
    public static FilePath tryOf(@NotNull String path) throws CheckedIllegalArgumentException
    {
        // Runs of() and reports its IllegalArgumentException as the checked
        // CheckedIllegalArgumentException.
        return CheckedIllegalArgumentException.validate(() -> of(path));
    }

    /**
     * Creates a new instance from a string. Leading and trailing white space is stripped.
     *
     * @param path Path as a string, that is an absolute path. Not {@code null}.
     * @return New object, not {@code null}.
     * @throws IllegalArgumentException If the path does not represent an absolute path, or if the path contains illegal characters.
     */
    @NotNull
    public static FilePath of(@NotNull String path)
    {
        // Stripping happens only here; the package-private constructors take the string exactly as
        // given.
        return new FilePath(path.strip());
    }

    /**
     * Creates a new instance from a string. The path must be absolute.
     *
     * @param path Absolute path to a file.
     */
    @EnhancedBySuperJava FilePath(String path)
    {
        super(path);
        // Validation runs after the superclass has stored the path, because the check reads the
        // path back through toString().
        BEAM_INFO.validate(this);
    }

    /**
     * Creates a new instance from an URI.<br>
     * The same rules as for string paths apply.
     *
     * @param uri URI to refer to a file.
     */
    @EnhancedBySuperJava FilePath(URI uri)
    {
        super(uri);
        // Validated the same way as a string path, so a URI gets no looser rules.
        BEAM_INFO.validate(this);
    }

    /**
     * Byte length of this file.
     *
     * @return Length of file in bytes.
     * @throws IOException In case of I/O operation errors.
     */
    public long length() throws IOException
    {
        return Files.size(toPath());
    }

    /**
     * The part of the name behind the last dot in this file path, if present.<br>
     * If the name contains no dot, or the part behind the last dot is empty or blank, the extension is not present.<br>
     * The extension will not include the leading dot.
     *
     * @return Extension of file, not {@code null}.
     * @throws IllegalStateException If this path does not have an extension.
     */
    @NotNull
    public String extension()
    {
        @Nullable var ext = extensionOrNull();
        if (ext == null)
            throw new IllegalStateException("no file extension present in file path " + name());
        return ext;
    }

    /**
     * The part of the name of this file path that is behind the last dot in the string, if present.<br>
     * If the name contains no dot, or the part behind the last dot is empty or blank, the extension is not present.
     *
     * @return Extension of file, if present. The extension will not include the leading dot. {@code null} if extension is not present.
     */
    @Nullable
    public String extensionOrNull()
    {
        var name = name();
        // Examples: "archive.tar.gz" gives "gz", "README" and "file." give null, and ".profile"
        // gives "profile" because a leading dot also counts.
        var i = name.lastIndexOf('.');
        if (i == -1)
            return null;
        var ext = name.substring(i + 1);
        // An empty or whitespace-only remainder counts as no extension.
        if (ext.isEmpty() || ext.isBlank())
            return null;
        return ext;
    }

    /**
     * Like {@link #extensionOrNull()}, however wraps the extension in an optional.
     */
    @NotNull
    public Optional<String> extensionAsOptional()
    {
        return Optional.ofNullable(extensionOrNull());
    }

    /**
     * Checks the file system for the existence of the path as a file. Can not be used to check if a path to a directory exists.
     *
     * @return {@code true} if this path refers to a file that already exists in the file system,
     * {@code false} if and only if this file path does not exist in the file system and it could be found out properly.
     * @throws NotFileException If the path exists, but not as a file.
     * @throws IOException If we could not find out whether the file path exists due to an internal error.
     */
    public boolean exists() throws IOException
    {
        return exists(false);
    }

    /**
     * Like {@link #exists()}.
     *
     * @param followSymbolicLinks If {@code true}, a symbolic link is followed to the node that it points at.
     */
    public boolean exists(boolean followSymbolicLinks) throws IOException
    {
        // A path that exists as a directory raises NotFileException instead of returning false.
        return switch (checkExists(false, followSymbolicLinks))
               {
                   case NOT_EXISTS -> false;
                   case EXISTS_WITH_CORRECT_TYPE -> true;
                   case EXISTS_BUT_WRONG_TYPE -> throw new NotFileException(toString());
                   case CAN_NOT_FIND_OUT -> throw new IOException("can not find out if file path exists: " + toString());
                   // Unreachable with the four constants handled above.
                   default -> throw new ShouldNeverHappenException();
               };
    }

    /**
     * Creates a new, empty file at this path.
     *
     * @return Same object.
     * @throws FileAlreadyExistsException If the file already exists.
     * @throws IOException                If any other I/O error occurs.
     */
    @NotNull
    public FilePath create() throws IOException
    {
        // Fails instead of truncating when the file exists; missing parent directories are not
        // created.
        Files.createFile(toPath());
        return this;
    }

    /**
     * Deletes the file that this path points at in the system.
     *
     * @throws NoSuchFileException If the file does not exist.
     * @throws IOException         If any other internal error happens when deleting the path.
     */
    public void delete() throws IOException
    {
        // Through exists(), a directory at this path raises NotFileException, so this method never
        // deletes a directory.
        if (!exists())
            throw new NoSuchFileException(toString());
        Files.delete(toPath());
    }

    /**
     * Deletes the file that this path points at in the system, if it exists.
     *
     * @throws IOException If any internal error happens when deleting the path.
     */
    public void deleteIfExists() throws IOException
    {
        // A directory at this path raises NotFileException instead of being skipped.
        if (exists())
            delete();
    }

    /**
     * Copies the path's file to another location.<br>
     * If the destination already exists, the callback is asked whether it shall be overwritten.
     *
     * @param destination Path to file to write this file to. Not {@code null}.
     * @param callback    This callback is asked whether an existing destination file shall be overwritten.
     * @throws NoSuchFileException        If this file does not exist.
     * @throws FileAlreadyExistsException If the destination already exists and the callback does not consent with overwriting.
     * @throws IOException                If any other error occurs when copying the file.
     */
    public void copyTo(@NotNull FilePath destination, @NotNull ShallOverwriteFileCallback callback) throws IOException
    {
        if (!exists(true))
            throw new NoSuchFileException(toString());
        // The callback is asked only when the destination exists; a directory there raises
        // NotFileException before anything is copied.
        if (destination.exists())
            if (!callback.shallOverwrite(destination))
                throw new FileAlreadyExistsException(destination.toString());
        // REPLACE_EXISTING is needed because consent was already given; without it Files.copy
        // would throw FileAlreadyExistsException.
        Files.copy(toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Moves the file that this path points at in the system to another location.
     * Does nothing if the destination is this path.
     *
     * @param path     Destination of file as path.
     * @param callback This callback is receiving the destination path and is asked whether the target file shall be overwritten.
     * @throws NoSuchFileException        If this file does not exist.
     * @throws FileAlreadyExistsException If the destination already exists and the callback does not consent with overwriting.
     * @throws IOException                If any other error occurs when moving the file.
     */
    public void moveTo(@NotNull FilePath path, @NotNull ShallOverwriteFileCallback callback) throws IOException
    {
        if (!exists())
            throw new NoSuchFileException(toString());
        if (path.exists())
            if (path.equals(this))
                return;
            else if (!callback.shallOverwrite(path))
                throw new FileAlreadyExistsException(path.toString());
        // REPLACE_EXISTING is needed for the same reason as in copyTo.
        Files.move(toPath(), path.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Converts this path to a general file system path.
     *
     * @return New object, not {@code null}.
     */
    public FileSystemPath toFileSystemPath()
    {
        return FileSystemPath.of(this.toString());
    }

    /**
     * Returns an iterable over the lines of this file.<br>
     * The iterable must be closed to release the file.
     *
     * @throws IOException In case of I/O errors.
     */
    @NotNull
    public IoIterable<String> lines() throws IOException
    {
        // The returned iterable keeps the file open until it is closed; Files.lines decodes the
        // content as UTF-8.
        return JdkIoBridge.asYdkIoIterable(Files.lines(toPath()));
    }

    /**
     * Lines of the file.<br>
     * Note that this method does read the file into memory and it is not appropriate for very large files.
     *
     * @return All lines of the file, not {@code null}.
     * @throws IOException If an I/O error occurs when reading the file.
     */
    @NotNull
    public IList<String> readAllLines() throws IOException
    {
        // Files.readAllLines decodes as UTF-8 and throws on malformed input.
        return IList.ofAll(JdkCollectionBridge.asYdkObjectIterable(Files.readAllLines(toPath())));
    }

    /**
     * Writes all characters to a text file using the UTF-8 character set.
     * The file gets created, if necessary, when it does not exist.
     *
     * @param characters Characters to write. May be empty, may be blank. Not {@code null}.
     * @return Same object.
     * @throws IOException If an error occurs when writing the characters.
     */
    @NotNull
    public FilePath writeString(@NotNull CharSequence characters) throws IOException
    {
        // Without open options, an existing file is truncated and replaced, not appended to.
        Files.writeString(toPath(), characters); // implicitly uses UTF-8
        return this;
    }

    /**
     * Writes all bytes to a binary file. The file gets created, if necessary, and an existing file is overwritten.
     *
     * @param bytes Bytes to write. May be empty. Not {@code null}.
     * @return Same object.
     * @throws IOException If an error occurs when writing the bytes.
     */
    @NotNull
    public FilePath writeAllBytes(byte[] bytes) throws IOException
    {
        // OVERWRITE replaces an existing file without asking; the tunnel is closed even if the
        // write fails.
        try (var tunnel = FileTunnels.create(this, ShallOverwriteFileCallback.OVERWRITE))
        {
            tunnel.write(ByteBuffer.wrap(bytes));
        }
        return this;
    }

    /**
     * Reads the entire file into a byte array.
     *
     * @throws IOException If an error occurs when reading the file, or if there is not enough memory to hold its content.
     */
    public byte @NotNull [] readAllBytes() throws IOException
    {
        try
        {
            // Files.readAllBytes throws OutOfMemoryError when the array cannot be allocated, for
            // example for a file over 2 GB.
            return Files.readAllBytes(toPath());
        }
        catch (OutOfMemoryError e)
        {
            // Reported as IOException so callers handle a file that is too large like any other
            // read failure.
            throw new IOException(e);
        }
    }

    /**
     * Checks if the content of this file is equal to the content of another file.
     * Returns {@code true} if both files exist and contain the exact same data.
     *
     * @throws NoSuchFileException If one of the files does not exist.
     * @throws IOException         If any other error occurs when comparing the files.
     */
    public boolean contentEquals(FilePath other) throws IOException
    {
        if (!exists(true))
            throw new NoSuchFileException(toString());
        if (!other.exists(true))
            throw new NoSuchFileException(other.toString());
        // Equal paths are the same file, so nothing is read.
        if (equals(other))
            return true;
        try (var tunnel = FileTunnels.read(this); var otherTunnel = FileTunnels.read(other))
        {
            // check byte size
            var byteSize = tunnel.size();
            // Files of different sizes cannot be equal, so the content is read only when the sizes
            // match.
            if (byteSize != otherTunnel.size())
                return false;
            // Returning here also avoids allocating zero-length buffers.
            if (byteSize == 0) // two empty files
                return true;
            // check content
            var bufferSize = (byteSize > 16 * 1024 ? (16 * 1024) : (int) byteSize); // for large amount of bytes, we add a meaningful restriction
            var buffer = ByteBuffer.allocate(bufferSize);
            var otherBuffer = ByteBuffer.allocate(bufferSize);
            // When the size is an exact multiple of the buffer size, for example 32768 bytes,
            // every read fills its buffer and the loop ends here instead of at the hasRemaining
            // check.
            while (tunnel.position() != tunnel.size())
            {
                // read out from both files
                tunnel.read(buffer);
                otherTunnel.read(otherBuffer);
                assert buffer.position() == otherBuffer.position(); // did we read the same amount of bytes in both data buffers?
                // check data buffers
                if (!Arrays.equals(buffer.array(), otherBuffer.array())) // note that we do not deal with encodings here
                    return false;
                // a buffer that was not filled completely means that the end of the file has been reached
                if (buffer.hasRemaining())
                {
                    // check integrity
                    assert tunnel.position() == byteSize;
                    assert otherTunnel.position() == byteSize;
                    return true;
                }
                // rewind resets the position so the next read writes from index 0; the limit was
                // never changed, so the full capacity is filled again.
                buffer.rewind();
                otherBuffer.rewind();
            }
            return true;
        }
    }

    /**
     * Calculates the SHA-256 checksum on the file.
     *
     * @throws NoSuchFileException If the file does not exist.
     * @throws IOException         When the file can not be read, access denied etc.
     */
    public Sha256 calculateSha256() throws IOException
    {
        // Existence is checked first, so a missing file surfaces as NoSuchFileException rather
        // than as a failure to open the tunnel.
        if (!exists(true))
            throw new NoSuchFileException(toString());
        try (var tunnel = FileTunnels.read(this))
        {
            return Sha256.of(tunnel);
        }
    }

    /**
     * Returns the time when this file has last been modified.
     *
     * @throws IOException When the file can not be read, access denied etc.
     */
    @NotNull
    public InstantInMillis lastModifiedTime() throws IOException
    {
        // Any precision of the file time finer than milliseconds is dropped.
        return InstantInMillis.of(Files.getLastModifiedTime(toPath()).toMillis());
    }

    @Override
    protected DirectoryPath createDirectoryPath(String parent)
    {
        return DirectoryPath.of(parent);
    }

    @Override
    protected Path toPath() throws IOException
    {
        return JdkFileBridge.toJdkPath(this);
    }

    @GeneratedBySuperJava
    protected FilePath(BeamableParticleReader reader) throws IOException
    {
        super(reader);
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(FilePath path, BeamableParticleWriter writer) throws IOException
    {
        AbstractFileSystemPath.$write(path, writer);
    }
}
