package com.calnolio.file;

import java.nio.file.Paths;

import org.jetbrains.annotations.NotNull;

/**
 * Factory for important default directories of the operating system. Purely static.
 */
public final class DefaultFileSystem
{
    private DefaultFileSystem()
    {
    }

    /**
     * Temporary directory of the system, taken from the property {@code java.io.tmpdir}.
     *
     * @return Temporary directory, not {@code null}.
     */
    @NotNull
    public static DirectoryPath tempDir()
    {
        // The property value is made absolute and normalized first, so a relative value or dot
        // segments still give an absolute directory path.
        return DirectoryPath.of(Paths.get(System.getProperty("java.io.tmpdir")).toAbsolutePath().normalize().toString());
    }

    /**
     * Runtime working directory of the entire program.
     *
     * @return Working directory, not {@code null}.
     */
    @NotNull
    public static DirectoryPath workingDir()
    {
        // Normalized the same way as in tempDir.
        return DirectoryPath.of(Paths.get(System.getProperty("user.dir")).toAbsolutePath().normalize().toString());
    }
}
