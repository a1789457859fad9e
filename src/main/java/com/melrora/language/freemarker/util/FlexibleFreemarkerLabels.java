/*
 * Gives typed access to localized strings in the messages.FlexibleFreemarkerLabels bundle through
 * one static instance, with params filling the placeholders of the pattern for each key.
 */
package com.melrora.language.freemarker.util;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class FlexibleFreemarkerLabels extends DynamicBundle {

    @NonNls
    public static final String BUNDLE = "messages.FlexibleFreemarkerLabels";

    private static final FlexibleFreemarkerLabels INSTANCE = new FlexibleFreemarkerLabels();

    public FlexibleFreemarkerLabels() {
        super(BUNDLE);
    }

    @NotNull
    public static @Nls String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key,
                                      Object @NotNull ... params) {
        return INSTANCE.getMessage(key, params);
    }

    @NotNull
    public static Supplier<@Nls String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key,
                                                       Object @NotNull ... params) {
        // The Supplier resolves the text when get is called rather than now, so the text follows
        // the IDE language at the time of use.
        return INSTANCE.getLazyMessage(key, params);
    }
}
