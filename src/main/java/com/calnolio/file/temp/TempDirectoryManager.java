/*
 * Owns a root directory that must already exist and tracks the top-level temp directories made
 * under it, each created on disk and started as the root of its own entry tree. Closing the
 * manager closes every directory still open, and each of those removes itself from openDirectories
 * as it closes.
 */
package com.calnolio.file.temp;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.set.WSet;
import com.calnolio.base.collection.tree.WTree;
import com.calnolio.base.sugar.Checks;
import com.calnolio.file.DefaultFileSystem;
import com.calnolio.file.DirectoryPath;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class TempDirectoryManager implements AutoCloseable
{

    // IMPL
    final WSet<TempDirectory> openDirectories = WSet.of();

    // INIT
    public static TempDirectoryManager of()
    {
        return new TempDirectoryManager(DefaultFileSystem.tempDir());
    }

    public static TempDirectoryManager of(@NotNull DirectoryPath directoryPath)
    {
        return new TempDirectoryManager(directoryPath);
    }

    // INTERN
    private TempDirectoryManager(@NotNull DirectoryPath directoryPath)
    {
        this.root = directoryPath;

        try {
            // Fails at construction if the root is missing; an IOException while checking is
            // rethrown unchecked.
            Checks.checkState(root.exists());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // PUBLIC
    public final DirectoryPath root;

    public TempDirectory newTempDirectory() throws IOException
    {
        TempDirectory tempDirectory = new TempDirectory(
                this,
                root.createTempDirectory()
        );
        WTree.of(tempDirectory.treeNode);
        return openDirectories.injectReturningElement(tempDirectory);
    }

    @Override
    public void close()
    {
        // Iterates over a copy because each close removes its directory from openDirectories.
        for (TempDirectory tempDirectory : IList.ofAll(openDirectories)) {
            tempDirectory.close();
        }

        assert openDirectories.isEmpty();
    }
}
