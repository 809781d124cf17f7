/*
 * Pins down how path strings are parsed and normalised: stripping, collapsing separators, drive
 * letters, the long-path prefix, UNC roots, extensions and refused forms. It also covers relative
 * paths, URI and JDK conversion through JdkFileBridge, and the default directories. Only
 * defaultDirectories and the JDK conversion depend on the running system.
 */
package com.calnolio.file;

import com.calnolio.base.sugar.CheckedIllegalArgumentException;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PathValuesTest
{
    @Test
    void pathValues()
    {
        // The surrounding spaces are stripped and the doubled separator collapses, giving
        // "/home/user/archive.tar.gz".
        var file = FilePath.of(" /home//user/archive.tar.gz ");
        assertEquals("/home/user/archive.tar.gz", file.toString());
        assertEquals("archive.tar.gz", file.name());
        // Only the text after the last dot counts, so "archive.tar.gz" has the extension "gz".
        assertEquals("gz", file.extension());
        assertEquals(DirectoryPath.of("/home/user"), file.parent());
        assertEquals(DirectoryPath.of("/"), file.root());
        assertFalse(file.isRoot());
        assertEquals(FileSystemType.UNIX, file.fileSystemType());
        assertEquals(Optional.empty(), FilePath.of("/README").extensionAsOptional());
        assertThrows(IllegalArgumentException.class, () -> FilePath.of("home/user"));
        // tryOf reports the same refusal as a checked exception.
        assertThrows(CheckedIllegalArgumentException.class, () -> FilePath.tryOf("home/user"));
        assertTrue(FileSystemPath.of("/").isRoot());
    }

    @Test
    void normalisingRules()
    {
        // The drive letter is upper-cased and backslashes, doubled ones included, become single
        // slashes.
        assertEquals("C:/dir/a.txt", FilePath.of("c:\\dir\\\\a.txt").toString());
        // The \\?\ prefix and the trailing separator are both dropped.
        assertEquals("C:/dir", DirectoryPath.of("\\\\?\\C:\\dir\\").toString());
        assertEquals("/dir", DirectoryPath.of("/dir//").toString());
        assertEquals(FileSystemType.WINDOWS, FilePath.of("C:/a").fileSystemType());

        var unc = FilePath.of("\\\\server\\share\\a.txt");
        assertEquals("//server/share/a.txt", unc.toString());
        assertEquals(FileSystemType.UNC, unc.fileSystemType());
        // A UNC path's parent stops at the share, and its root is the server with a trailing
        // slash.
        assertEquals("//server/share", unc.parent().toString());
        assertEquals("//server/", unc.root().toString());
        assertTrue(unc.root().isRoot());
        assertEquals("C:/", FilePath.of("C:/a").parent().toString());
        // A root's name is the whole root string.
        assertEquals("//server/", DirectoryPath.of("//server/").name());

        // A name ending in a dot has no extension, while ".profile" has "profile". For a name
        // without a dot, extension throws instead of returning null.
        assertNull(FilePath.of("/a/file.").extensionOrNull());
        assertEquals("profile", FilePath.of("/a/.profile").extension());
        assertThrows(IllegalStateException.class, () -> FilePath.of("/a/README").extension());
        assertThrows(IllegalStateException.class, () -> DirectoryPath.of("/").parent());
    }

    @Test
    void refusedPaths()
    {
        // The refused forms are empty or blank strings, "." and ".." segments, "...", bare or
        // relative drive forms, a digit drive, "//", a server without a trailing slash, and a
        // triple slash.
        for (var path : new String[] { "", " ", "/a/./b", "/a/..", "/...", "C:", "c:relative", "1:/a", "//", "//server", "///a" })
            assertThrows(IllegalArgumentException.class, () -> FileSystemPath.of(path), path);
        // A file can not be a root; a directory can.
        for (var root : new String[] { "/", "C:/", "//server/" })
        {
            assertThrows(IllegalArgumentException.class, () -> FilePath.of(root), root);
            assertEquals(root, DirectoryPath.of(root).toString());
        }
        // ".." only counts as a segment on its own, so "..b" is an ordinary name.
        assertEquals("/a/..b", FilePath.of("/a/..b").toString());
    }

    @Test
    void relativePaths() throws CheckedIllegalArgumentException
    {
        // Leading, doubled and trailing separators are removed, leaving "a/b".
        var path = RelativeFileSystemPath.of("\\a\\\\b\\");
        assertEquals("a/b", path.toString());
        assertEquals(RelativeFileSystemPath.of("a/b/c/d"), path.add("c").add(RelativeFileSystemPath.tryOf("d")));
        assertThrows(CheckedIllegalArgumentException.class, () -> RelativeFileSystemPath.tryOf("a/../b"));
        assertThrows(IllegalArgumentException.class, () -> RelativeFileSystemPath.of("/"));
        // add applies the same segment rules as of, so ".." is refused.
        assertThrows(IllegalArgumentException.class, () -> path.add(".."));
    }

    @Test
    void jdkFileBridge() throws IOException
    {
        // The percent escape is decoded, so the path holds a real space.
        assertEquals(FilePath.of("/tmp/a b.txt"), JdkFileBridge.toYdkFilePath(URI.create("file:///tmp/a%20b.txt")));
        // A host in a file URI becomes a UNC path.
        assertEquals(DirectoryPath.of("//server/share/dir"), JdkFileBridge.toYdkDirectoryPath(URI.create("file://server/share/dir")));
        assertEquals(FileSystemPath.of("C:/x"), JdkFileBridge.toYdkFileSystemPath(URI.create("file:/C:/x")));
        assertThrows(IllegalArgumentException.class, () -> JdkFileBridge.toYdkFilePath(URI.create("http://server/a.txt")));
        assertThrows(IllegalArgumentException.class, () -> JdkFileBridge.toYdkFilePath(URI.create("file:///")));

        assertEquals(Path.of("/tmp/a.txt"), JdkFileBridge.toJdkPath(FilePath.of("/tmp/a.txt")));
        // The tests expect these paths to have no JDK form on the system that runs them.
        assertThrows(IOException.class, () -> JdkFileBridge.toJdkPath(FilePath.of("C:/a.txt")));
        assertThrows(IOException.class, () -> JdkFileBridge.toJdkPath(DirectoryPath.of("//server/share")));
    }

    @Test
    void defaultDirectories() throws IOException
    {
        // tempDir is compared with the absolute form of java.io.tmpdir.
        assertEquals(DirectoryPath.of(Path.of(System.getProperty("java.io.tmpdir")).toAbsolutePath().toString()), DefaultFileSystem.tempDir());
        assertTrue(DefaultFileSystem.tempDir().exists());
        assertEquals(DirectoryPath.of(System.getProperty("user.dir")), DefaultFileSystem.workingDir());
    }
}
