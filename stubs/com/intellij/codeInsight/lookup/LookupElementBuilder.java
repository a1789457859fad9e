// Stand-in for the IntelliJ Platform's com.intellij.codeInsight.lookup.LookupElementBuilder (absent from the 2018.3 jars):
// an immutable lookup item carrying its string, presentable text, tail text, bold flag and insert handler.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * No equals or hashCode is overridden here, so two builders are equal only when they are the same
 * object; the platform class compares the lookup string, the insert handler's class and other
 * fields.
 */
public final class LookupElementBuilder extends LookupElement {
    private final String myLookupString;
    private final String myPresentableText;
    private final String myTailText;
    private final boolean myTailGrayed;
    private final boolean myBold;
    private final InsertHandler<LookupElement> myInsertHandler;

    private LookupElementBuilder(String lookupString, String presentableText, String tailText, boolean tailGrayed,
                                 boolean bold, InsertHandler<LookupElement> insertHandler) {
        myLookupString = lookupString;
        myPresentableText = presentableText;
        myTailText = tailText;
        myTailGrayed = tailGrayed;
        myBold = bold;
        myInsertHandler = insertHandler;
    }

    @NotNull
    public static LookupElementBuilder create(@NotNull String lookupString) {
        return new LookupElementBuilder(lookupString, lookupString, null, false, false, null);
    }

    @SuppressWarnings("unchecked")
    public LookupElementBuilder withInsertHandler(@Nullable InsertHandler<? super LookupElement> insertHandler) {
        return new LookupElementBuilder(myLookupString, myPresentableText, myTailText, myTailGrayed, myBold,
                (InsertHandler<LookupElement>) insertHandler);
    }

    public LookupElementBuilder withBoldness(boolean bold) {
        return new LookupElementBuilder(myLookupString, myPresentableText, myTailText, myTailGrayed, bold, myInsertHandler);
    }

    public LookupElementBuilder withPresentableText(@NotNull String presentableText) {
        return new LookupElementBuilder(myLookupString, presentableText, myTailText, myTailGrayed, myBold, myInsertHandler);
    }

    public LookupElementBuilder withTailText(@Nullable String tailText) {
        return withTailText(tailText, false);
    }

    public LookupElementBuilder withTailText(@Nullable String tailText, boolean grayed) {
        return new LookupElementBuilder(myLookupString, myPresentableText, tailText, grayed, myBold, myInsertHandler);
    }


    @NotNull
    @Override
    public String getLookupString() {
        return myLookupString;
    }

    public String getPresentableText() {
        return myPresentableText;
    }

    @Nullable
    public String getTailText() {
        return myTailText;
    }



    public boolean isBold() {
        return myBold;
    }


    @Override
    public void handleInsert(@NotNull InsertionContext context) {
        if (myInsertHandler != null) {
            myInsertHandler.handleInsert(context, this);
        }
    }
}
