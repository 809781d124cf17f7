package com.calnolio.file;

/**
 * Type of file/operating system.
 */
public enum FileSystemType
{
    /**
     * Windows (new UNC, old UNC or Microsoft Drive notation) paths.
     */
    WINDOWS,
    /**
     * Old Universal Naming Convention (UNC) on Windows systems.
     * UNC paths have formats like this: "//C drive/folder/filename.extension" or "\\C drive\folder\filename.extension".
     */
    UNC,
    /**
     * Relative or absolute path names on UNIX systems, e.g. "/home/usr/folder/filename.extension"
     */
    UNIX
}
