/*
 * Copies between a directory tree and a zip archive. zip checks overwrite permission, then walks
 * every existing file under a directory and writes each as an entry named by its path relative to
 * that directory. unzip prepares the target directory through the create and clear callbacks, then
 * streams each file entry to a new file. It rejects entry names that are absolute, drive-prefixed
 * or climb out with .., and re-checks that the resolved path stays inside the target.
 */
package com.calnolio.file.zip;

import com.calnolio.base.io.bytes.RRandomAccessByteTunnel;
import com.calnolio.base.io.bytes.WRandomAccessByteTunnel;
import com.calnolio.base.io.sugar.IoIterable;
import com.calnolio.base.io.zip.RZipEntry;
import com.calnolio.base.io.zip.RZipTunnel;
import com.calnolio.base.io.zip.WZipEntry;
import com.calnolio.base.io.zip.WZipTunnel;
import com.calnolio.base.io.zip.ZipTunnels;
import com.calnolio.base.sugar.Checks;
import com.calnolio.file.CallbackDeniedException;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;
import com.calnolio.file.FileSystemPath;
import com.calnolio.file.FileTunnels;
import com.calnolio.file.ShallClearDirectoryCallback;
import com.calnolio.file.ShallCreateDirectoryCallback;
import com.calnolio.file.ShallOverwriteFileCallback;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class ZipSugar
{

    private ZipSugar()
    {
    }

    // ZIP
    /**
     * Zips the contents of the directory into the zip file under the given callback constraints.
     *
     * @param directory               the directory to zip.
     * @param zipFile                 the zip file.
     * @param overwriteFileCallback the callback to check constraints, see {@link ShallOverwriteFileCallback}.
     */
    public static void zip(
            @NotNull DirectoryPath directory,
            @NotNull FilePath zipFile,
            @NotNull ShallOverwriteFileCallback overwriteFileCallback
    ) throws IOException
    {
        // A null sub-path means the zip file lies outside the directory; a zip inside it would be
        // among the descendants being read while it is being written.
        Checks.checkArgument(
                directory.subPathTo(zipFile) == null,
                "Can't zip directory '%s' into descendant file '%s'",
                directory,
                zipFile
        );

        // Checked up front so a denied overwrite fails before anything is opened; the same
        // callback is still passed to FileTunnels.create.
        if (zipFile.exists() && !overwriteFileCallback.shallOverwrite(zipFile)) {
            throw new CallbackDeniedException("Shall not overwrite existing zip file '" + zipFile + "'");
        }

        try (
                WZipTunnel targetTunnel = ZipTunnels.write(
                        FileTunnels.create(zipFile, overwriteFileCallback)
                )
        ) {
            // Only files become entries, so directories, including empty ones, leave no entry of
            // their own.
            try (IoIterable<? extends FileSystemPath> descendants = directory.descendants()) {
                descendants
                        .filter(FileSystemPath::isExistingFile)
                        .map(FileSystemPath::toExistingFilePath)
                        .forEach(filePath -> {
                            // The entry name is the file's path relative to the directory, so a
                            // file b/c.txt under it gives the entry b/c.txt. Each entry and source
                            // tunnel is closed before the next file starts.
                            try (
                                    WZipEntry targetEntry = targetTunnel.newEntry(
                                            String.valueOf(
                                                    directory.subPathTo(filePath)
                                            )
                                    )
                            ) {
                                try (RRandomAccessByteTunnel sourceTunnel = FileTunnels.read(filePath)) {
                                    sourceTunnel.transferRemaining(targetEntry);
                                }
                            }
                        });
            }
        }
    }

    // UNZIP
    /**
     * Unzips the contents of the zip file to the given directory.
     *
     * @param zipFile       the file system path of the zip file.
     * @param directory     the target system path to unzip into.
     * @param createCallback  the callback to check if the directory shall be created, see {@link ShallCreateDirectoryCallback}.
     * @param clearCallback   the callback to check if the directory shall be cleared, see {@link ShallClearDirectoryCallback}.
     */
    public static void unzip(@NotNull FilePath zipFile,
                             @NotNull DirectoryPath directory,
                             @NotNull ShallCreateDirectoryCallback createCallback,
                             @NotNull ShallClearDirectoryCallback clearCallback
    ) throws IOException
    {
        // The archive must not lie inside the target, since the target may be cleared before
        // entries are read, which would delete the archive.
        Checks.checkArgument(
                directory.subPathTo(zipFile) == null,
                "Cannot unzip the file '%s' into the directory '%s' because the file is a descendant of the directory",
                zipFile,
                directory
        );
        try (
                RZipTunnel sourceTunnel = ZipTunnels.read(
                        FileTunnels.read(zipFile)
                )
        ) {
            unzip(
                    sourceTunnel,
                    directory,
                    createCallback,
                    clearCallback
            );
        }
    }

    public static void unzip(
            @NotNull RZipTunnel sourceTunnel,
            @NotNull DirectoryPath targetDirectory,
            @NotNull ShallCreateDirectoryCallback createCallback,
            @NotNull ShallClearDirectoryCallback clearCallback
    ) throws IOException
    {
        // An existing non-empty directory is cleared only if clearCallback agrees, a missing one
        // is created only if createCallback agrees, and an existing empty one is used as is. Any
        // refusal throws CallbackDeniedException before any entry is read.
        if (targetDirectory.exists()) {
            if (!targetDirectory.isEmpty()) {
                if (clearCallback.shallClearDirectory(targetDirectory)) {
                    targetDirectory.clear();
                } else {
                    throw new CallbackDeniedException(
                            "Cannot unzip into non empty target directory '" + targetDirectory + "'"
                    );
                }
            }
        } else {
            if (createCallback.shallCreateDirectory(targetDirectory)) {
                targetDirectory.create();
            } else {
                throw new CallbackDeniedException(
                        "Target directory '" + targetDirectory + "' does not exist and shall not be created."
                );
            }
        }

        while (sourceTunnel.hasNext()) {
            try (RZipEntry sourceEntry = sourceTunnel.next()) {
                // Directory entries are skipped; the folders a file needs are created from its
                // parent path below.
                if (!sourceEntry.isDirectory()) {
                    String entryName = sourceEntry.name();
                    // First check, on the raw name: ../x, a/../../x, /etc/x and C:x are all
                    // rejected here.
                    if (!isRelativeDescendantName(entryName)) {
                        throw new IOException(
                                "Zip entry '" + entryName + "' would be extracted outside of target directory '"
                                        + targetDirectory + "'"
                        );
                    }
                    FilePath targetFile = targetDirectory.filePathOf(entryName);
                    // Second check, on the resolved path, catching a name that filePathOf places
                    // outside the target even though it passed the text check.
                    if (targetDirectory.subPathTo(targetFile) == null) {
                        throw new IOException(
                                "Zip entry '" + entryName + "' would be extracted outside of target directory '"
                                        + targetDirectory + "'"
                        );
                    }
                    // Creates any missing folders above the file, such as a and a/b for the entry
                    // a/b/c.txt.
                    targetFile.parent().createIfNotExists();
                    // THROW_IO_EXCEPTION makes an existing target file fail the unzip. Since the
                    // target started empty, this happens when, for example, the archive holds two
                    // entries with the same name.
                    try (
                            WRandomAccessByteTunnel targetTunnel = FileTunnels.create(
                                    targetFile,
                                    ShallOverwriteFileCallback.THROW_IO_EXCEPTION
                            )
                    ) {
                        sourceEntry.transferRemaining(targetTunnel);
                    }
                }
            }

        }
    }

    /**
     * Rejects null, empty, names starting with / or \, and names whose second character is a
     * colon. It then splits on both separators and rejects any segment that is exactly .., so
     * a..b.txt passes but a/../b does not.
     */
    private static boolean isRelativeDescendantName(String name)
    {
        if (name == null || name.isEmpty() || name.startsWith("/") || name.startsWith("\\")
                || (name.length() > 1 && name.charAt(1) == ':')) {
            return false;
        }
        for (String segment : name.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return false;
            }
        }
        return true;
    }

}
