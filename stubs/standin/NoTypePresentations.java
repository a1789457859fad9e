// Stand-in IDE: the IDE's type presentation service (Debian's jars have the abstract class only). It
// answers from @Presentation annotations, which no class of the plug-in carries, so it has nothing to
// add and an element's icon comes from its file type, as in the IDE.
package standin;

import com.intellij.ide.TypePresentationService;

import javax.swing.Icon;

final class NoTypePresentations extends TypePresentationService {
    @Override
    public Icon getIcon(Object o) {
        return null;
    }

    @Override
    public Icon getTypeIcon(Class type) {
        return null;
    }

    @Override
    public String getTypePresentableName(Class type) {
        return null;
    }

    @Override
    public String getTypeName(Object o) {
        return null;
    }
}
