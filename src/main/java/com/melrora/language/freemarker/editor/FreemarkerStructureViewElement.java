/*
 * Builds the Structure View tree for Freemarker files by wrapping PSI elements in this class, each
 * of which computes its own children only when getChildren is called. A file node lists its direct
 * children through ElementVisitor, which unwraps open and close tags into their start and end
 * directive or user directive parts and keeps other recognized types as they are. Any other node
 * first looks inside directive tag content or HTML content through getInnerChildren and
 * getNavigationableElement, then appends its direct children, so nested tags show up under the
 * element that contains them. Navigation, presentation and sort key are taken from the wrapped
 * element when it supports them.
 */
package com.melrora.language.freemarker.editor;

import com.melrora.language.freemarker.file.FreemarkerFile;
import com.melrora.language.freemarker.psi.FreemarkerCloseTag;
import com.melrora.language.freemarker.psi.FreemarkerEndDirectiveDefault;
import com.melrora.language.freemarker.psi.FreemarkerEndUserDir;
import com.melrora.language.freemarker.psi.FreemarkerHtml;
import com.melrora.language.freemarker.psi.FreemarkerHtmlClose;
import com.melrora.language.freemarker.psi.FreemarkerHtmlContent;
import com.melrora.language.freemarker.psi.FreemarkerHtmlOpenClosed;
import com.melrora.language.freemarker.psi.FreemarkerHtmlOpenTag;
import com.melrora.language.freemarker.psi.FreemarkerHtmlWithContent;
import com.melrora.language.freemarker.psi.FreemarkerInlineExpression;
import com.melrora.language.freemarker.psi.FreemarkerOpenTag;
import com.melrora.language.freemarker.psi.FreemarkerStartComment;
import com.melrora.language.freemarker.psi.FreemarkerStartDirective;
import com.melrora.language.freemarker.psi.FreemarkerStartUserDir;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.SortableTreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FreemarkerStructureViewElement implements StructureViewTreeElement, SortableTreeElement {
    /**
     * The wrapped PSI element; it is set only by the constructor and every method reads it.
     */
    private PsiElement myElement;

    public FreemarkerStructureViewElement(PsiElement element) {
        myElement = element;
    }

    public Object getValue() {
        return myElement;
    }

    /**
     * Does nothing when the element is not a NavigationItem, in line with canNavigate returning
     * false in that case.
     */
    public void navigate(boolean requestFocus) {
        if (myElement instanceof NavigationItem) {
            ((NavigationItem) myElement).navigate(requestFocus);
        }
    }

    public boolean canNavigate() {
        return myElement instanceof NavigationItem && ((NavigationItem) myElement).canNavigate();
    }

    public boolean canNavigateToSource() {
        return myElement instanceof NavigationItem && ((NavigationItem) myElement).canNavigateToSource();
    }

    /**
     * Named elements sort by their name, with a null name turned into the empty string, so unnamed
     * and null-named elements all share one key.
     */
    @NotNull
    public String getAlphaSortKey() {
        if(myElement instanceof PsiNamedElement){
            String name = ((PsiNamedElement)myElement).getName();
            return name != null ? name : "";
        }
        // Elements that are not named all get the same empty sort key
        return "";
    }

    @NotNull
    // The Structure View typically displays two pieces of information for every element that is displayed in it: the name and the icon.
    public ItemPresentation getPresentation() {
        if (myElement instanceof NavigationItem) {
            ItemPresentation presentation = ((NavigationItem)myElement).getPresentation();
            if (presentation != null) {
                return presentation;
            }
        }
        // Elements that are not NavigationItems, or whose presentation is null, end here, so only
        // elements that supply a presentation can be rendered as nodes.
        throw new RuntimeException("Unknown presentation");
    }

    // For a file, the children are its top level elements; otherwise the elements inside the tag content
    // are used if there are any, else the direct children
    @NotNull
    public TreeElement[] getChildren() {
        // For the file root only its direct children are visited; ElementVisitor does not descend,
        // so nested tags appear only when their parent node computes its own children.
        if(myElement instanceof FreemarkerFile){
            List<TreeElement> treeElements = new ArrayList<>();
            myElement.acceptChildren( new ElementVisitor(treeElements) );
            return treeElements.toArray(new TreeElement[0]);
        }

        /**
         * To retain inner and outer elements in StructureView.
         */
        List<TreeElement> treeElements = new ArrayList<>();
        // Direct children are collected first; this list is returned only when getInnerChildren
        // finds nothing.
        myElement.acceptChildren( new ElementVisitor(treeElements));
        List<TreeElement> childElements = getInnerChildren();
        if(!childElements.isEmpty()){
            // The direct children are appended after the inner elements in the same list, so when
            // inner content exists the result holds both, inner ones first.
            myElement.acceptChildren( new ElementVisitor(childElements));
            return childElements.toArray(new TreeElement[0]);
        }
        else if(!treeElements.isEmpty()){
            return treeElements.toArray(new TreeElement[0]);
        }
        else{
            // Leaf node: neither inner content nor direct children produced anything.
            return EMPTY_ARRAY;
        }
    }

    /**
     * Collects the structure view elements inside the tag content of directives and user directives
     * and inside the content of Html* elements.
     */
    private List<TreeElement>  getInnerChildren() {
        List<TreeElement> childElements = new ArrayList<>();
        PsiElement tagContent = null;
        // The default part must exist before its tag content can be read; getNavigationableElement
        // itself skips a null tag content.
        if(myElement instanceof FreemarkerStartDirective && ((FreemarkerStartDirective) myElement).getStartDirectiveDefault() != null){
            tagContent = ((FreemarkerStartDirective) myElement).getStartDirectiveDefault().getTagContent();
            getNavigationableElement(tagContent, childElements);
        }

        // Same scan for user directives, whose content is read through getUserTagContent.
        if(myElement instanceof FreemarkerStartUserDir && ((FreemarkerStartUserDir) myElement).getStartUserDirDefault() != null){
            tagContent = ((FreemarkerStartUserDir) myElement).getStartUserDirDefault().getUserTagContent();
            getNavigationableElement(tagContent, childElements); // below
        }
        /**
         * For HTML elements, collect the Freemarker elements of each part of the HTML content.
         */
        if(myElement instanceof FreemarkerHtml && ((FreemarkerHtml) myElement).getHtmlWithContent() != null && ((FreemarkerHtml) myElement).getHtmlWithContent().getHtmlContent() != null){
            // Each inner part of the HTML content is scanned on its own, so matches are gathered
            // from every part in list order.
            FreemarkerHtmlContent element = ((FreemarkerHtml) myElement).getHtmlWithContent().getHtmlContent();
            for(PsiElement el : element.getHtmlInnerList()){
                getNavigationableElement(el, childElements);
            }
        }
        // Then get freemarker tags/contents from inner Html* elements
        if(myElement instanceof FreemarkerHtmlWithContent && ((FreemarkerHtmlWithContent) myElement).getHtmlContent() != null){
            // Same scan for elements that carry HTML content directly rather than through
            // getHtmlWithContent.
            FreemarkerHtmlContent element = ((FreemarkerHtmlWithContent) myElement).getHtmlContent();
            for(PsiElement el : element.getHtmlInnerList()){
                getNavigationableElement(el, childElements);
            }
        }
        // Empty when the element matched none of the cases or its content was missing; getChildren
        // then falls back to the direct children.
        return childElements;
    }

    /**
     * A method that does these things:
     * 1) Gets the children of the given tag content
     * 2) Generate a list of only the elements we want to see in it
     * 3) Creates FreemarkerStructureViewElements with these starting elements of interest
     * 4) Push these new elements into a List
     * @param tagContent
     */
    private void getNavigationableElement(PsiElement tagContent, List<TreeElement> childElements) {
        // A null tag content adds nothing, so callers may pass possibly missing content straight
        // in.
        if(tagContent != null){
            // Only direct children of the content whose type is one of the listed classes are
            // returned; deeper elements are reached later through the child node's own
            // getChildren.
            List<PsiElement> navigatableElements = PsiTreeUtil.getChildrenOfAnyType( tagContent, FreemarkerOpenTag.class, FreemarkerCloseTag.class, FreemarkerStartUserDir.class, FreemarkerStartDirective.class, FreemarkerEndDirectiveDefault.class, FreemarkerEndUserDir.class, FreemarkerInlineExpression.class, FreemarkerStartComment.class, FreemarkerHtml.class, FreemarkerHtmlWithContent.class, FreemarkerHtmlOpenTag.class, FreemarkerHtmlClose.class, FreemarkerHtmlOpenClosed.class);
            FreemarkerStructureViewElement childElement = null;
            for(PsiElement element : navigatableElements){

                // An open tag is not shown itself; its start directive and start user directive,
                // whichever are non-null, each become a node, so a tag holding both yields two
                // nodes.
                if(element instanceof FreemarkerOpenTag){
                    if(((FreemarkerOpenTag) element).getStartDirective() != null){
                        FreemarkerStartDirective el = ((FreemarkerOpenTag) element).getStartDirective();
                        childElement = new FreemarkerStructureViewElement(el);
                        childElements.add(childElement);
                    }
                    if(((FreemarkerOpenTag) element).getStartUserDir() != null){
                        FreemarkerStartUserDir el = ((FreemarkerOpenTag) element).getStartUserDir();
                        childElement = new FreemarkerStructureViewElement(el);
                        childElements.add(childElement);
                    }
                    continue;
                }
                // Close tags are unwrapped the same way into their end directive and end user
                // directive parts.
                if(element instanceof FreemarkerCloseTag){
                    if(((FreemarkerCloseTag) element).getEndDirectiveDefault() != null){
                        FreemarkerEndDirectiveDefault el = ((FreemarkerCloseTag) element).getEndDirectiveDefault();
                        childElement = new FreemarkerStructureViewElement(el);
                        childElements.add(childElement);
                    }
                    if(((FreemarkerCloseTag) element).getEndUserDir() != null){
                        FreemarkerEndUserDir el = ((FreemarkerCloseTag) element).getEndUserDir();
                        childElement = new FreemarkerStructureViewElement(el);
                        childElements.add(childElement);
                    }
                    continue;
                }
                else{
                    // Every other matched type is added as itself.
                    childElement = new FreemarkerStructureViewElement(element);
                    // Inline expressions, comments and the HTML types are wrapped as they are.
                    childElements.add(childElement);
                }
            }
        }
    }

    /**
     * Retrieves elements to be shown in structure view
     */
    static class ElementVisitor extends PsiElementVisitor {
        /**
         * The caller's list, filled in place; getChildren reads it after acceptChildren returns.
         */
        private final List<TreeElement> m_treeElements;

        ElementVisitor(List<TreeElement> elements) {
            m_treeElements = elements;
        }

        /**
         * Receives each direct child passed in by acceptChildren and only adds nodes to the list,
         * never visiting deeper.
         */
        @Override
        public void visitElement(PsiElement element) {

            // Open and close tags are unwrapped into their directive parts, as in
            // getNavigationableElement.
            if(element instanceof FreemarkerOpenTag){
                if(((FreemarkerOpenTag) element).getStartDirective() != null){
                    FreemarkerStartDirective el = ((FreemarkerOpenTag) element).getStartDirective();
                    m_treeElements.add( new FreemarkerStructureViewElement( el));
                }
                if(((FreemarkerOpenTag) element).getStartUserDir() != null){
                    FreemarkerStartUserDir el = ((FreemarkerOpenTag) element).getStartUserDir();
                    m_treeElements.add( new FreemarkerStructureViewElement( el));
                }
            }
            if(element instanceof FreemarkerCloseTag){
                if(((FreemarkerCloseTag) element).getEndDirectiveDefault() != null){
                    FreemarkerEndDirectiveDefault el = ((FreemarkerCloseTag) element).getEndDirectiveDefault();
                    m_treeElements.add( new FreemarkerStructureViewElement( el));
                }
                if(((FreemarkerCloseTag) element).getEndUserDir() != null){
                    FreemarkerEndUserDir el = ((FreemarkerCloseTag) element).getEndUserDir();
                    m_treeElements.add( new FreemarkerStructureViewElement( el));
                }
            }

            // Here we are adding a Tree Element ( i.e. child of root element) to the list...
            if (element instanceof FreemarkerStartDirective){
                // These type checks run independently of the tag checks above and add the element
                // itself; unlike getNavigationableElement, FreemarkerHtmlWithContent and the HTML
                // open and close tag types are not added here.
                m_treeElements.add( new FreemarkerStructureViewElement( element ));
            }
            else if(element instanceof FreemarkerEndDirectiveDefault){
                m_treeElements.add( new FreemarkerStructureViewElement( element ));
            }
            else if(element instanceof FreemarkerStartUserDir){
                m_treeElements.add( new FreemarkerStructureViewElement( element ));
            }
            else if(element instanceof FreemarkerEndUserDir){
                m_treeElements.add( new FreemarkerStructureViewElement( element ));
            }
            else if(element instanceof FreemarkerInlineExpression){
                m_treeElements.add( new FreemarkerStructureViewElement( element ));
            }
            else if(element instanceof FreemarkerStartComment){
                m_treeElements.add( new FreemarkerStructureViewElement( element ));
            }
            else if(element instanceof FreemarkerFile){
                // A nested file becomes a node whose getChildren takes the file branch.
                m_treeElements.add( new FreemarkerStructureViewElement( element ));
            }
            else if(element instanceof FreemarkerHtml){
                m_treeElements.add( new FreemarkerStructureViewElement( element ));
            }

        }
    }

}
