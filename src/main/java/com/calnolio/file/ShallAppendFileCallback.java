package com.calnolio.file;

import org.jetbrains.annotations.NotNull;

/**
 * A callback used when asked to append to an existing file
 */
public interface ShallAppendFileCallback {
    //Universal Constants
    ShallAppendFileCallback APPEND = filePath -> true;
    /**
     * Answers false for every file, so content is never appended.
     */
    ShallAppendFileCallback OVERWRITE = filePath -> false;

    /**
     * Callback method called when appending content to a file which already exists.
     *
     * @param filePath The corresponding file as absolute file path
     * @return true if the content of the file shall be appended, false otherwise.
     */
    boolean shallAppend(@NotNull final FilePath filePath);

}
