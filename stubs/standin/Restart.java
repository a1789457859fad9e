// Part of the stand-in IDE (not a platform class): records the restart and exit requests made
// through ApplicationManagerEx.getApplicationEx(), instead of ending the JVM, so a test can see them.
package standin;

import java.util.ArrayList;
import java.util.List;

public final class Restart {
    private static final List<String> REQUESTS = new ArrayList<>();

    private Restart() {
    }

    /** Called by the application stand-in, e.g. with "restart(true)". */
    public static synchronized void record(String request) {
        REQUESTS.add(request);
        Restart.class.notifyAll();
    }

    public static synchronized List<String> requests() {
        return new ArrayList<>(REQUESTS);
    }

    /** Waits up to timeoutMillis for a first request; true when one was made. */
    public static synchronized boolean await(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (REQUESTS.isEmpty() && System.currentTimeMillis() < end) {
            Restart.class.wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return !REQUESTS.isEmpty();
    }
}
