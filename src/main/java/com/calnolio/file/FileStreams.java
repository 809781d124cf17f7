package com.calnolio.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.OpenOption;

import org.jetbrains.annotations.NotNull;

/**
 * Factory for streams on files. Purely static. Use the {@link FileTunnels} instead for more convenience (e.g. random access on a file).
 */
public final class FileStreams
{
    private FileStreams()
    {
    }

    /**
     * Opens the file for reading.<br>
     * This class does not do validation or automatically does change ACLs in the file system.
     * It is at the caller discretion to do this.
     *
     * @param file    File to read from, not {@code null}.
     * @param options OpenOptions that specify how the file is opened.
     * @throws IOException If the file can not be opened. Errors that happen in the OS layer will raise the respective exceptions.
     */
    public static InputStream read(@NotNull FilePath file, OpenOption... options) throws IOException
    {
        var path = JdkFileBridge.toJdkPath(file);
        // With no options, the file is opened for reading only.
        return Files.newInputStream(path, options);
    }

    /**
     * Opens the file for writing.<br>
     * This class does not do validation or automatically does change ACLs in the file system.
     * It is at the caller discretion to do this.
     *
     * @param in  File to write on, not {@code null}.
     * @param ops File system options for the opened file.
     * @throws IOException If the file can not be opened or created. Errors that happen in the OS layer will raise the respective exceptions.
     */
    public static OutputStream write(@NotNull FilePath in, @NotNull OpenOption... ops) throws IOException
    {
        var path = JdkFileBridge.toJdkPath(in);
        // With no options, Files.newOutputStream uses CREATE, TRUNCATE_EXISTING and WRITE, so an
        // existing file is overwritten without any callback being asked; APPEND keeps its content.
        return Files.newOutputStream(path, ops);
    }
}
