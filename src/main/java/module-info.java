/**
 * Base package that adds features related to the file system.
 */
module com.calnolio.file
{
    // The annotations are needed only at compile time, so the requirement is static.
    requires static org.jetbrains.annotations;
    requires static lombok;
    requires com.calnolio.base;
    exports com.calnolio.file;
    exports com.calnolio.file.temp;
    exports com.calnolio.file.zip;
    provides com.calnolio.base.scotty.underthehood.ScottysAgent with com.calnolio.file._ScottysAgent, com.calnolio.file._internal._ScottysAgent;
}
