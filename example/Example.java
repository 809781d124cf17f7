/*
 * Builds a source folder holding a.txt and docs/b.txt in a temporary directory, zips it to
 * source.zip beside it, and prints each archive entry's name. It then unzips into a second temp
 * folder and prints each copy's name, its SHA-256 and whether its bytes equal the original's.
 */
import com.calnolio.file.ShallClearDirectoryCallback;
import com.calnolio.file.ShallCreateDirectoryCallback;
import com.calnolio.file.ShallOverwriteFileCallback;
import com.calnolio.file.temp.TempDirectory;
import com.calnolio.file.zip.ZipFiles;
import com.calnolio.file.zip.ZipSugar;

import java.util.List;

/**
 * Zips a folder of two files, lists the archive, unzips it and compares each file with its original.
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        TempDirectory.execute(temp -> {
            var source = temp.newTempDir().path;
            var files = List.of(source.filePathOf("a.txt"), source.filePathOf("docs/b.txt"));
            // The docs folder must exist before b.txt is written, and create() needs its parent,
            // the source folder, to exist already.
            files.get(1).parent().create();
            files.get(0).writeString("alpha\n");
            files.get(1).writeString("beta\n");

            var zip = temp.path.filePathOf("source.zip");
            ZipSugar.zip(source, zip, ShallOverwriteFileCallback.THROW_IO_EXCEPTION);
            try (var archive = ZipFiles.read(zip))
            {
                for (var entry : archive)
                    System.out.println("entry " + entry.name());
            }

            var target = temp.newTempDir().path;
            ZipSugar.unzip(zip, target, ShallCreateDirectoryCallback.CREATE, ShallClearDirectoryCallback.CLEAR);
            for (var file : files)
            {
                // subPathTo yields the path relative to source, for example docs/b.txt, which is
                // rebuilt under target to find the unzipped copy.
                var copy = target.filePathOf(String.valueOf(source.subPathTo(file)));
                System.out.println(copy.name() + " " + copy.calculateSha256() + " contentEquals=" + copy.contentEquals(file));
            }
            // The unzipped files are no temp entries, so they are cleared here for the temp directory to be deleted.
            temp.path.clear();
        });
    }
}
