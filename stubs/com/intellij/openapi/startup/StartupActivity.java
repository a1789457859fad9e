// Stand-in copy of the IntelliJ Platform's com.intellij.openapi.startup.StartupActivity: Debian's
// 2018.3 interface lacks the nested DumbAware marker that LicenseCheck implements.
package com.intellij.openapi.startup;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

public interface StartupActivity {
    ExtensionPointName<StartupActivity> POST_STARTUP_ACTIVITY = ExtensionPointName.create("com.intellij.postStartupActivity");

    void runActivity(Project project);

    /** A startup activity that may run while indexes are being built. */
    interface DumbAware extends StartupActivity, com.intellij.openapi.project.DumbAware {
    }
}
