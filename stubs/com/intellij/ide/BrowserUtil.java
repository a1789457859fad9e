// Stand-in for the IntelliJ Platform's com.intellij.ide.BrowserUtil (absent from the 2018.3 jars):
// opens a URL in the desktop's browser.
package com.intellij.ide;

import com.intellij.openapi.diagnostic.Logger;

import java.awt.Desktop;
import java.net.URI;

public final class BrowserUtil {
    private static final Logger LOG = Logger.getInstance(BrowserUtil.class);

    private BrowserUtil() {
    }

    public static void browse(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            } else {
                LOG.warn("No browser to open " + url);
            }
        } catch (Exception e) {
            LOG.warn("Cannot open " + url, e);
        }
    }
}
