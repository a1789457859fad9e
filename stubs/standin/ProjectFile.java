// Stand-in IDE: a file of an open project, writable as in the IDE. The core environment's local
// files all report themselves read-only, which would refuse every PSI edit (a rename's setName).
package standin;

import com.intellij.openapi.vfs.local.CoreLocalFileSystem;
import com.intellij.openapi.vfs.local.CoreLocalVirtualFile;

import java.io.File;

final class ProjectFile extends CoreLocalVirtualFile {
    ProjectFile(CoreLocalFileSystem fileSystem, File file) {
        super(fileSystem, file);
    }

    @Override
    public boolean isWritable() {
        return true;
    }
}
