// Stand-in IDE: the IDE's file document manager. The core's mock one hands out a file's document but
// never reports it as cached, so PSI edits (a rename's setName) never reach the document; this one
// keeps each document on its file, where the PSI-to-document synchronizer looks for it.
package standin;

import com.intellij.mock.MockFileDocumentManagerImpl;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

final class Documents extends MockFileDocumentManagerImpl {
    private static final Key<Document> DOCUMENT = Key.create("standin.document");

    Documents() {
        super(DocumentImpl::new, DOCUMENT);
    }

    @Override
    public Document getDocument(VirtualFile file) {
        Document document = super.getDocument(file);
        if (document != null) {
            file.putUserData(DOCUMENT, document);
        }
        return document;
    }
}
