package com.melrora.language.freemarker.license;

import com.intellij.ui.LicensingFacade;

/**
 * Asks the IDE's licensing facade whether this plug-in is licensed. Only the facade can say so, by
 * handing out a confirmation stamp for the plug-in's product code.
 */
public final class CheckLicense {
    /** The product code the plug-in is sold under. */
    public static final String PRODUCT_CODE = "PFLEXIBLEFREEM";

    private CheckLicense() {
    }

    /**
     * True only when the facade hands out a (non-empty) confirmation stamp for PRODUCT_CODE.
     */
    public static boolean isLicensed() {
        LicensingFacade facade = LicensingFacade.getInstance();
        if (facade == null) {
            return false;
        }
        String stamp = facade.getConfirmationStamp(PRODUCT_CODE);
        return stamp != null && !stamp.isEmpty();
    }
}
