// Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.PrioritizedLookupElement (absent from the 2018.3 jars):
// wraps a lookup item with a priority; higher priorities sort first.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Only a priority is held in this stub, while the platform's class also carries a grouping and an
 * explicit proximity, which its withPriority keeps when it rewraps an item.
 */
public final class PrioritizedLookupElement<T extends LookupElement> extends LookupElement {
    private final T myDelegate;
    private final double myPriority;

    private PrioritizedLookupElement(T delegate, double priority) {
        myDelegate = delegate;
        myPriority = priority;
    }

    @NotNull
    public static LookupElement withPriority(@NotNull LookupElement element, double priority) {
        LookupElement inner = element instanceof PrioritizedLookupElement ? ((PrioritizedLookupElement<?>) element).getDelegate() : element;
        return new PrioritizedLookupElement<>(inner, priority);
    }

    @NotNull
    public T getDelegate() {
        return myDelegate;
    }

    public double getPriority() {
        return myPriority;
    }

    @NotNull
    @Override
    public String getLookupString() {
        return myDelegate.getLookupString();
    }

    @Override
    public Set<String> getAllLookupStrings() {
        return myDelegate.getAllLookupStrings();
    }

    @Override
    public void handleInsert(@NotNull InsertionContext context) {
        myDelegate.handleInsert(context);
    }
}
