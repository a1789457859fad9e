// Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.CompletionContributor (absent from the 2018.3 jars):
// holds (type, pattern, provider) registrations and runs every provider whose pattern accepts the position.
package com.intellij.codeInsight.completion;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class CompletionContributor {
    private final List<Registration> myRegistrations = new ArrayList<>();

    private static final class Registration {
        final CompletionType type;
        final ElementPattern<? extends PsiElement> place;
        final CompletionProvider<CompletionParameters> provider;

        Registration(CompletionType type, ElementPattern<? extends PsiElement> place, CompletionProvider<CompletionParameters> provider) {
            this.type = type;
            this.place = place;
            this.provider = provider;
        }
    }

    public final void extend(@NotNull CompletionType type, @NotNull ElementPattern<? extends PsiElement> place,
                             @NotNull CompletionProvider<CompletionParameters> provider) {
        myRegistrations.add(new Registration(type, place, provider));
    }

    public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
        for (Registration r : myRegistrations) {
            // A registration matches only its own completion type in this stub, unlike the
            // platform, whose extend also accepts a null type that serves every completion type.
            if (r.type != parameters.getCompletionType()) {
                continue;
            }
            ProcessingContext context = new ProcessingContext();
            if (r.place.accepts(parameters.getPosition(), context)) {
                r.provider.addCompletionVariants(parameters, context, result);
                if (result.isStopped()) {
                    return;
                }
            }
        }
    }
}
