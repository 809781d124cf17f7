package com.calnolio.file;

/**
 * A callback used when asked to clear a directory
 */
public interface ShallClearDirectoryCallback {
    //Universal Constants
    ShallClearDirectoryCallback CLEAR = directoryPath -> true;

    /**
    * Callback method called when clearing content from a non empty directory. 
    *
    * @param directoryPath The associated directory which is to be cleared
    * @return <code>true</code> if the content of the directory shall be cleared, <code>false</code> otherwise
    */
    boolean shallClearDirectory(final DirectoryPath directoryPath);

}
