package com.melrora.language.freemarker.editor;

import com.intellij.lang.Commenter;

import org.jetbrains.annotations.Nullable;

/**
 * Freemarker comments take only the block form <#-- ... -->, so there is no line comment prefix.
 */
public class FreemarkerCommenter implements Commenter {
	@Nullable
	@Override
	public String getLineCommentPrefix() {
		// Return null if line comments are not supported
		return null;
	}

	@Nullable
	@Override
	public String getBlockCommentPrefix() {
		// Defines the start of a block comment
		return "<#--";
	}

	@Nullable
	@Override
	public String getBlockCommentSuffix() {
		// Defines the end of a block comment
		return "-->";
	}

	@Nullable
	@Override
	public String getCommentedBlockCommentPrefix() {
		// Return null if commented block comments are not supported
		return null;
	}

	@Nullable
	@Override
	public String getCommentedBlockCommentSuffix() {
		// Defines the end of a commented block comment
		return "-->";
	}
}
