package com.melrora.language.freemarker.services;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;

import org.jetbrains.annotations.NotNull;

/**
 * LicenseCheck is a startup activity that runs in the background and checks for license validity.
 * It initializes the ScheduledServices to handle periodic license checks.
 */
public class LicenseCheck implements StartupActivity.DumbAware {
    /**
     * Runs the startup activity, initializing ScheduledServices for license checks.
     *
     * @param project The current project instance.
     */
    @Override
    public void runActivity(@NotNull Project project) {
        // Requesting the project service constructs it on first use, and its constructor schedules
        // the repeating license check. The returned value therefore does not need to be used.
        final ScheduledServices service = project.getService(ScheduledServices.class);
    }
}
