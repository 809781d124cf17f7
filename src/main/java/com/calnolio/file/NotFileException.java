package com.calnolio.file;

import java.nio.file.FileSystemException;

/**
 *  Signals that a file system operation failed because a file was required.
 */
public final class NotFileException extends FileSystemException {
    /**
     * The argument is the path of the node that was not a file.
     */
    public NotFileException(String file) {
        super(file);
    }
}
