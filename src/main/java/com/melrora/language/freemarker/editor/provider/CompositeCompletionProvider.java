/*
 * Groups several completion providers behind a single provider, so that one extend registration
 * can serve all of them. Each call runs the wrapped providers in array order, and all of them
 * write to the same result set and share the same ProcessingContext.
 */
package com.melrora.language.freemarker.editor.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

/**
 * A container that runs multiple completion providers
 */
public class CompositeCompletionProvider extends CompletionProvider<CompletionParameters> {
    /**
     * Holds the varargs array as given; an empty array makes addCompletions add nothing.
     */
    private CompletionProvider<CompletionParameters>[] providers;

    @SafeVarargs
    public CompositeCompletionProvider(CompletionProvider<CompletionParameters>... providers) {
        this.providers = providers;
    }

    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters,
                                  ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
        for (CompletionProvider<CompletionParameters> provider : providers) {
            // Calls the public addCompletionVariants entry point rather than the protected
            // addCompletions, so each provider runs through its normal wrapper.
            provider.addCompletionVariants(parameters, context, result);
        }
    }
}
