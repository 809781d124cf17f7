/*
 * Tests FilePath operations on files in a JUnit temp folder. They cover lifecycle, copy and move
 * under the overwrite callbacks, text and byte I/O, content comparison around buffer boundaries,
 * the SHA-256 digest, modification time, POSIX permissions and conversion to FileSystemPath. Each
 * test builds its own files through the file helper, so no state passes between tests.
 */
package com.calnolio.file;

import com.calnolio.base.collection.JdkCollectionBridge;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.time.InstantInMillis;

import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

class FilePathTest
{
    @TempDir
    Path tmp;

    FilePath file(String name)
    {
        // Resolves the name under the temp folder, so every FilePath it returns is absolute.
        return FilePath.of(tmp.resolve(name).toString());
    }

    @Test
    void fileLife() throws IOException
    {
        var file = file("a.txt");
        assertFalse(file.exists());
        assertEquals(0, file.create().length());
        assertTrue(file.exists());
        assertThrows(FileAlreadyExistsException.class, file::create);
        file.delete();
        // delete requires the file, deleteIfExists does not. Given the temp folder as a FilePath,
        // deleteIfExists throws NotFileException and leaves the folder in place.
        assertThrows(NoSuchFileException.class, file::delete);
        file.deleteIfExists();
        assertThrows(NotFileException.class, () -> FilePath.of(tmp.toString()).deleteIfExists());
        assertTrue(Files.isDirectory(tmp));
    }

    @Test
    void copyAndMove() throws IOException
    {
        var source = file("source.txt").writeString("new");
        var target = file("target.txt").writeString("old");
        // The refused copy must leave the target's old content untouched, which the next line
        // confirms.
        assertThrows(FileAlreadyExistsException.class, () -> source.copyTo(target, ShallOverwriteFileCallback.THROW_IO_EXCEPTION));
        assertEquals("old", Files.readString(tmp.resolve("target.txt")));
        source.copyTo(target, ShallOverwriteFileCallback.OVERWRITE);
        assertEquals("new", Files.readString(tmp.resolve("target.txt")));

        // Moving a file onto its own path with THROW_IO_EXCEPTION succeeds and keeps the file.
        source.moveTo(source, ShallOverwriteFileCallback.THROW_IO_EXCEPTION);
        assertTrue(source.exists());
        assertThrows(FileAlreadyExistsException.class, () -> source.moveTo(target, ShallOverwriteFileCallback.THROW_IO_EXCEPTION));
        source.moveTo(file("moved.txt"), ShallOverwriteFileCallback.THROW_IO_EXCEPTION);
        assertFalse(source.exists());
        // After the move the source is gone, so even OVERWRITE fails with NoSuchFileException.
        assertThrows(NoSuchFileException.class, () -> source.copyTo(target, ShallOverwriteFileCallback.OVERWRITE));
    }

    @Test
    void textAndBytes() throws IOException
    {
        // Non-ASCII text round-trips, and the trailing newline does not add an empty last line, so
        // two lines come back.
        var file = file("text.txt").writeString("één\ntwo\n");
        var lines = new ArrayList<String>();
        try (var iterable = file.lines())
        {
            iterable.forEach(lines::add);
        }
        assertEquals(List.of("één", "two"), lines);
        assertIterableEquals(lines, file.readAllLines());

        byte[] bytes = { 0, -1, 7 };
        // writeAllBytes replaces the earlier text, so the file ends up holding exactly these three
        // bytes, 0 and -1 included.
        assertArrayEquals(bytes, file.writeAllBytes(bytes).readAllBytes());
        assertEquals(3, file.length());
    }

    @Test
    void contentEquals() throws IOException
    {
        // One byte past 32 × 1024, so the content ends in a partly filled buffer, as the comments
        // below expect.
        var bytes = new byte[32 * 1024 + 1];
        Arrays.fill(bytes, (byte) 'x');
        var file = file("a").writeAllBytes(bytes);
        assertTrue(file.contentEquals(file("b").writeAllBytes(bytes)));
        assertTrue(file.contentEquals(file));
        // The files differ only in length by one byte, and the comparison still returns false.
        assertFalse(file.contentEquals(file("shorter").writeAllBytes(Arrays.copyOf(bytes, bytes.length - 1))));
        // Differing bytes in the last, partly filled buffer and in a full one.
        for (int at : new int[] { bytes.length - 1, 16 * 1024 })
        {
            var other = bytes.clone();
            other[at] = 'y';
            assertFalse(file.contentEquals(file("other").writeAllBytes(other)), "differs at " + at);
        }
        // A size that the buffer size divides.
        var even = Arrays.copyOf(bytes, 32 * 1024);
        assertTrue(file("c").writeAllBytes(even).contentEquals(file("d").writeAllBytes(even)));
        // Two empty files compare equal.
        assertTrue(file("e").create().contentEquals(file("f").create()));
        // A missing file on either side fails with NoSuchFileException rather than false.
        assertThrows(NoSuchFileException.class, () -> file.contentEquals(file("missing")));
    }

    @Test
    void calculateSha256() throws IOException
    {
        // Expects the digest as lowercase hexadecimal from toString.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", file("abc").writeString("abc").calculateSha256().toString());
        assertThrows(NoSuchFileException.class, () -> file("missing").calculateSha256());
    }

    @Test
    void lastModifiedTime() throws IOException
    {
        var file = file("a").create();
        // The time set through the JDK carries a millisecond part, so the test shows that
        // lastModifiedTime keeps millisecond precision.
        Files.setLastModifiedTime(tmp.resolve("a"), FileTime.fromMillis(1_600_000_000_123L));
        assertEquals(InstantInMillis.of(1_600_000_000_123L), file.lastModifiedTime());
    }

    @Test
    void posixPermissions() throws IOException
    {
        var file = file("a").create();
        // The test is skipped, not failed, on file systems without POSIX permissions.
        assumeTrue(file.supportsPosixPermissions());
        var ownerOnly = PosixFilePermissions.fromString("rw-------");
        file.setPosixFilePermissions(ISet.ofAll(ownerOnly));
        assertEquals(ownerOnly, Files.getPosixFilePermissions(tmp.resolve("a")));
        assertEquals(ownerOnly, JdkCollectionBridge.asJdkSet(file.posixFilePermissions()));
        assertFalse(file.isSymbolicLink());

        // By default a link reports its own permissions, not those of its target.
        var link = file("link");
        Files.createSymbolicLink(tmp.resolve("link"), tmp.resolve("a"));
        assertTrue(link.isSymbolicLink());
        // Passing true reports the target's permissions through the link.
        assertEquals(ownerOnly, JdkCollectionBridge.asJdkSet(link.posixFilePermissions(true)));
        assertEquals(PosixFilePermissions.fromString("rwxrwxrwx"), JdkCollectionBridge.asJdkSet(link.posixFilePermissions()));
    }

    @Test
    void fileSystemPaths() throws IOException
    {
        var file = file("a").create();
        var node = file.toFileSystemPath();
        assertEquals(FileSystemPath.of(tmp.resolve("a").toString()), node);
        assertTrue(node.isExistingFile());
        // The FilePath from the conversion equals the original, so the round trip loses nothing.
        assertEquals(file, node.toExistingFilePath());

        var directory = FileSystemPath.of(tmp.toString());
        assertFalse(directory.isExistingFile());
        assertThrows(NotFileException.class, directory::toExistingFilePath);
        // The root exists but is not a file, so the answer is false without an exception.
        assertFalse(FileSystemPath.of("/").isExistingFile());
        assertFalse(file("missing").toFileSystemPath().isExistingFile());
        assertThrows(NoSuchFileException.class, () -> file("missing").toFileSystemPath().toExistingFilePath());
    }
}
