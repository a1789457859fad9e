// Stand-in IDE: the IDE's log. In the IDE a Logger.error is reported (printed to the log and listed
// among the IDE's errors) and the caller goes on; the core's default logger throws instead. So
// errors are printed here and not thrown — e.g. the platform icons (AllIcons) that Debian's jars do
// not ship are reported missing once and then left out, as IconLoader does with a missing icon.
package standin;

import com.intellij.openapi.diagnostic.DefaultLogger;
import com.intellij.openapi.diagnostic.Logger;

public final class IdeLog extends DefaultLogger {
    private static boolean installed;

    private IdeLog(String category) {
        super(category);
    }

    public static synchronized void install() {
        if (!installed) {
            installed = true;
            Logger.setFactory(IdeLog::new);
        }
    }

    @Override
    public void error(String message, Throwable t, String... details) {
        System.err.println("ERROR: " + message + (details.length == 0 ? "" : " " + String.join(", ", details)));
        if (t != null && t.getClass() != Throwable.class) { // a plain Throwable only marks where error(message) was called
            t.printStackTrace();
        }
    }
}
