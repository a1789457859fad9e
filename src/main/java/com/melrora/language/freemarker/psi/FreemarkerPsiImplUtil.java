/*
 * Static helpers that give the Freemarker PSI element types their presentation, their directive
 * and tag names, renaming of user directives, and references. Each getPresentation builds an
 * ItemPresentation whose text comes from the element's child elements, often through the name
 * getters further down, paired with a fixed icon. The name getters walk variant children (default,
 * simple, assign, user-directive) in a fixed order and return null when nothing matches. setName
 * finds the name node through getNameIdentifier and swaps in one parsed by the element factory.
 * Every getReferences and getReference pair delegates to the platform's reference provider
 * registry.
 */
package com.melrora.language.freemarker.psi;

import com.melrora.icons.FlexibleFreemarkerIcons;
import com.melrora.language.freemarker.editor.FreemarkerElementFactory;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.util.Icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no state. Every method reads only its element argument and that element's subtree, except
 * setName, which edits the tree in place.
 */
public class FreemarkerPsiImplUtil {
        /**
         * The anonymous presentation reads the element on each call rather than caching, so it
         * reflects the tree as it stands when asked.
         */
        public static ItemPresentation getPresentation(FreemarkerStartDirective element) {
                return new ItemPresentation() {
                        @Nullable
                        @Override
                        public String getPresentableText() {
                                // The variants are tried in the order default, assign, simple, and
                                // the first one present supplies its tag name token's text.
                                if (element.getStartDirectiveDefault() != null) {
                                    return element.getStartDirectiveDefault().getTagNameDefault().getText();
                                } else if (element.getStartDirectiveAssign() != null) {
                                    return element.getStartDirectiveAssign().getTagNameAssign().getText();
                                } else if (element.getStartDirectiveSimple() != null) {
                                    return element.getStartDirectiveSimple().getTagNameSimple().getText();
                                }
                                else {
                                    // Reached only when none of the three start-directive variants
                                    // is present.
                                    return element.getDirective();
                                }
                        }

                        @Nullable
                        @Override
                        public String getLocationString() {
                                // Unlike getPresentableText, these checks don't stop at the first
                                // match. A later variant overwrites an earlier one, so simple wins
                                // over assign, which wins over default. The location string is the
                                // raw attribute list text, or null when no variant carries one.
                                FreemarkerAttrList attrList = null;
                        
                                if (element.getStartDirectiveDefault() != null) {
                                        attrList = element.getStartDirectiveDefault().getAttrList();
                                }
                                if (element.getStartDirectiveAssign() != null) {
                                        attrList = element.getStartDirectiveAssign().getAttrList();
                                }
                                if (element.getStartDirectiveSimple() != null) {
                                        attrList = element.getStartDirectiveSimple().getAttrList();
                                }

                                if (attrList != null) {
                                        return attrList.getText();
                                }
                                return null;
                        }

                        @Nullable
                        @Override
                        public Icon getIcon(boolean unused) {
                                // The same tag icon is returned whatever the flag, which is
                                // ignored.
                                return FlexibleFreemarkerIcons.TAG;
                        }
                };
        }

        /**
         * The closing directive's name is shown with a leading slash, so a directive named "list"
         * appears as "/list". There is no location string.
         */
        public static ItemPresentation getPresentation(FreemarkerEndDirectiveDefault element) {
                return new ItemPresentation() {
                        @Nullable
                        @Override
                        public String getPresentableText() {
                                return "/" + element.getDirective();
                        }

                        @Nullable
                        @Override
                        public String getLocationString() {
                                return null;
                        }

                        @Nullable
                        @Override
                        public Icon getIcon(boolean unused) {
                                return FlexibleFreemarkerIcons.TAG;
                        }
                };
        }

        /**
         * Presentation for the opening tag of a user directive. Only the default variant
         * contributes text and attributes.
         */
        public static ItemPresentation getPresentation(FreemarkerStartUserDir element) {
                return new ItemPresentation() {
                        @Nullable
                        @Override
                        public String getPresentableText() {
                            if (element.getStartUserDirDefault() != null) {
                                // Uses the text of the default variant's first child, not its name
                                // node, so the text shown is whatever token the grammar puts first
                                // in that variant.
                                return element.getStartUserDirDefault().getFirstChild().getText();
                            }
                            else {
                                // Fallback when the default variant is absent.
                                return element.getUserDirective();
                            }
                        }

                        @Nullable
                        @Override
                        public String getLocationString() {
                                FreemarkerAttrList attrList = null;
                                // Only the default variant is checked, so a user directive without
                                // it has no location string.
                                if (element.getStartUserDirDefault() != null) {
                                        attrList = element.getStartUserDirDefault().getAttrList();
                                }

                                if (attrList != null) {
                                        return attrList.getText();
                                }

                                return null;
                        }

                        @Nullable
                        @Override
                        public Icon getIcon(boolean unused) {
                                // User directives share the USER_TAG icon, which sets them apart
                                // from built-in directives.
                                return FlexibleFreemarkerIcons.USER_TAG;
                        }
                };
        }

        public static ItemPresentation getPresentation(FreemarkerEndUserDir element) {
                return new ItemPresentation() {
                        @Nullable
                        @Override
                        public String getPresentableText() {
                                // Mirrors the end-directive case: a user directive named "page"
                                // shows as "/page".
                                return "/" + element.getUserDirective();
                        }

                        @Nullable
                        @Override
                        public String getLocationString() {
                                return null;
                        }

                        @Nullable
                        @Override
                        public Icon getIcon(boolean unused) {
                                return FlexibleFreemarkerIcons.USER_TAG;
                        }
                };
        }

        /**
         * Comments show the element's full text, not just the COMMENT child that getComment
         * extracts, and reuse the user-directive icon.
         */
        public static ItemPresentation getPresentation(FreemarkerComment element) {
                return new ItemPresentation() {
                        @Nullable
                        @Override
                        public String getPresentableText() {
                                return element.getText();
                        }

                        @Nullable
                        @Override
                        public String getLocationString() {
                                return null;
                        }

                        @Nullable
                        @Override
                        public Icon getIcon(boolean unused) {
                                return FlexibleFreemarkerIcons.USER_TAG;
                        }
                };
        }

        /**
         * Inline expressions show the string returned by the element's getInlineExpression and get
         * their own icon.
         */
        public static ItemPresentation getPresentation(FreemarkerInlineExpression element) {
                return new ItemPresentation() {
                        @Nullable
                        @Override
                        public String getPresentableText() {
                                return element.getInlineExpression();
                        }

                        @Nullable
                        @Override
                        public String getLocationString() {
                                return null;
                        }

                        @Nullable
                        @Override
                        public Icon getIcon(boolean unused) {
                                return FlexibleFreemarkerIcons.INLINE_EXPRESSION;
                        }
                };
        }

        /**
         * Covers the three HTML forms. The bare open tag and the self-closed tag are checked first
         * and return their tag name directly, even when that name is null.
         */
        public static ItemPresentation getPresentation(FreemarkerHtml element) {
                return new ItemPresentation() {
                        @Nullable
                        @Override
                        public String getPresentableText() {
                                if (element.getHtmlOpenTag() != null) {
                                        return element.getHtmlOpenTag().getHtmlTagName();
                                } else if (element.getHtmlOpenClosed() != null) {
                                        return element.getHtmlOpenClosed().getHtmlTagName();
                                } else if (element.getHtmlWithContent() != null &&
                                    element.getHtmlWithContent().getHtmlOpenTag() != null &&
                                    element.getHtmlWithContent().getHtmlOpenTag().getHtmlTagName() != null) {
                                        return element.getHtmlWithContent().getHtmlOpenTag().getHtmlTagName();
                                } else {
                                        return element.getText();
                                }

                        }

                        @Nullable
                        @Override
                        public String getLocationString() {
                                return null;
                        }

                        @Nullable
                        @Override
                        public Icon getIcon(boolean unused) {
                                // All HTML presentations in this class use the platform's XML tag
                                // icon.
                                return Icons.XML_TAG_ICON;
                        }
                };
        }

        public static ItemPresentation getPresentation(FreemarkerHtmlWithContent element) {
                return new ItemPresentation() {
                        @Nullable
                        @Override
                        public String getPresentableText() {

                                // Both the open tag and its name must be present; otherwise the
                                // text is null.
                                if (element.getHtmlOpenTag() != null && element.getHtmlOpenTag().getHtmlTagName() != null) {
                                        return  element.getHtmlOpenTag().getHtmlTagName();
                                }
                                return null;
                        }

                        @Nullable
                        @Override
                        public String getLocationString() {
                                return null;
                        }

                        @Nullable
                        @Override
                        public Icon getIcon(boolean unused) {
                                return Icons.XML_TAG_ICON;
                        }
                };
        }

        public static ItemPresentation getPresentation(FreemarkerHtmlOpenTag element) {
                return new ItemPresentation() {
                        @Nullable
                        @Override
                        public String getPresentableText() {

                                // Null when the tag token is missing, so the presentation has no
                                // text.
                                if (element.getHtmlTagName() != null) {
                                        return  element.getHtmlTagName();
                                }
                                return null;
                        }

                        @Nullable
                        @Override
                        public String getLocationString() {
                                return null;
                        }

                        @Nullable
                        @Override
                        public Icon getIcon(boolean unused) {
                                return Icons.XML_TAG_ICON;
                        }
                };
        }

        public static ItemPresentation getPresentation(FreemarkerHtmlOpenClosed element) {
                return new ItemPresentation() {
                        @Nullable
                        @Override
                        public String getPresentableText() {

                                // Same rule as the bare open tag: the text is the tag name or
                                // null.
                                if (element.getHtmlTagName() != null) {
                                        return  element.getHtmlTagName();
                                }
                                return null;
                        }

                        @Nullable
                        @Override
                        public String getLocationString() {
                                return null;
                        }

                        @Nullable
                        @Override
                        public Icon getIcon(boolean unused) {
                                return Icons.XML_TAG_ICON;
                        }
                };
        }

        public static ItemPresentation getPresentation(FreemarkerHtmlClose element) {
                return new ItemPresentation() {
                        @Nullable
                        @Override
                        public String getPresentableText() {

                                // A closing HTML tag shows only its name, without a slash, unlike
                                // the end-directive presentations above.
                                if (element.getHtmlTagName() != null) {
                                        return  element.getHtmlTagName();
                                }
                                return null;
                        }

                        @Nullable
                        @Override
                        public String getLocationString() {
                                return null;
                        }

                        @Nullable
                        @Override
                        public Icon getIcon(boolean unused) {
                                return Icons.XML_TAG_ICON;
                        }
                };
        }

        /**
         * Tries the variants in the order default, simple, assign. This differs from
         * getPresentableText's default, assign, simple order, but it only matters if more than one
         * variant is present. Each branch also requires that variant's tag name to exist. Returns
         * null when nothing matches.
         */
        public static String getDirective(FreemarkerStartDirective element) {
                if (element.getStartDirectiveDefault() != null &&
                    element.getStartDirectiveDefault().getTagNameDefault() != null) {
                        return element.getStartDirectiveDefault().getTagNameDefault().getText();
                } else if (element.getStartDirectiveSimple() != null &&
                    element.getStartDirectiveSimple().getTagNameSimple() != null) {
                        return element.getStartDirectiveSimple().getTagNameSimple().getText();
                } else if (element.getStartDirectiveAssign() != null &&
                    element.getStartDirectiveAssign().getTagNameAssign()  != null) {
                        return element.getStartDirectiveAssign().getTagNameAssign().getText();
                }
                return null;
        }

        public static String getDirective(FreemarkerEndDirectiveDefault element) {
                // Expects a tag name child to be present, since it is read without a null check.
                return element.getTagName().getText();
        }

        /**
         * Both checks run, so when the open tag holds a built-in start directive and a user
         * directive, the user directive's name overwrites the built-in one. Null if neither yields
         * a name.
         */
        public static String getDirective(FreemarkerOpenTag element) {
                String text = null;
                if (element.getStartDirective() != null &&
                    element.getStartDirective().getDirective() != null) {
                        text = element.getStartDirective().getDirective();
                }
                if (element.getStartUserDir() != null &&
                    element.getStartUserDir().getUserDirective() != null) {
                        text = element.getStartUserDir().getUserDirective();
                }

                return text;
        }

        public static PsiElement getTagContent(FreemarkerOpenTag element) {
                // Checks the built-in default variant first and returns right away, so user tag
                // content is looked up only when that variant is absent. Null when neither default
                // variant exists.
                if (element.getStartDirective() != null && element.getStartDirective().getStartDirectiveDefault() != null) {
                        return element.getStartDirective().getStartDirectiveDefault().getTagContent();
                }
                if (element.getStartUserDir() != null && element.getStartUserDir().getStartUserDirDefault() != null) {
                        return element.getStartUserDir().getStartUserDirDefault().getUserTagContent();
                }
                return null;
        }

        public static String getDirective(FreemarkerCloseTag element) {
                String text = null;

                // Same overwrite rule as the open tag: a user-directive end name replaces a
                // built-in end directive name found first.
                if (element.getEndDirectiveDefault() != null && element.getEndDirectiveDefault().getDirective() != null) {
                        text = element.getEndDirectiveDefault().getDirective();
                }
                if (element.getEndUserDir() != null && element.getEndUserDir().getUserDirective() != null) {
                        text = element.getEndUserDir().getUserDirective();
                }

                return text;
        }

        public static String getUserDirective(FreemarkerStartUserDir element) {
                String text = null;


                // Only the default variant holds a user directive name. Any other form, or a
                // default variant without a name element, yields null.
                if (element.getStartUserDirDefault() != null && element.getStartUserDirDefault().getUserDirName() != null) {
                        text = element.getStartUserDirDefault().getUserDirName().getText();
                }

                return text;
        }

        public static String getUserDirective(FreemarkerEndUserDir element) {


                // The end tag holds its name element directly, so no variant lookup is needed.
                if (element.getUserDirName() != null) {
                        return element.getUserDirName().getText();
                }


                return null;
        }


        public static String getComment(FreemarkerComment element) {
                // findChildByType looks only at the element's direct AST children and returns the
                // first of the given type. The result is that token's text, or null when the
                // element has no COMMENT child.
                ASTNode valueNode = element.getNode().findChildByType(FreemarkerTypes.COMMENT);
                if (valueNode != null) {
                        return valueNode.getText();
                } else {
                        return null;
                }
        }

    public static String getInlineExpression(FreemarkerInlineExpression element) {
            // Same lookup as getComment, for the first direct INLINE_CONTENT child.
            ASTNode valueNode = element.getNode().findChildByType(FreemarkerTypes.INLINE_CONTENT);
            if (valueNode != null) {
                    return valueNode.getText();
            } else {
                    return null;
            }
    }

    public static PsiElement getNameIdentifier(FreemarkerStartDirective element) {
            // Only direct children of the start directive's node are searched for a TAG_NAME
            // token, and its PSI wrapper is returned.
            ASTNode nameNode = element.getNode().findChildByType(FreemarkerTypes.TAG_NAME);
            if (nameNode != null) {
                    return nameNode.getPsi();
            } else {
                    return null;
            }
    }

    public static PsiElement getNameIdentifier(FreemarkerStartUserDir element) {
            // Searches two levels down, inside the default variant's name element, for the
            // USER_DIR_NAME_TAG token. If the default variant is missing, the result is null. If
            // the variant is present, its name element is expected to exist, since it is
            // dereferenced without a check.
            ASTNode nameNode = element.getStartUserDirDefault() == null ? null : element.getStartUserDirDefault().getUserDirName().getNode().findChildByType(FreemarkerTypes.USER_DIR_NAME_TAG);
            if (nameNode != null) {
                    return nameNode.getPsi();
            } else {
                    return null;
            }
    }

        /**
         * The name is read through the default variant's name node, as setName and
         * getNameIdentifier find it. A start tag without the default variant has a null name.
         */
        public static String getName(FreemarkerStartUserDir element) {
                return getUserDirective(element);
        }

        /**
         * Renames a user directive by swapping its name node for one taken from a throwaway
         * directive built with newName. If the element has no USER_DIR_NAME_TAG name node, nothing
         * changes; the same element is returned either way.
         */
        public static PsiElement setName(FreemarkerStartUserDir element, String newName) {
                // Going through getNameIdentifier means the node replaced here is exactly the
                // token that later name lookups search for.
                PsiElement nameIdentifier = getNameIdentifier(element);
                ASTNode nameNode = nameIdentifier == null ? null : nameIdentifier.getNode();
                // For newName "footer", the factory parses "<@footer/>", and that directive's name
                // token is what gets grafted in.
                if (nameNode != null) {
                        // build a throwaway user directive to borrow its name node
                        FreemarkerStartUserDir userDir = FreemarkerElementFactory.createUserDir(element.getProject(), "<@" + newName + "/>");
                        // The throwaway directive's name node replaces this one, so later lookups
                        // in getNameIdentifier and in the next rename find it in the same place.
                        ASTNode newNameNode = userDir.getNameIdentifier().getNode();
                        // The replacement happens under the old token's own parent, the user
                        // directive name element, so the surrounding tokens and attribute list
                        // stay in place.
                        nameNode.getTreeParent().replaceChild(nameNode, newNameNode);
                }
                return element;
        }


        /**
         * The registry collects references from the reference contributors registered for this
         * element. Nothing is cached here, so each call queries the providers again.
         */
        @NotNull
        public static PsiReference[] getReferences(FreemarkerHtmlWithContent element) {
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerHtmlWithContent element) {
                // The singular form computes the full array and keeps its first entry. Since an
                // array length is never negative, the check is just an emptiness test that returns
                // null.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }

        /**
         * Array form for HTML content, with the same delegation as the with-content element.
         */
        @NotNull
        public static PsiReference[] getReferences(FreemarkerHtmlContent element) {
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerHtmlContent element) {
                // The first provider reference for the HTML content, or null when there is none.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }

        @NotNull
        public static PsiReference[] getReferences(FreemarkerHtml element) {
                // The HTML wrapper element is also a reference host of its own, separate from its
                // with-content and content children.
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerHtml element) {
                // Returns the first reference found for the HTML element, or null when the array
                // is empty.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }

        public static String getHtmlTagName(FreemarkerHtmlOpenTag element) {
                // The name is the tag token's text, or null when the token is missing.
                if (element.getHtmlTag() != null) {
                        return element.getHtmlTag().getText();
                }

                return null;
        }

        public static String getHtmlTagName(FreemarkerHtmlClose element) {
                // Same lookup for a closing HTML tag.
                if (element.getHtmlTag() != null) {
                        return element.getHtmlTag().getText();
                }

                return null;
        }

        public static String getHtmlTagName(FreemarkerHtmlOpenClosed element) {
                // Same lookup for a self-closed HTML tag.
                if (element.getHtmlTag() != null) {
                        return element.getHtmlTag().getText();
                }

                return null;
        }

        public static String getHtmlTagName(FreemarkerHtmlWithContent element) {
                // Reads the name through the nested open tag, which must be present, since it is
                // dereferenced without a check. Only the tag token may be missing, which gives
                // null.
                if (element.getHtmlOpenTag().getHtmlTag() != null) {
                        return element.getHtmlOpenTag().getHtmlTag().getText();
                }

                return null;
        }




        @NotNull
        public static PsiReference[] getReferences(FreemarkerOpenTag element) {
        // The open-tag wrapper exposes its provider references as an array.
        return ReferenceProvidersRegistry.getReferencesFromProviders(element);
    }

        @Nullable
        public static PsiReference getReference(FreemarkerCloseTag element) {
                // For the close-tag wrapper, only the first provider reference is returned, or
                // null when none apply.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }


        @NotNull
        public static PsiReference[] getReferences(FreemarkerTagContent element) {
                // The body of a built-in directive, as returned by getTagContent, is a reference
                // host in its own right.
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerTagContent element) {
                // Null when the providers give the directive body no references; otherwise the
                // first one.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }



        @NotNull
        public static PsiReference[] getReferences(FreemarkerUserTagContent element) {
                // The body of a user directive, as returned by getTagContent, gets references the
                // same way.
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerUserTagContent element) {
                // The first of the user directive body's references, or null.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }


        @NotNull
        public static PsiReference[] getReferences(FreemarkerStartUserDir element) {
                // References on the whole user-directive opening tag, as distinct from those on
                // its default variant further down.
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerStartUserDir element) {
                // The first provider reference, or null. Renaming through setName edits the tree
                // but touches nothing here.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }

        @NotNull
        public static PsiReference[] getReferences(FreemarkerStartDirective element) {
                // References on the start directive wrapper, independent of those on each of its
                // variants below.
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerStartDirective element) {
                // Returns the first provider reference for the start directive, or null when the
                // array is empty.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }

        @NotNull
        public static PsiReference[] getReferences(FreemarkerEndUserDir element) {
                // The closing tag of a user directive can hold references too, so its name can
                // point at something separately from the opening tag.
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerEndUserDir element) {
                // The first reference for the user-directive end tag, or null.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }

        @NotNull
        public static PsiReference[] getReferences(FreemarkerEndDirectiveDefault element) {
                // The built-in end directive gets the same registry delegation as its start
                // counterpart.
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerEndDirectiveDefault element) {
                // Null when no provider applies to the end directive; otherwise the first
                // reference.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }

        @NotNull
        public static PsiReference[] getReferences(FreemarkerInlineExpression element) {
                // Inline expressions, the wrapper around INLINE_CONTENT, are looked up at wrapper
                // level here.
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerInlineExpression element) {
                // The first reference on the inline expression, or null.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }

        @NotNull
        public static PsiReference[] getReferences(FreemarkerAttributeName element) {
                // Array form for attribute names. Their singular form sits further down, after the
                // inline-content pair.
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerInlineContent element) {
                // The first reference on the inline content itself, or null. The array form for
                // the same type follows just below.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }

        @NotNull
        public static PsiReference[] getReferences(FreemarkerInlineContent element) {
                // Lets providers attach references directly to the content inside an inline
                // expression.
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerAttributeName element) {
                // The first reference on an attribute name, or null when none apply.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }

        @NotNull
        public static PsiReference[] getReferences(FreemarkerFuncName element) {
                // Function names are handed to the registry like every other reference host in
                // this class.
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerFuncName element) {
                // The first reference on the function name, or null.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }

        @NotNull
        public static PsiReference[] getReferences(FreemarkerExpr element) {
                // Expressions as a whole can carry references, separate from any function names
                // inside them.
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerExpr element) {
                // The first reference on the expression, or null when the providers return an
                // empty array.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }

        @NotNull
        public static PsiReference[] getReferences(FreemarkerTagName element) {
                // The tag name element itself is a reference host, separate from the start
                // directive that holds it.
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerTagName element) {
                // The first reference on the tag name, or null.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }

        @NotNull
        public static PsiReference[] getReferences(FreemarkerStartDirectiveDefault element) {
                // Each start-directive variant is a reference host of its own. This is the default
                // variant.
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerStartDirectiveDefault element) {
                // The first reference on the default variant, or null.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }

        @NotNull
        public static PsiReference[] getReferences(FreemarkerStartDirectiveSimple element) {
                // References for the simple start-directive variant.
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerStartDirectiveSimple element) {
                // The first reference on the simple variant, or null.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }

        @NotNull
        public static PsiReference[] getReferences(FreemarkerStartDirectiveAssign element) {
                // References for the assign start-directive variant.
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerStartDirectiveAssign element) {
                // The first reference on the assign variant, or null.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }

        @NotNull
        public static PsiReference[] getReferences(FreemarkerStartUserDirDefault element) {
                // References for the default user-directive variant, the one whose name setName
                // rewrites.
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerStartUserDirDefault element) {
                // The first reference on the default user-directive variant, or null.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }

        @NotNull
        public static PsiReference[] getReferences(FreemarkerAttrList element) {
                // The attribute list, whose raw text the directive presentations show as their
                // location string, can also carry provider references.
                return ReferenceProvidersRegistry.getReferencesFromProviders(element);
        }

        @Nullable
        public static PsiReference getReference(FreemarkerAttrList element) {
                // The first reference on the attribute list, or null when the providers return
                // none.
                PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(element);
                if (refs.length <= 0) {
                        return null;
                }
                return refs[0];
        }

}
