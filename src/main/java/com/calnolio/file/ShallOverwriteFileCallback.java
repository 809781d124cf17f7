package com.calnolio.file;

/**
 * Decides whether an existing file may be overwritten, and whether a locked file is accessed
 * again.
 */
public interface ShallOverwriteFileCallback {

    //Universal Constants
    ShallOverwriteFileCallback THROW_IO_EXCEPTION = new ShallOverwriteFileCallback() {
        // Refuses to overwrite. Together with no retry, nothing is attempted again.
        @Override
        public boolean shallOverwrite(final FilePath file) {
            return false;
        }

        @Override
        public boolean shallRetryAccess() {
            return false;
        }
    };

    /**
     * Overwrites every existing file, but never retries a locked one.
     */
    ShallOverwriteFileCallback OVERWRITE = new ShallOverwriteFileCallback() {
        @Override
        public boolean shallOverwrite(final FilePath file) {
            return true;
        }

        @Override
        public boolean shallRetryAccess() {
            return false;
        }
    };

    /**
     * Callback method called when filling a files content but a file with the exact same name already exists.
     * @return <code>true</code> if you want to overwrite the file, <code>false</code> otherwise
     */
    boolean shallOverwrite(final FilePath file);

    /**
     * Callback method called when trying to resolve a locked file.
     * 
     * @return true if you want to access a locked file multiple times
     */
    boolean shallRetryAccess();

}
