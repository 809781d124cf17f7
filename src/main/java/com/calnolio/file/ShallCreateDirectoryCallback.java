package com.calnolio.file;

/**
 * A callback deciding whether a directory shall be created.
 */
@FunctionalInterface
public interface ShallCreateDirectoryCallback {
    //Universal Constants
    ShallCreateDirectoryCallback CREATE = directoryPath -> true;   
    //Methods
    /**
     * Callback method called when a directory does not exist yet.
     *
     * @param directoryPath The corresponding directory which shall be created
     * @return true if the method shall create the directory otherwise false
     */
    boolean shallCreateDirectory(final DirectoryPath directoryPath);
}
