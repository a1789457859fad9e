// Stand-in for the IntelliJ Platform's com.intellij.codeInsight.lookup.LookupElementBuilder (absent from the 2018.3 jars):
// an immutable lookup item carrying its string, presentable text, tail text, type text, bold flag and insert handler.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LookupElementBuilder extends LookupElement {
    private final String myLookupString;
    private final String myPresentableText;
    private final String myTailText;
    private final boolean myTailGrayed;
    private final String myTypeText;
    private final boolean myBold;
    private final InsertHandler<LookupElement> myInsertHandler;

    private LookupElementBuilder(String lookupString, String presentableText, String tailText, boolean tailGrayed,
                                 String typeText, boolean bold, InsertHandler<LookupElement> insertHandler) {
        myLookupString = lookupString;
        myPresentableText = presentableText;
        myTailText = tailText;
        myTailGrayed = tailGrayed;
        myTypeText = typeText;
        myBold = bold;
        myInsertHandler = insertHandler;
    }

    @NotNull
    public static LookupElementBuilder create(@NotNull String lookupString) {
        return new LookupElementBuilder(lookupString, lookupString, null, false, null, false, null);
    }

    @SuppressWarnings("unchecked")
    public LookupElementBuilder withInsertHandler(@Nullable InsertHandler<? super LookupElement> insertHandler) {
        return new LookupElementBuilder(myLookupString, myPresentableText, myTailText, myTailGrayed, myTypeText, myBold,
                (InsertHandler<LookupElement>) insertHandler);
    }

    public LookupElementBuilder withBoldness(boolean bold) {
        return new LookupElementBuilder(myLookupString, myPresentableText, myTailText, myTailGrayed, myTypeText, bold, myInsertHandler);
    }

    public LookupElementBuilder withPresentableText(@NotNull String presentableText) {
        return new LookupElementBuilder(myLookupString, presentableText, myTailText, myTailGrayed, myTypeText, myBold, myInsertHandler);
    }

    public LookupElementBuilder withTailText(@Nullable String tailText) {
        return withTailText(tailText, false);
    }

    public LookupElementBuilder withTailText(@Nullable String tailText, boolean grayed) {
        return new LookupElementBuilder(myLookupString, myPresentableText, tailText, grayed, myTypeText, myBold, myInsertHandler);
    }

    public LookupElementBuilder withTypeText(@Nullable String typeText) {
        return new LookupElementBuilder(myLookupString, myPresentableText, myTailText, myTailGrayed, typeText, myBold, myInsertHandler);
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

    public boolean isTailGrayed() {
        return myTailGrayed;
    }

    @Nullable
    public String getTypeText() {
        return myTypeText;
    }

    public boolean isBold() {
        return myBold;
    }

    @Nullable
    public InsertHandler<LookupElement> getInsertHandler() {
        return myInsertHandler;
    }

    @Override
    public void handleInsert(@NotNull InsertionContext context) {
        if (myInsertHandler != null) {
            myInsertHandler.handleInsert(context, this);
        }
    }
}
