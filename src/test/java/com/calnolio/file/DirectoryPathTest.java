/*
 * Exercises DirectoryPath on a real JUnit temp folder, taking one directory through creation,
 * nested file placement, temp entries, listing, clearing and deletion. Each step relies on the
 * state the previous one left. A second test checks the string rules of subPathTo and filePathOf
 * without touching the disk, roots included.
 */
package com.calnolio.file;

import java.io.IOException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.NotDirectoryException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class DirectoryPathTest
{
    @TempDir
    Path tmp;

    @Test
    void directories() throws IOException
    {
        var directory = DirectoryPath.of(tmp.resolve("d").toString());
        assertFalse(directory.exists());
        assertTrue(directory.create().exists());
        // A second create fails even though the existing entry is itself a directory.
        assertThrows(FileAlreadyExistsException.class, directory::create);
        assertTrue(directory.isEmpty());

        // Backslashes and forward slashes both split segments, so this yields directory +
        // "/sub/deeper/a.txt".
        var file = directory.filePathOf("sub\\deeper\\a.txt");
        assertEquals(directory + "/sub/deeper/a.txt", file.toString());
        // The second createIfNotExists finds the folders present and returns without error.
        file.parent().createIfNotExists().createIfNotExists();
        file.create();
        assertEquals(RelativeFileSystemPath.of("sub/deeper/a.txt"), directory.subPathTo(file));
        var tempFile = directory.createTempFile();
        var tempDirectory = directory.createTempDirectory();
        assertTrue(tempFile.exists() && tempDirectory.exists());
        assertEquals(directory, tempFile.parent());

        var names = new HashSet<String>();
        // The iterable is closed by try-with-resources, which releases the walk; subPathTo turns
        // each node into a name relative to directory.
        try (var descendants = directory.descendants())
        {
            descendants.forEach(node -> names.add(String.valueOf(directory.subPathTo(node))));
        }
        assertEquals(Set.of("sub", "sub/deeper", "sub/deeper/a.txt", tempFile.name(), tempDirectory.name()), names);

        // The directory still holds entries, so Files.delete inside deleteIfExists throws
        // DirectoryNotEmptyException.
        assertThrows(DirectoryNotEmptyException.class, directory::deleteIfExists);
        assertThrows(NotDirectoryException.class, () -> DirectoryPath.of(file.toString()).exists());
        directory.clear();
        assertTrue(directory.exists() && directory.isEmpty());
        directory.deleteIfExists();
        assertFalse(Files.exists(tmp.resolve("d")));
        // Deleting again finds nothing and returns quietly.
        directory.deleteIfExists();
    }

    @Test
    void subPathsAndRoots()
    {
        var directory = DirectoryPath.of("/d");
        assertNull(directory.subPathTo(directory));
        assertNull(directory.subPathTo(FilePath.of("/dx/a")));
        assertNull(directory.subPathTo(FilePath.of("/a")));
        assertNull(directory.subPathTo(FilePath.of("C:/d/a")));

        var root = DirectoryPath.of("/");
        assertEquals(FilePath.of("/a"), root.filePathOf("a"));
        assertEquals(RelativeFileSystemPath.of("a/b"), root.subPathTo(FilePath.of("/a/b")));
        assertNull(root.subPathTo(root));
        assertEquals(FilePath.of("C:/a"), DirectoryPath.of("C:/").filePathOf("a"));
        assertEquals("//server/share/a", DirectoryPath.of("//server/").filePathOf("share/a").toString());
        // A ".." segment makes the joined string an invalid file path, so FilePath refuses it.
        assertThrows(IllegalArgumentException.class, () -> directory.filePathOf("../a"));
    }
}
