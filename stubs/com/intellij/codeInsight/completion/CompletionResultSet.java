// Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.CompletionResultSet (absent from the 2018.3 jars):
// collects the items of one completion run, keeping those its prefix matcher accepts, and runs the contributors
// registered after the current one on request.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public class CompletionResultSet {
    private final PrefixMatcher myMatcher;
    private final Consumer<LookupElement> myConsumer;
    private final Run myRun;
    private final int myIndex;

    /** One completion run: the contributors in order, which of them have run, and whether a stop was asked. */
    private static final class Run {
        final List<CompletionContributor> contributors;
        final boolean[] done;
        final PrefixMatcher matcher;
        boolean stopped;

        Run(List<CompletionContributor> contributors, PrefixMatcher matcher) {
            this.contributors = contributors;
            this.done = new boolean[contributors.size()];
            this.matcher = matcher;
        }
    }

    private CompletionResultSet(PrefixMatcher matcher, Consumer<LookupElement> consumer, Run run, int index) {
        myMatcher = matcher;
        myConsumer = consumer;
        myRun = run;
        myIndex = index;
    }

    /**
     * The host's part: runs the contributors in order (each at most once), handing every item that matches
     * {@code matcher} to {@code consumer}.
     */
    public static void runContributors(@NotNull List<CompletionContributor> contributors, @NotNull CompletionParameters parameters,
                                       @NotNull PrefixMatcher matcher, @NotNull Consumer<LookupElement> consumer) {
        Run run = new Run(contributors, matcher);
        runFrom(run, 0, parameters, consumer);
    }

    private static void runFrom(Run run, int from, CompletionParameters parameters, Consumer<LookupElement> consumer) {
        for (int i = from; i < run.contributors.size() && !run.stopped; i++) {
            if (!run.done[i]) {
                run.done[i] = true;
                run.contributors.get(i).fillCompletionVariants(parameters, new CompletionResultSet(run.matcher, consumer, run, i));
            }
        }
    }

    public void addElement(@NotNull LookupElement element) {
        if (myMatcher.prefixMatches(element)) {
            myConsumer.accept(element);
        }
    }


    @NotNull
    public CompletionResultSet withPrefixMatcher(@NotNull PrefixMatcher matcher) {
        return new CompletionResultSet(matcher, myConsumer, myRun, myIndex);
    }


    /** Runs the contributors after this one that have not run yet; with passResult their items go into this set. */
    public void runRemainingContributors(@NotNull CompletionParameters parameters, boolean passResult) {
        runFrom(myRun, myIndex + 1, parameters, passResult ? this::addElement : element -> { });
    }


    public boolean isStopped() {
        return myRun.stopped;
    }
}
