/*
 * Tests FileStreams and FileTunnels on files in a JUnit temp folder. It covers plain streams that
 * write, append and read, and tunnels that are created, updated at a position and read. It also
 * checks what each callback does to existing content and which Reason every failed open reports.
 * assertFails only checks that the exception message contains the reason's name.
 */
package com.calnolio.file;

import com.calnolio.base.io.OpenTunnelFailedException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class TunnelsTest
{
    @TempDir
    Path tmp;

    FilePath file(String name)
    {
        return FilePath.of(tmp.resolve(name).toString());
    }

    static void assertFails(OpenTunnelFailedException.Reason reason, Executable open)
    {
        // assertThrows returns the exception, so its message can be searched for the reason's
        // name.
        assertTrue(assertThrows(OpenTunnelFailedException.class, open).getMessage().contains(reason.name()), reason.name());
    }

    @Test
    void fileStreams() throws IOException
    {
        var file = file("a");
        try (var out = FileStreams.write(file))
        {
            out.write("ab".getBytes());
        }
        // With APPEND, "c" follows the earlier "ab", giving "abc".
        try (var out = FileStreams.write(file, StandardOpenOption.APPEND))
        {
            out.write("c".getBytes());
        }
        try (var in = FileStreams.read(file))
        {
            assertEquals("abc", new String(in.readAllBytes()));
        }
    }

    @Test
    void fileTunnels() throws IOException
    {
        // Creating makes the missing parent folders.
        var file = file("sub/dir/a");
        try (var tunnel = FileTunnels.create(file, ShallOverwriteFileCallback.THROW_IO_EXCEPTION))
        {
            tunnel.write(ByteBuffer.wrap("hello".getBytes()));
        }
        try (var tunnel = FileTunnels.update(file, ShallCreateFileCallback.THROW_IO_EXCEPTION))
        {
            // Writing at position 4 replaces the final "o" of "hello" and extends the file: "hell"
            // plus "O!" is "hellO!", six bytes.
            tunnel.position(4).write(ByteBuffer.wrap("O!".getBytes()));
        }
        try (var tunnel = FileTunnels.read(file))
        {
            assertEquals(6, tunnel.size());
            // Reading from position 1 fills five of the ten bytes, and the buffer's position gives
            // that count.
            var buffer = tunnel.position(1).read(ByteBuffer.allocate(10));
            assertEquals("ellO!", new String(buffer.array(), 0, buffer.position()));
        }
        // Appending keeps the content, refusing to append truncates it.
        try (var tunnel = FileTunnels.update(file, ShallAppendFileCallback.APPEND))
        {
            assertEquals(6, tunnel.size());
        }
        try (var tunnel = FileTunnels.update(file, ShallAppendFileCallback.OVERWRITE))
        {
            assertEquals(0, tunnel.size());
        }
        // CREATE makes the missing file and also its missing parent folder.
        try (var tunnel = FileTunnels.update(file("new/b"), ShallCreateFileCallback.CREATE))
        {
            assertEquals(0, tunnel.size());
        }
        // OVERWRITE truncates the existing content to zero bytes.
        try (var tunnel = FileTunnels.create(file, ShallOverwriteFileCallback.OVERWRITE))
        {
            assertEquals(0, tunnel.size());
        }
    }

    @Test
    void openFailures() throws IOException
    {
        var missing = file("missing");
        assertFails(OpenTunnelFailedException.Reason.FILE_NOT_EXISTS, () -> FileTunnels.read(missing));
        assertFails(OpenTunnelFailedException.Reason.FILE_NOT_EXISTS, () -> FileTunnels.update(missing, ShallCreateFileCallback.THROW_IO_EXCEPTION));
        assertFails(OpenTunnelFailedException.Reason.FILE_NOT_EXISTS, () -> FileTunnels.update(missing, ShallAppendFileCallback.APPEND));
        // None of the failed opens creates the missing file.
        assertFalse(missing.exists());

        var existing = file("existing").writeString("keep");
        assertFails(OpenTunnelFailedException.Reason.FILE_ALREADY_EXITS, () -> FileTunnels.create(existing, ShallOverwriteFileCallback.THROW_IO_EXCEPTION));
        // The refused create leaves the four bytes of "keep" in place.
        assertEquals(4, existing.length());

        var directory = FilePath.of(tmp.toString());
        // A directory passed as a FilePath is reported as DIRECTORY_IS_FILE, for reading as well
        // as for creating.
        assertFails(OpenTunnelFailedException.Reason.DIRECTORY_IS_FILE, () -> FileTunnels.read(directory));
        assertFails(OpenTunnelFailedException.Reason.DIRECTORY_IS_FILE, () -> FileTunnels.create(directory, ShallOverwriteFileCallback.OVERWRITE));
        // A file standing where a parent folder is needed.
        assertThrows(OpenTunnelFailedException.class, () -> FileTunnels.create(file("existing/a"), ShallOverwriteFileCallback.OVERWRITE));
    }
}
