/*
 * Polls the plugin's license on the shared application scheduler every ten seconds, starting as
 * soon as the service is built. The constructor stores the project and schedules checkLicense.
 * Each run does nothing once validLicense has been set, so after the first passing check every
 * later run returns at once. When CheckLicense.isLicensed() returns false, the user gets a warning
 * dialog, the plugin is disabled by its id and the IDE restarts.
 */
package com.melrora.language.freemarker.services;

import com.melrora.icons.FlexibleFreemarkerIcons;
import com.melrora.language.freemarker.license.CheckLicense;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

public class ScheduledServices {
    private static final Logger LOG = Logger.getInstance(ScheduledServices.class);
    private static final String LAST_NOTIFICATION_PROPERTY = "ffLastNotification";
    private Project project;
    private final Runnable backgroundTask;
    private boolean validLicense = false;

    /**
     * Constructor to initialize the ScheduledServices instance with a project.
     * Schedules a background task to check the license at regular intervals.
     *
     * @param project The current project instance.
     */
    public ScheduledServices(Project project) {
        this.project = project;
        this.backgroundTask = () -> checkLicense(project);
        ScheduledExecutorService executor = AppExecutorUtil.getAppScheduledExecutorService();
        // An initial delay of zero runs the first check right away. With a fixed delay, the next
        // run starts ten seconds after the previous one ends, so a run held up by the modal dialog
        // also holds back the next.
        executor.scheduleWithFixedDelay(backgroundTask, 0, 10, TimeUnit.SECONDS);
    }

    /**
     * Checks the license status of the plugin. If unlicensed, the plugin is disabled.
     *
     * @param project The current project instance.
     */
    public void checkLicense(Project project) {
        // The check is skipped while LicensingFacade has no instance, so runs keep repeating until
        // it becomes available.
        if (!validLicense && LicensingFacade.getInstance() != null) {
            // isLicensed holds the negation: it is true when CheckLicense reports no license,
            // which selects the disable branch.
            boolean isLicensed = !CheckLicense.isLicensed();
            if (isLicensed) {
                final String TITLE = "Flexible Freemarker";

                final String MESSAGE =
                        "Your license is either expired or unregistered and the plugin will be disabled.\n"
                                + "For continued use, please purchase a new license from the IDEA marketplace.";

                PropertiesComponent properties = PropertiesComponent.getInstance();
                properties.getValue(LAST_NOTIFICATION_PROPERTY);

                JOptionPane.showMessageDialog(JOptionPane.getRootFrame(), MESSAGE,
                        TITLE, JOptionPane.WARNING_MESSAGE, FlexibleFreemarkerIcons.PLUGIN_ICON);
                PluginManagerCore.disablePlugin("com.melrora.language.flexible-freemarker");
                ApplicationManagerEx.getApplicationEx().restart(true);

            } else {
                validLicense = true;
            }
        }
    }

}
