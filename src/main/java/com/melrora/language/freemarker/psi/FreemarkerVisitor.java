/*
 * Provides a PSI visitor with one callback per Freemarker element type. Each typed callback does
 * nothing itself and hands the element to visitPsiElement, which passes it on to the platform's
 * visitElement. A subclass can therefore override only the element types it cares about, and every
 * other type falls through to one generic handler. Overriding visitPsiElement instead catches all
 * of these types at once, while the platform's default behaviour stays reachable through super.
 */
package com.melrora.language.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * Has no fields, so its behaviour comes only from the callbacks a subclass overrides.
 */
public class FreemarkerVisitor extends PsiElementVisitor {

  /**
   * Like every typed callback below, this delegates to visitPsiElement rather than visitElement
   * directly. That keeps the intermediate hook in the chain, so an override of visitPsiElement
   * also sees attribute names.
   */
  public void visitAttributeName(@NotNull FreemarkerAttributeName o) {
    visitPsiElement(o);
  }

  public void visitAttrList(@NotNull FreemarkerAttrList o) {
    visitPsiElement(o);
  }

  public void visitCloseTag(@NotNull FreemarkerCloseTag o) {
    visitPsiElement(o);
  }

  public void visitComment(@NotNull FreemarkerComment o) {
    visitPsiElement(o);
  }

  public void visitEndComment(@NotNull FreemarkerEndComment o) {
    visitPsiElement(o);
  }

  public void visitEndDirectiveDefault(@NotNull FreemarkerEndDirectiveDefault o) {
    visitPsiElement(o);
  }

  public void visitEndInlineExprTag(@NotNull FreemarkerEndInlineExprTag o) {
    visitPsiElement(o);
  }

  public void visitEndUserDir(@NotNull FreemarkerEndUserDir o) {
    visitPsiElement(o);
  }

  public void visitFuncName(@NotNull FreemarkerFuncName o) {
    visitPsiElement(o);
  }

  public void visitHtml(@NotNull FreemarkerHtml o) {
    visitPsiElement(o);
  }

  public void visitHtmlClose(@NotNull FreemarkerHtmlClose o) {
    visitPsiElement(o);
  }

  public void visitHtmlComment(@NotNull FreemarkerHtmlComment o) {
    visitPsiElement(o);
  }

  public void visitHtmlContent(@NotNull FreemarkerHtmlContent o) {
    visitPsiElement(o);
  }

  public void visitHtmlInner(@NotNull FreemarkerHtmlInner o) {
    visitPsiElement(o);
  }

  public void visitHtmlInterrupted(@NotNull FreemarkerHtmlInterrupted o) {
    visitPsiElement(o);
  }

  public void visitHtmlOpenClosed(@NotNull FreemarkerHtmlOpenClosed o) {
    visitPsiElement(o);
  }

  public void visitHtmlOpenTag(@NotNull FreemarkerHtmlOpenTag o) {
    visitPsiElement(o);
  }

  public void visitHtmlTag(@NotNull FreemarkerHtmlTag o) {
    visitPsiElement(o);
  }

  public void visitHtmlTagElement(@NotNull FreemarkerHtmlTagElement o) {
    visitPsiElement(o);
  }

  public void visitHtmlWithContent(@NotNull FreemarkerHtmlWithContent o) {
    visitPsiElement(o);
  }

  public void visitInlineContent(@NotNull FreemarkerInlineContent o) {
    visitPsiElement(o);
  }

  public void visitOpenTag(@NotNull FreemarkerOpenTag o) {
    visitPsiElement(o);
  }

  public void visitStartComment(@NotNull FreemarkerStartComment o) {
    visitPsiElement(o);
  }

  public void visitStartDirective(@NotNull FreemarkerStartDirective o) {
    visitPsiElement(o);
  }

  public void visitStartDirectiveAssign(@NotNull FreemarkerStartDirectiveAssign o) {
    visitPsiElement(o);
  }

  public void visitStartDirectiveDefault(@NotNull FreemarkerStartDirectiveDefault o) {
    visitPsiElement(o);
  }

  public void visitStartDirectiveSimple(@NotNull FreemarkerStartDirectiveSimple o) {
    visitPsiElement(o);
  }

  public void visitStartInlineExprTag(@NotNull FreemarkerStartInlineExprTag o) {
    visitPsiElement(o);
  }

  public void visitStartUserDir(@NotNull FreemarkerStartUserDir o) {
    visitPsiElement(o);
  }

  public void visitStartUserDirDefault(@NotNull FreemarkerStartUserDirDefault o) {
    visitPsiElement(o);
  }

  public void visitTagContent(@NotNull FreemarkerTagContent o) {
    visitPsiElement(o);
  }

  public void visitTagName(@NotNull FreemarkerTagName o) {
    visitPsiElement(o);
  }

  public void visitTagNameAssign(@NotNull FreemarkerTagNameAssign o) {
    visitPsiElement(o);
  }

  public void visitTagNameDefault(@NotNull FreemarkerTagNameDefault o) {
    visitPsiElement(o);
  }

  public void visitTagNameSimple(@NotNull FreemarkerTagNameSimple o) {
    visitPsiElement(o);
  }

  public void visitUserDirName(@NotNull FreemarkerUserDirName o) {
    visitPsiElement(o);
  }

  public void visitUserTagContent(@NotNull FreemarkerUserTagContent o) {
    visitPsiElement(o);
  }

  /**
   * Expression callbacks use the same fallback, and neither calls the other, so overriding
   * visitExpr does not change what visitInlineExpression does.
   */
  public void visitExpr(@NotNull FreemarkerExpr o) {
    visitPsiElement(o);
  }

  public void visitInlineExpression(@NotNull FreemarkerInlineExpression o) {
    visitPsiElement(o);
  }

  /**
   * This is the last step of the chain shared by all typed callbacks. Forwarding to visitElement
   * lets the platform's default handling still run when a subclass overrides nothing.
   */
  public void visitPsiElement(@NotNull PsiElement o) {
    visitElement(o);
  }

}
