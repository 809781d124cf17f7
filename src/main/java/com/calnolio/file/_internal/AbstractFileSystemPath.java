package com.calnolio.file._internal;

import com.calnolio.base.collection.JdkCollectionBridge;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.underthehood.BeamableParticleReader;
import com.calnolio.base.scotty.underthehood.BeamableParticleWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FileSystemType;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Base class for paths which point to a node in the file system.
 */
@EnhancedBySuperJava
public abstract class AbstractFileSystemPath extends BeamableParticle {
    /**
     * Result of checkExists. CAN_NOT_FIND_OUT is used when neither Files.exists nor
     * Files.notExists returns true.
     */
    public enum ExistsResult {
        EXISTS_WITH_CORRECT_TYPE,
        NOT_EXISTS,
        EXISTS_BUT_WRONG_TYPE,
        CAN_NOT_FIND_OUT // e. g. by insufficient rights
    }

    @EnhancedBySuperJava
    protected AbstractFileSystemPath(String pathString) {
        // The string is normalized before validation, so the check and equals see the normalized
        // form.
        this.pathString = InternalFileSystemUtils.normalize(pathString);
        BEAM_INFO.validate(this);
    }

    /**
     * Only URIs with scheme "file" are accepted, and the URI must carry a scheme. Any other scheme
     * throws IllegalArgumentException.
     */
    @EnhancedBySuperJava
    protected AbstractFileSystemPath(final URI uri) {
        final String authority = uri.getAuthority();
        String asString = uri.getPath(); // the absolute path given by the URI

        if (uri.getScheme().equalsIgnoreCase("file")) {
            // take care of /C:/ etc. on Windows
            final int secondSlash = asString.indexOf('/', 1);
            if (secondSlash != -1) {
                final String candidate = asString.substring(1, secondSlash);
                if (candidate.length() == 2 && candidate.charAt(1) == ':') {
                    asString = asString.substring(1);
                }
            }
            // A host is turned into a UNC prefix. For example, authority "srv" with path
            // "/share/a" gives "//srv//share/a" before normalize.
            if (authority != null)
                asString = "//" + authority + "/" + asString;
            this.pathString = InternalFileSystemUtils.normalize(asString);
            BEAM_INFO.validate(this);
        } else {
            throw new IllegalArgumentException("unsupported scheme: " + uri);
        }
    }

    /**
     * Identifies the last segment of this {@link AbstractFileSystemPath}
     *
     * @return the string of the last segment of the {@link AbstractFileSystemPath}
     */
    public final @NotNull String name() {
        // If the whole string is the first segment, the whole string is the name, separators
        // included.
        if (pathString.length() == InternalFileSystemUtils.firstSegmentEnd(pathString)) {
            // the full path is only the first segment, return this string
            return pathString;
        }
        final int start = pathString.lastIndexOf('/'); // we do not have only the first segment, so there must be another separator
        assert start != -1; // if there are at least two segments, there must be a separator
        return pathString.substring(start + 1);
    }

    /**
     * Identifies the type of the file system.
     *
     * @return A {@link FileSystemType}
     */
    public final @NotNull FileSystemType fileSystemType() {
        // "//" must be tested before "/", because UNC paths also start with "/". Anything without
        // a leading "/" counts as WINDOWS.
        if (pathString.startsWith("//"))
            return FileSystemType.UNC;
        if (pathString.startsWith("/"))
            return FileSystemType.UNIX;
        return FileSystemType.WINDOWS;
    }

    /**
     * Get the parent of this filesystem path.
     * <p>
     * Note that for relative paths there is a difference between having a parent equal to <code>/</code> or equal to
     * the empty string! <code>/</code> is the root file system, i. e. there is no parent for it.
     */
    public final @NotNull DirectoryPath parent() {
        // A root has no parent, so callers must test isRoot first.
        if (isRoot()) {
            throw new IllegalStateException("do not call for root directory. Please check isRoot() before, root directory is: " + this);
        }

        final int start = pathString.lastIndexOf('/');
        assert start != -1; // if this is not a root, then there must be a separator
        if (start == InternalFileSystemUtils.firstSegmentEnd(pathString) - 1) {
            // keep the separator if it ends the first segment, e. g. return / instead of the empty string
            return createDirectoryPath(pathString.substring(0, start + 1));
        } else {
            // Otherwise the last separator is dropped. For example, "/a/b" gives "/a".
            return createDirectoryPath(pathString.substring(0, start));
        }
    }

    public final boolean isRoot() {
        return InternalFileSystemUtils.endsAfterFirstSegment(toString());
    }   

    /**
     * Walks up one parent per segment until a root is reached. A root that is already a
     * DirectoryPath is returned itself, and any other root is copied into a new DirectoryPath.
     */
    public final DirectoryPath root() {
        if (isRoot()) {
            if (this instanceof DirectoryPath)
                return (DirectoryPath) this;
            else
                return createDirectoryPath(pathString);
        } else {
            return parent().root();
        }
    }

    // Factory method creating a DirectoryPath of the implementation's kind from a path string.
    protected abstract @NotNull DirectoryPath createDirectoryPath(String pathString);

    /**
     * Files.getPosixFilePermissions and setPosixFilePermissions need the "posix" view, so check
     * this first.
     */
    public final boolean supportsPosixPermissions() throws IOException {
        return toPath().getFileSystem().supportedFileAttributeViews().contains("posix");
    }

    /**
     * By default a symbolic link reports its own permissions, not those of its target.
     */
    public final @NotNull ISet<PosixFilePermission> posixFilePermissions() throws IOException {
        return posixFilePermissions(OPTION_NOT_FOLLOW_SYMBOLIC_LINKS);
    }

    public final @NotNull ISet<PosixFilePermission> posixFilePermissions(boolean followLinks) throws IOException {
        // An empty option array means links are followed.
        final LinkOption[] options = followLinks ? new LinkOption[0] : new LinkOption[]{LinkOption.NOFOLLOW_LINKS};
        return ISet.ofAll(JdkCollectionBridge.asYdkObjectIterable(Files.getPosixFilePermissions(toPath(), options)));
    }

    public final void setPosixFilePermissions(@NotNull RSet<PosixFilePermission> filePermissions) throws IOException {
        Files.setPosixFilePermissions(toPath(), JdkCollectionBridge.asJdkSet(filePermissions));
    }

    public final boolean isSymbolicLink() throws IOException {
        return Files.isSymbolicLink(toPath());
    }


    @Override
    public final String toString() {
        return pathString;
    }

    /**
     * checkDirectory selects the expected type. Without following links, a link to a directory
     * counts as not a directory.
     */
    protected final ExistsResult checkExists(boolean checkDirectory, boolean followSymbolicLinks) throws IOException {
        final Path path = toPath();
        final LinkOption[] options = followSymbolicLinks ? new LinkOption[0] : new LinkOption[]{LinkOption.NOFOLLOW_LINKS};
        if (Files.exists(path, options)) { // exists is true => isDirectory is true or false
            final boolean isDirectory = Files.isDirectory(path, options);
            if (checkDirectory) {
                if (isDirectory)
                    return ExistsResult.EXISTS_WITH_CORRECT_TYPE; // isDirectory has been checked
                else
                    return ExistsResult.EXISTS_BUT_WRONG_TYPE; // entity exists but is not a directory
            } else { // checkDirectory == false
                if (isDirectory)
                    return ExistsResult.EXISTS_BUT_WRONG_TYPE; // entity exists but is a directory
                else
                    return ExistsResult.EXISTS_WITH_CORRECT_TYPE; // entity exists and is not a directory
            }
        } else { // exists is false => nothing known about isDirectory
            // Files.exists and Files.notExists can both be false when access to the path fails.
            if (Files.notExists(path, options))
                return ExistsResult.NOT_EXISTS; // entity does not exist => nothing known about isDirectory
            else
                return ExistsResult.CAN_NOT_FIND_OUT; // existence can not be determined
        }
    }

    /**
     * Creates a java.nio.file.Path for this path
     */
    protected abstract Path toPath() throws IOException;

    private final @NotNull String pathString;

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match, so a FilePath and a DirectoryPath with the same string are not
        // equal.
        if (o == null || getClass() != o.getClass()) return false;
        AbstractFileSystemPath that = (AbstractFileSystemPath) o;
        return Objects.equals(pathString, that.pathString);
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(pathString);
    }

    @GeneratedBySuperJava
    protected AbstractFileSystemPath(BeamableParticleReader reader) throws IOException {
        // A read string is not normalized. It is stored as written and only validated.
        pathString = reader.readString();
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(AbstractFileSystemPath path, BeamableParticleWriter writer) throws IOException {
        writer.writeString(path.pathString);
    }

    /**
     * False means posixFilePermissions() does not follow links.
     */
    private static final boolean
        OPTION_NOT_FOLLOW_SYMBOLIC_LINKS = false;


    /**
     * Manager id 779 with particle id 3702. The concrete path types name this id as their super
     * class in _ScottysAgent.
     */
    public static final BeamInfo<AbstractFileSystemPath> BEAM_INFO = BeamInfo.ofAbstract(AbstractFileSystemPath.class, 779, 3702);
}
