/*
 * Shows a modal dialog with a name field and a description area for an attribute, which can be
 * prefilled from an existing YamlDefinitionAttribute. DialogWrapper's init builds the fields
 * through createCenterPanel, so init must run before any field is touched. When the dialog closes
 * with OK, dispose copies both texts into values, and callers read them afterwards through
 * getValues.
 */
package com.melrora.language.freemarker.config;

import com.melrora.language.freemarker.config.node.YamlDefinitionAttribute;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBTextArea;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nullable;

public class YamlNodeAttributePopupDialog extends DialogWrapper {
	private JBTextField nameField;
	private JBTextArea descriptionField;
	/**
	 * Holds the name and then the description, captured when the dialog closes with OK; it stays
	 * null if the dialog is cancelled or not yet closed.
	 */
	private String[] values;

	public YamlNodeAttributePopupDialog(@Nullable Project project) {
		super(project);
		init();
		setTitle("Add an attribute");

	}

	public YamlNodeAttributePopupDialog(@Nullable Project project, YamlDefinitionAttribute attribute) {
		super(project);
		// Runs before the prefill because the text fields do not exist until init has created the
		// center panel.
		init();
		setTitle("Add an attribute");
		// A null attribute leaves both fields empty, as in the first constructor; only the name
		// and the short description are copied.
		if(attribute!=null) {
			this.nameField.setText(attribute.getName());
			this.descriptionField.setText(attribute.getShortdesc());
		}

	}
	@Nullable
	@Override
	protected JComponent createCenterPanel() {
		// Two rows by two columns, with the labels in column 0 and the inputs in column 1.
		JPanel panel = new JPanel(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));

		panel.add(new JLabel("Name:"), new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
		nameField = new JBTextField();
		nameField.setPreferredSize(new Dimension(200, -1));
		panel.add(nameField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));

		panel.add(new JLabel("Description:"), new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
		descriptionField = new JBTextArea();
		descriptionField.setPreferredSize(new Dimension(200, 200));
		panel.add(descriptionField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));




		return panel;
	}

	@Override
	protected void doOKAction() {
		// Handle the OK action
		String name = nameField.getText();
		String description = descriptionField.getText();
		// Print the entered name and description
		System.out.println("Name: " + name);
		System.out.println("Description: " + description);
		super.doOKAction();
	}

	@Override
	public void doCancelAction() {
		// Handle the Cancel action
		super.doCancelAction();
	}
	@Override
	protected void dispose() {

		// Reads the fields before super.dispose releases the dialog's components; any other exit
		// code leaves values unchanged.
		if(getExitCode() == DialogWrapper.OK_EXIT_CODE){
			this.values = new String[]{nameField.getText(), descriptionField.getText()};
		}
		super.dispose();
	}

	public String[] getValues() {
		return values;
	}
}
