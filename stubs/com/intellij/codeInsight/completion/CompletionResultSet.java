// Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.CompletionResultSet (absent from the 2018.3 jars):
// collects the items of one contributor in a completion run, keeping those its prefix matcher accepts, and runs the
// contributors registered after it on request.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public class CompletionResultSet {
    private final PrefixMatcher myMatcher;
    private final Consumer<LookupElement> myConsumer;
    private final List<CompletionContributor> myContributors;
    private final int myIndex;
    private final CompletionResultSet myOriginal;
    private boolean myStopped;

    private CompletionResultSet(PrefixMatcher matcher, Consumer<LookupElement> consumer, List<CompletionContributor> contributors,
                                int index, CompletionResultSet original) {
        myMatcher = matcher;
        myConsumer = consumer;
        myContributors = contributors;
        myIndex = index;
        myOriginal = original;
    }

    /**
     * The host's part: runs the contributors in order, each with a result set of its own, handing every item that
     * matches {@code matcher} to {@code consumer}, until one of them stops its set.
     */
    public static void runContributors(@NotNull List<CompletionContributor> contributors, @NotNull CompletionParameters parameters,
                                       @NotNull PrefixMatcher matcher, @NotNull Consumer<LookupElement> consumer) {
        runFrom(contributors, 0, parameters, matcher, consumer);
    }

    private static void runFrom(List<CompletionContributor> contributors, int from, CompletionParameters parameters,
                                PrefixMatcher matcher, Consumer<LookupElement> consumer) {
        for (int i = from; i < contributors.size(); i++) {
            CompletionResultSet result = new CompletionResultSet(matcher, consumer, contributors, i, null);
            contributors.get(i).fillCompletionVariants(parameters, result);
            if (result.isStopped()) {
                return;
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
        return new CompletionResultSet(matcher, myConsumer, myContributors, myIndex, this);
    }


    /**
     * Stops this set, so the host runs no further contributor after this one, and runs those after it here, each
     * time it is called; with passResult their items go into this set.
     */
    public void runRemainingContributors(@NotNull CompletionParameters parameters, boolean passResult) {
        stopHere();
        runFrom(myContributors, myIndex + 1, parameters, original().myMatcher, passResult ? this::addElement : element -> { });
    }

    private CompletionResultSet original() {
        return myOriginal == null ? this : myOriginal.original();
    }

    private void stopHere() {
        myStopped = true;
        if (myOriginal != null) {
            myOriginal.stopHere();
        }
    }


    public boolean isStopped() {
        return myStopped;
    }
}
