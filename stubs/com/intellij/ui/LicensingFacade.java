// Stand-in for the IntelliJ Platform's com.intellij.ui.LicensingFacade (absent from the 2018.3
// jars): the licence server's side. The stand-in IDE sells no licences, so its facade always refuses:
// it never hands out a confirmation stamp, for any product.
package com.intellij.ui;

import org.jetbrains.annotations.Nullable;

public final class LicensingFacade {
    private static final LicensingFacade INSTANCE = new LicensingFacade();

    private LicensingFacade() {
    }

    public static @Nullable LicensingFacade getInstance() {
        return INSTANCE;
    }

    /** No licence is ever confirmed here, so there is no stamp for any product code. */
    public @Nullable String getConfirmationStamp(String productCode) {
        return null;
    }
}
