// Stand-in copy of the IntelliJ Platform's com.intellij.openapi.components.State annotation: Debian's
// 2018.3 copy lacks category(), which ProjectSettingsState sets. Every 2018.3 member is kept.
package com.intellij.openapi.components;

import com.intellij.openapi.util.Getter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface State {
    String name();

    Storage[] storages() default {};

    boolean reloadable() default true;

    boolean defaultStateAsResource() default false;

    String additionalExportFile() default "";

    Class<? extends NameGetter> presentableName() default NameGetter.class;

    boolean externalStorageOnly() default false;

    boolean reportStatistic() default false;

    /** The settings category the state belongs to (newer platform member). */
    SettingsCategory category() default SettingsCategory.OTHER;

    abstract class NameGetter implements Getter<String> {
    }
}
