// Stand-in IDE: the PSI's part of the change model that Debian's jars leave out (the IDE's aspect that
// turns PSI tree changes into PSI events). After each PSI change it fires the tree change events, so
// listeners see it; the PSI-to-document synchronizer then writes the change into the document.
package standin;

import com.intellij.pom.PomModel;
import com.intellij.pom.PomModelAspect;
import com.intellij.pom.event.PomModelEvent;
import com.intellij.pom.tree.TreeAspect;
import com.intellij.pom.tree.events.impl.TreeChangeEventImpl;

import java.util.Collections;

final class PsiEvents implements PomModelAspect {
    private final TreeAspect tree;

    PsiEvents(PomModel model, TreeAspect tree) {
        this.tree = tree;
        model.registerAspect(PsiEvents.class, this, Collections.singleton(tree));
    }

    @Override
    public void update(PomModelEvent event) {
        if (event.getChangeSet(tree) instanceof TreeChangeEventImpl) {
            ((TreeChangeEventImpl) event.getChangeSet(tree)).fireEvents();
        }
    }
}
