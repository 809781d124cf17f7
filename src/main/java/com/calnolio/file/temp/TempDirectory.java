/*
 * Represents a temporary directory on disk as a branch in a tree of temp entries. newTempFile and
 * newTempDir create real entries under path and inject their tree nodes as children, and children,
 * directories and files read that tree back. Closing handles the children first, deleting each
 * file and directory and unlinking it from its parent, and a top-level directory also drops itself
 * from the manager that created it.
 */
package com.calnolio.file.temp;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.crypto.Key128;
import com.calnolio.base.io.sugar.IoConsumer;
import com.calnolio.file.DirectoryPath;

import java.io.IOException;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TempDirectory extends TempEntry
{

    // IMPL
    private final @Nullable TempDirectoryManager manager;

    // INIT
    public static void execute(final IoConsumer<TempDirectory> action) throws IOException
    {
        // The manager is closed whether action returns or throws, which closes and deletes the
        // directory handed to it and everything created under it.
        try (TempDirectoryManager manager = TempDirectoryManager.of()) {
            action.accept(manager.newTempDirectory());
        }
    }

    // INTERN
    TempDirectory(@Nullable TempDirectoryManager manager, @NotNull DirectoryPath path)
    {
        super(true);
        this.manager = manager;
        this.path = path;
    }

    // PUBLIC
    public final @NotNull DirectoryPath path;

    public ObjectIterable<TempEntry> children()
    {
        return treeNode.payloadChildren();
    }

    public ObjectIterable<TempDirectory> directories()
    {
        // The mapper yields null for files, which mapOrSkip leaves out, so only subdirectories
        // remain.
        return treeNode.payloadChildren().mapOrSkip(
                x -> x instanceof TempDirectory ? ((TempDirectory)x) : null
        );
    }

    public ObjectIterable<TempFile> files()
    {
        // Same filtering as directories, keeping only files.
        return treeNode.payloadChildren().mapOrSkip(
                x -> x instanceof TempFile ? ((TempFile)x) : null
        );
    }

    public TempFile newTempFile() throws IOException
    {
        // The file is created on disk first and gets a fresh random AES key, so its encrypted
        // contents need this TempFile's key to be read.
        TempFile newTempFile = new TempFile(
                path.createTempFile(),
                Key128.ofRandom()
        );
        treeNode.asBranch().children().inject(newTempFile.treeNode);
        return newTempFile;
    }

    public TempFile newTempFile(Key128 key) throws IOException
    {
        TempFile newTempFile = new TempFile(
                path.createTempFile(),
                key
        );
        treeNode.asBranch().children().inject(newTempFile.treeNode);
        return newTempFile;
    }

    public TempDirectory newTempDir() throws IOException
    {
        TempDirectory newTempDir = new TempDirectory(
                null,
                path.createTempDirectory()
        );
        // Nested directories carry no manager; they are closed through this directory's close
        // rather than by the manager.
        treeNode.asBranch().children().inject(newTempDir.treeNode);
        return newTempDir;
    }

    @Override
    @SneakyThrows
    public void close()
    {
        // RECURSIVELY CLOSE CHILDREN
        for (TempEntry temp : children()) {
            temp.close();
        }

        // DELETE DIRECTORY
        try {
            // Children were closed first, so the directory should be empty here; a failed delete
            // is swallowed so that detaching still happens.
            path.deleteIfExists();
        } catch (IOException e) {
            // IGNORE
        }

        // REMOVE FROM PARENT AND MANAGER
        super.detachFromParent();
        if (manager !=null) {
            manager.openDirectories.extract(this);
        }
    }

    @Override
    public String toString()
    {
        return "TempDir{" + path + "}";
    }
}
