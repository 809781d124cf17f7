/*
 * Checks a tree of temporary files and directories made through a TempDirectoryManager rooted in
 * the JUnit directory. Each node links to the directory that made it, closing a file deletes and
 * detaches it, and closing the manager deletes every remaining node on disk. TempDirectory.execute
 * must give its callback a directory that exists during the call and is gone after it. The second
 * test writes the same text through a temp file made without a key and one given a random key,
 * then compares the bytes stored on disk.
 */
package com.calnolio.file.temp;

import com.calnolio.base.crypto.Key128;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.ShallAppendFileCallback;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class TempTest
{
    /**
     * JUnit gives each test a new, empty directory here and deletes it afterwards.
     */
    @TempDir
    Path tmp;

    @Test
    void tempTrees() throws IOException
    {
        var manager = TempDirectoryManager.of(DirectoryPath.of(tmp.toString()));
        var top = manager.newTempDirectory();
        var file = top.newTempFile();
        var sub = top.newTempDir();
        var nested = sub.newTempFile();
        assertFalse(top.hasParent());
        // A top-level directory has no parent, so parent() throws instead of returning null.
        assertThrows(IllegalStateException.class, top::parent);
        // assertSame: parent() hands back the very TempDirectory object that created the file, not
        // an equal copy.
        assertSame(top, file.parent());
        assertSame(sub, nested.parent());
        assertTrue(nested.node().hasParent());
        // children() keeps creation order, file before sub; files() and directories() each keep
        // only one kind.
        assertEquals(List.of(file, sub), toList(top.children()));
        assertEquals(List.of(file), toList(top.files()));
        assertEquals(List.of(sub), toList(top.directories()));

        // Closing a file detaches it; closing the manager deletes children before their directories.
        file.close();
        assertFalse(file.hasParent() || file.path.exists());
        assertEquals(List.of(sub), toList(top.children()));
        // Closing the manager also empties openDirectories, so it keeps no record of directories
        // it has deleted.
        manager.close();
        assertFalse(nested.path.exists() || sub.path.exists() || top.path.exists());
        assertTrue(manager.openDirectories.isEmpty());
        // The root must already exist: a missing one is refused with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> TempDirectoryManager.of(DirectoryPath.of(tmp.resolve("missing").toString())));

        var executed = new ArrayList<DirectoryPath>();
        TempDirectory.execute(directory -> {
            // The path is kept so that it can be checked after execute has returned.
            executed.add(directory.path);
            assertTrue(directory.path.exists());
        });
        // get(0) also fails if the callback never ran.
        assertFalse(executed.get(0).exists());
    }

    @Test
    void encryptedTempFiles() throws IOException
    {
        try (var manager = TempDirectoryManager.of(DirectoryPath.of(tmp.toString())))
        {
            // 40 ASCII bytes, more than one 16-byte block.
            var plain = "plain text that is longer than one block".getBytes();
            var directory = manager.newTempDirectory();
            var file = directory.newTempFile();
            // Only other is given a key, a fresh random one.
            var other = directory.newTempFile(Key128.ofRandom());
            for (var tempFile : List.of(file, other))
                try (var tunnel = tempFile.update(ShallAppendFileCallback.APPEND))
                {
                    tunnel.write(ByteBuffer.wrap(plain));
                }
            try (var tunnel = file.read())
            {
                // array() returns the whole 40-byte buffer, so this passes only if one read fills
                // it.
                assertArrayEquals(plain, tunnel.read(ByteBuffer.allocate(plain.length)).array());
            }
            // Reading the path directly gives the stored bytes, not decrypted ones.
            var stored = file.path.readAllBytes();
            // The stored bytes are exactly as long as the text yet differ from it: nothing is
            // added, and the text is not stored as it is.
            assertEquals(plain.length, stored.length);
            assertFalse(Arrays.equals(plain, stored));
            // The same text stored under two keys must not give the same bytes.
            assertFalse(Arrays.equals(stored, other.path.readAllBytes()));
        }
    }

    /**
     * Copies an Iterable into a list so that it can be compared in order with List.of.
     */
    static <T> List<T> toList(Iterable<T> iterable)
    {
        var list = new ArrayList<T>();
        iterable.forEach(list::add);
        return list;
    }
}
