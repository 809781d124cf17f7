/*
 * Tests zipping a directory with ZipSugar and then reading or unzipping the archive. Before each
 * test a small source tree is built and zipped beside it. The tests check which entries the
 * archive holds, and the overwrite, create and clear callbacks. They check that refused calls
 * create no directory and leave no descriptor open on the archive, that an entry naming a path
 * outside the target is refused, and that single entries can be read by name. openHandles reads
 * /proc/self/fd, so that check needs Linux.
 */
package com.calnolio.file.zip;

import com.calnolio.base.crypto.Sha256;
import com.calnolio.base.io.zip.ZipTunnels;
import com.calnolio.file.CallbackDeniedException;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;
import com.calnolio.file.FileTunnels;
import com.calnolio.file.ShallClearDirectoryCallback;
import com.calnolio.file.ShallCreateDirectoryCallback;
import com.calnolio.file.ShallOverwriteFileCallback;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ZipTest
{
    @TempDir
    Path tmp;

    DirectoryPath source;
    FilePath zip;

    // A source folder with a file, a file in a sub-folder and an empty folder, zipped beside it.
    @BeforeEach
    void zipSource() throws IOException
    {
        source = DirectoryPath.of(tmp.resolve("source").toString());
        // Neither source nor sub exists yet, so this write must create both.
        source.filePathOf("sub/b.txt").writeAllBytes("beta".getBytes());
        source.filePathOf("a.txt").writeString("alpha");
        // An empty folder; the zip test shows that no entry is stored for it.
        DirectoryPath.of(source + "/empty").create();
        zip = FilePath.of(tmp.resolve("source.zip").toString());
        // THROW_IO_EXCEPTION is enough here because the archive does not exist yet.
        ZipSugar.zip(source, zip, ShallOverwriteFileCallback.THROW_IO_EXCEPTION);
    }

    void assertUnzipped(DirectoryPath target) throws IOException
    {
        // Compares file contents by relative name, with '/' as in entry names; the empty folder is
        // not checked.
        for (var name : new String[] { "a.txt", "sub/b.txt" })
            assertTrue(target.filePathOf(name).contentEquals(source.filePathOf(name)), name);
    }

    // How many of this process's file descriptors are open on the file (Linux).
    static long openHandles(FilePath file) throws IOException
    {
        // toRealPath resolves links so that the path matches the real paths the fd links point to;
        // it throws if the file is missing.
        var real = Path.of(file.toString()).toRealPath();
        try (var descriptors = Files.list(Path.of("/proc/self/fd")))
        {
            return descriptors.filter(descriptor -> {
                try
                {
                    return Files.readSymbolicLink(descriptor).equals(real);
                }
                catch (IOException e) // the listing's own descriptor, closed by now
                {
                    return false;
                }
            }).count();
        }
    }

    @Test
    void zip() throws IOException
    {
        var names = new HashSet<String>();
        try (var archive = ZipFiles.read(zip))
        {
            archive.forEach(entry -> names.add(entry.name()));
        }
        // Only files become entries; the empty folder gives none.
        assertEquals(Set.of("a.txt", "sub/b.txt"), names);

        // The fixture's archive already exists, so the throwing callback refuses to overwrite it.
        assertThrows(CallbackDeniedException.class, () -> ZipSugar.zip(source, zip, ShallOverwriteFileCallback.THROW_IO_EXCEPTION));
        ZipSugar.zip(source, zip, ShallOverwriteFileCallback.OVERWRITE);
        // An archive inside the folder being zipped is refused, and no file is left behind.
        assertThrows(IllegalArgumentException.class, () -> ZipSugar.zip(source, source.filePathOf("sub/x.zip"), ShallOverwriteFileCallback.OVERWRITE));
        assertFalse(source.filePathOf("sub/x.zip").exists());
    }

    @Test
    void unzip() throws IOException
    {
        var target = DirectoryPath.of(tmp.resolve("target").toString());
        ZipSugar.unzip(zip, target, ShallCreateDirectoryCallback.CREATE, ShallClearDirectoryCallback.CLEAR);
        assertUnzipped(target);

        // From a zip tunnel, into a target that is not empty.
        target.filePathOf("stale.txt").create();
        // The clear callback denies clearing the non-empty target, so the unzip fails.
        assertThrows(CallbackDeniedException.class, () -> ZipSugar.unzip(zip, target, ShallCreateDirectoryCallback.CREATE, directory -> false));
        // The failed call must have closed the archive it opened.
        assertEquals(0, openHandles(zip));
        // The target exists, so the denying create callback does not stop the unzip; clearing
        // removes stale.txt before extracting.
        ZipSugar.unzip(ZipTunnels.read(FileTunnels.read(zip)), target, directory -> false, ShallClearDirectoryCallback.CLEAR);
        assertUnzipped(target);
        assertFalse(target.filePathOf("stale.txt").exists());

        var missing = DirectoryPath.of(tmp.resolve("missing").toString());
        // With creation denied, a missing target is refused and not made.
        assertThrows(CallbackDeniedException.class, () -> ZipSugar.unzip(zip, missing, directory -> false, ShallClearDirectoryCallback.CLEAR));
        assertFalse(missing.exists());
        // tmp holds the archive itself, and unzipping into it is refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ZipSugar.unzip(zip, DirectoryPath.of(tmp.toString()), ShallCreateDirectoryCallback.CREATE, ShallClearDirectoryCallback.CLEAR));
    }

    @Test
    void unzipRefusesEntriesOutsideTarget() throws IOException
    {
        var evil = tmp.resolve("evil.zip");
        try (var out = new ZipOutputStream(Files.newOutputStream(evil)))
        {
            // Resolved from the target, "../" points at tmp/outside.txt, beside the target.
            out.putNextEntry(new ZipEntry("../outside.txt"));
            out.write(1);
        }
        var target = DirectoryPath.of(tmp.resolve("target").toString());
        assertThrows(IOException.class, () -> ZipSugar.unzip(FilePath.of(evil.toString()), target, ShallCreateDirectoryCallback.CREATE, ShallClearDirectoryCallback.CLEAR));
        // The refused entry wrote nothing outside the target.
        assertFalse(Files.exists(tmp.resolve("outside.txt")));
    }

    @Test
    void zipFiles() throws IOException
    {
        try (var archive = ZipFiles.read(zip))
        {
            // Sha256.of reads and closes the entry tunnel; the two digests are compared as hex
            // strings.
            assertEquals(source.filePathOf("sub/b.txt").calculateSha256().toString(), Sha256.of(archive.entry("sub/b.txt")).toString());
            // A missing entry name throws rather than giving null.
            assertThrows(IOException.class, () -> archive.entry("missing.txt"));
        }
    }
}
