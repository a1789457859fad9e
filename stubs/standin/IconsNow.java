// Stand-in IDE: the IDE's icon deferrer (Debian's jars have the abstract class only). The IDE computes
// an element's icon in the background and shows a placeholder meanwhile; the stand-in computes it at once.
package standin;

import com.intellij.ui.IconDeferrer;
import com.intellij.util.Function;

import javax.swing.Icon;

final class IconsNow extends IconDeferrer {
    @Override
    public <T> Icon defer(Icon base, T param, Function<T, Icon> evaluator) {
        return evaluator.fun(param);
    }

    @Override
    public <T> Icon deferAutoUpdatable(Icon base, T param, Function<? super T, ? extends Icon> evaluator) {
        return evaluator.fun(param);
    }
}
