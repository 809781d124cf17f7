package com.calnolio.file;

/**
 * A callback deciding whether a file shall be created.
 */
public interface ShallCreateFileCallback {
	
	//Universal Constants
	ShallCreateFileCallback THROW_IO_EXCEPTION = new ShallCreateFileCallback () {         	
        // Declines both creating a missing file and retrying a locked one.
        @Override
        public boolean shallCreateFile(FilePath file) { return false; }
        @Override
        public boolean shallRetryAccess() { return false; }     
    };
    
	/**
	 * Creates every missing file, but never retries a locked one.
	 */
	ShallCreateFileCallback CREATE = new ShallCreateFileCallback () {         	
        @Override
        public boolean shallCreateFile(FilePath file) { return true; }
        @Override
        public boolean shallRetryAccess() { return false; }     
    };
	
    /**
     * Asked when the file does not exist yet. True allows it to be created.
     */
    boolean shallCreateFile(FilePath file);

    /**
     * Callback method called when trying to resolve a locked file.
     * 
     * @return true if you want to access a locked file multiple times
     */
    boolean shallRetryAccess();
    
}
