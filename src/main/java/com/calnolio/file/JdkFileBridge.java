/*
 * Converts `file:` URIs into this package's path types, and converts those path types into
 * `java.nio.file.Path`. The URI factories simply construct the matching path object. The three
 * `toJdkPath` overloads all go through one private converter. That converter compares the path's
 * file system type, which comes from its leading slashes, with the running operating system, and
 * it refuses a conversion to the other platform by throwing `IOException`.
 */
package com.calnolio.file;

import com.calnolio.base.misc.OperatingSystem;
import com.calnolio.base.sugar.ShouldNeverHappenException;
import com.calnolio.file._internal.AbstractFileSystemPath;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.jetbrains.annotations.NotNull;

/**
 * Converter methods between the file paths of this package and {@code java.nio.file}
 */
public final class JdkFileBridge {
    /**
     * Private constructor, so the class only offers static methods and cannot be instantiated.
     */
    private JdkFileBridge() {
        //NOP
    }

    public static FilePath toYdkFilePath(URI uri) {
        return new FilePath(uri);
    }

    public static @NotNull DirectoryPath toYdkDirectoryPath(@NotNull URI uri) {
        return new DirectoryPath(uri);
    }

    public static @NotNull FileSystemPath toYdkFileSystemPath(@NotNull URI uri) {
        return new FileSystemPath(uri);
    }

    public static Path toJdkPath(FilePath filePath) throws IOException {
        return convertToJdkPath(filePath);
    }

    public static Path toJdkPath(DirectoryPath directoryPath) throws IOException {
        return convertToJdkPath(directoryPath);
    }

    public static Path toJdkPath(FileSystemPath fileSystemNode) throws IOException { 
        return convertToJdkPath(fileSystemNode);
    }

    /**
     * Shared by the three public overloads, since each path type extends `AbstractFileSystemPath`.
     * For example, "//server/share" is UNC and converts only on Windows, while "/home/x" is UNIX
     * and converts only elsewhere.
     */
    private static Path convertToJdkPath(AbstractFileSystemPath path) throws IOException {
        switch (path.fileSystemType()) {
            case UNIX:
                if (OperatingSystem.isWindows()) {
                    throw new IOException("Unix file system paths can not be converted to Windows paths: " + path);
                } else {
                    return Paths.get(path.toString());
                }
            // WINDOWS paths ("C:/...") and UNC paths ("//host/...") are both valid on Windows
            // only, so they share this branch.
            case WINDOWS: // fall-through
            case UNC:
                if (OperatingSystem.isWindows()) {
                    return Paths.get(path.toString());
                } else {
                    throw new IOException("Windows file system paths can not be converted to Unix paths: " + path);
                }
            // `fileSystemType()` only returns UNC, UNIX or WINDOWS, all handled above.
            default:
                throw new ShouldNeverHappenException();
        }
    }
}
