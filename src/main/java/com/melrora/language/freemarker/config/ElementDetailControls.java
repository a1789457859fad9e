/*
 * Builds a Swing form that edits one YamlDefinitionNode: its title, info link, warning,
 * description, macro/function type, a table of named attributes and a Freemarker example shown in
 * an embedded IntelliJ editor. The constructor runs setupUI, which first calls createUIComponents
 * to create the fields and attach their listeners, and then arranges them in nested grid panels.
 * loadFromNode points currentNode at a node and copies its values into the fields. The listeners
 * and the attribute toolbar then write each edit straight back into that same node, so currentNode
 * is the shared state everything works on. dispose releases the embedded editor, which this object
 * owns.
 */
package com.melrora.language.freemarker.config;

import com.melrora.icons.FlexibleFreemarkerIcons;
import com.melrora.language.freemarker.IlsFreemarkerLanguage;
import com.melrora.language.freemarker.config.node.YamlDefinitionAttribute;
import com.melrora.language.freemarker.config.node.YamlDefinitionNode;
import com.melrora.language.freemarker.util.FlexibleFreemarkerLabels;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.EditorKind;
import com.intellij.openapi.editor.EditorSettings;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBTextArea;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.table.JBTable;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.UIUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Implements Disposable so a parent disposable can release the embedded editor created in
 * createUIComponents.
 */
public class ElementDetailControls implements Disposable {

    /**
     * May be null when passed in; createUIComponents then replaces it with an open project before
     * the PSI file and editor are built from it.
     */
    private Project project;
    private JComboBox type;
    private JPanel mainPanel;
    private JBTextField titleTextField;
    private JPanel titleTypePanel;
    private JPanel docExamplePanel;
    private JPanel examplePanel;
    private JBTextField url;
    private JBTextField warning;
    private JBTable attributesTable;
    private JPanel tableWrap;
    private JBTextArea description;
    /**
     * Swing component of tinyFreemarkerEditor, which setupUI places in the bottom-right cell of
     * the examples grid.
     */
    private JComponent exampleEditor;

    private ToolbarDecorator attributesToolbar;

    /**
     * In-memory Freemarker PSI file whose document backs tinyFreemarkerEditor, so the example text
     * gets that language's highlighting.
     */
    private PsiFile editorFile;
    private Editor tinyFreemarkerEditor;

    /**
     * Node being edited; every field listener and toolbar action dereferences it, so loadFromNode
     * must have set a node before the user edits anything.
     */
    private YamlDefinitionNode currentNode;

    public ElementDetailControls(Project project){
        this.project = project;
        setupUI();
    }

    /**
     * Table column that shows an attribute's name; an empty row cell shows as the empty string.
     */
    private static final ColumnInfo<YamlDefinitionAttribute,String> NAME_COLUMN = new ColumnInfo<>("Name") {
        @Override
        public String valueOf(YamlDefinitionAttribute yamlDefinitionAttribute) {
            if (yamlDefinitionAttribute != null) {
                return yamlDefinitionAttribute.getName();
            }
            return "";
        }
    };

    private static final ColumnInfo<YamlDefinitionAttribute, String> DESCRIPTION_COLUMN = new ColumnInfo<>("Short Description") {
        @Override
        public String valueOf(YamlDefinitionAttribute yamlDefinitionAttribute) {
            if (yamlDefinitionAttribute != null) {
                return yamlDefinitionAttribute.getShortdesc() ;
            }
            return "";
        }
    };

    /**
     * Shows an attribute's type, or "?" for an empty row; the table is built from
     * attributesColumnInfo.
     */
    private static final ColumnInfo<YamlDefinitionAttribute, String> TYPE_COLUMN = new ColumnInfo<>("Type") {
        @Override
        public String valueOf(YamlDefinitionAttribute yamlDefinitionAttribute) {
            if (yamlDefinitionAttribute != null) {
                return yamlDefinitionAttribute.getType();
            }
            return "?";
        }
    };

    /**
     * Columns of every attributes table model built here, both in createUIComponents and again in
     * loadFromNode.
     */
    private ColumnInfo<?, ?>[] attributesColumnInfo = new ColumnInfo[]{
            NAME_COLUMN, DESCRIPTION_COLUMN
    };

    /**
     * Creates every field that setupUI later lays out, so it must run before any of them is added
     * to a panel. Each text listener copies the field's full text into the matching property of
     * currentNode on every insert or removal.
     */
    private void createUIComponents() {
        titleTextField = new JBTextField();
        titleTextField.getEmptyText().setText(FlexibleFreemarkerLabels.message("element.example.title"));
        titleTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent documentEvent) {
                currentNode.setTitle(titleTextField.getText());
            }
        });

        url = new JBTextField();
        url.getEmptyText().setText(FlexibleFreemarkerLabels.message("element.example.url"));
        url.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent documentEvent) {
                currentNode.setInfoLink(url.getText());
            }
        });

        warning = new JBTextField();
        warning.getEmptyText().setText(FlexibleFreemarkerLabels.message("element.example.warning"));
        warning.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent documentEvent) {
                currentNode.setWarning(warning.getText());
            }
        });

        description = new JBTextArea();
        description.getEmptyText().setText(FlexibleFreemarkerLabels.message("element.example.description"));
        description.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent documentEvent) {
                currentNode.setDesc(description.getText());
            }
        });

        // The items are the lowercase strings "macro" and "function" at indices 0 and 1, which
        // loadFromNode relies on when it selects by index.
        type = new ComboBox();
        type.addItem("macro");
        type.addItem("function");
        type.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Stores the selected item's string, so the node's type becomes exactly "macro" or
                // "function".
                currentNode.setType(type.getSelectedItem().toString());
            }
        });
        type.setRenderer(new SimpleListCellRenderer() {
            @Override
            public void customize(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
                // Only the value "macro" gets the tag icon; any other value is drawn as Function.
                if (value.toString().equals("macro")) {
                    setIcon(FlexibleFreemarkerIcons.USER_TAG);
                    setText("Macro");
                } else {
                    setIcon(FlexibleFreemarkerIcons.INLINE_EXPRESSION);
                    setText("Function");
                }

            }
        });

        attributesTable = new JBTable();
        attributesTable.setModel(new ListTableModel(attributesColumnInfo));

        // Wraps the table in a toolbar on its right with add, edit and remove buttons and no move
        // buttons; the order of the map is not changed from the table.
        attributesToolbar = ToolbarDecorator.createDecorator(attributesTable).disableUpDownActions().setToolbarPosition(ActionToolbarPosition.RIGHT);
        attributesToolbar.setAddAction(new AnActionButtonRunnable() {
            @Override
            public void run(AnActionButton button) {
                // Element 0 of the dialog values is the attribute name and element 1 its short
                // description; a null array or a null name adds nothing.
                String[] userInput = createAddItemDialog();
                if (userInput != null) {
                    YamlDefinitionAttribute attr = new YamlDefinitionAttribute();
                    if (userInput[0] != null) {
                        attr.setName(userInput[0]);
                        attr.setShortdesc(userInput[1]);
                        // The parameters map is keyed by name, so put returns any attribute
                        // already stored under that name. For example, adding "size" when "size"
                        // exists appends the new row, and the old "size" row is then removed,
                        // leaving one "size" row at the end.
                        YamlDefinitionAttribute replaced = currentNode.getParametersMap().put(userInput[0], attr);
                        ((ListTableModel)attributesTable.getModel()).addRow(attr);
                        // An attribute of the same name is replaced in the table too.
                        if (replaced != null) {
                            ((ListTableModel)attributesTable.getModel()).removeRow(((ListTableModel)attributesTable.getModel()).indexOf(replaced));
                        }
                    }
                }
            }
        });

        attributesToolbar.setEditAction(new AnActionButtonRunnable() {
            @Override
            public void run(AnActionButton anActionButton) {
                // Reads the attribute in the selected row; its name is then used as the key to
                // find the same entry in the parameters map.
                YamlDefinitionAttribute attr = (YamlDefinitionAttribute)((ListTableModel)attributesTable.getModel()).getItem(attributesTable.getSelectedRow());
                String currentName = attr.getName();

                if (attr != null && currentNode.getParametersMap() != null) {
                    YamlDefinitionAttribute currAttr = currentNode.getParametersMap().get(currentName);
                    // This dialog opens with the current attribute's values filled in, unlike the
                    // blank dialog used for adding.
                    String[] userInput = createAddItemDialog(currAttr);

                    if (userInput != null && userInput[0] != null) {
                        currAttr.setName(userInput[0]);
                        currAttr.setShortdesc(userInput[1]);
                        // Renaming moves the entry: the old key is removed before the new one is
                        // put. For example, renaming "a" to "b" leaves a single map entry "b", and
                        // if "b" already existed its old attribute is returned as replaced.
                        currentNode.getParametersMap().remove(currentName);
                        YamlDefinitionAttribute replaced = currentNode.getParametersMap().put(userInput[0], currAttr);
                        ((ListTableModel)attributesTable.getModel()).setItem(attributesTable.getSelectedRow(), currAttr);
                        // Renamed to the name of another attribute, it replaces that one in the
                        // table too.
                        if (replaced != null) {
                            ((ListTableModel)attributesTable.getModel()).removeRow(((ListTableModel)attributesTable.getModel()).indexOf(replaced));
                        }
                    }

                }

            }
        });

        attributesToolbar.setRemoveAction(new AnActionButtonRunnable() {
            @Override
            public void run(AnActionButton button) {
                // getSelectedRow is -1 when no row is selected, in which case neither the map nor
                // the table changes.
                if (attributesTable.getSelectedRow() > -1) {
                    YamlDefinitionAttribute attr = (YamlDefinitionAttribute)((ListTableModel)attributesTable.getModel()).getItem(attributesTable.getSelectedRow());
                    if (attr != null && currentNode.getParametersMap() != null) {
                        // Removal from the map goes by name, which matches the map key because
                        // loadFromNode sets every attribute's name to its key.
                        currentNode.getParametersMap().remove(attr.getName());
                    }
                    ((ListTableModel)attributesTable.getModel()).removeRow(attributesTable.getSelectedRow());
                }
            }
        });

        attributesToolbar.setAddActionName("Test");

        // The decorated panel, table plus toolbar, is what setupUI places in the layout, not the
        // bare table.
        tableWrap = attributesToolbar.createPanel();

        // Fall back to the first open project when none was given
        if (project == null) {

            // Takes the first entry of the open-projects array as the project for the PSI file,
            // the editor and the attribute dialogs.
            project = ProjectManager.getInstance().getOpenProjects()[0];
        }

        EditorFactory editorFactory = EditorFactory.getInstance();

        // Starts with empty text; loadFromNode later fills the document with a node's examples.
        editorFile = PsiFileFactory.getInstance(project).createFileFromText(IlsFreemarkerLanguage.INSTANCE, "");
        // Passing false for the viewer flag makes the editor editable; the virtual file ties it to
        // the PSI file for highlighting.
        tinyFreemarkerEditor = editorFactory.createEditor(editorFile.getViewProvider().getDocument(), project, editorFile.getVirtualFile(), false, EditorKind.MAIN_EDITOR);

        final EditorSettings editorSettings = tinyFreemarkerEditor.getSettings();
        // These settings hide the gutter, line numbers and folding outline, keep two extra blank
        // lines of scroll room below the text and no extra columns, and use tab characters for
        // indentation.
        editorSettings.setLineMarkerAreaShown(false);
        editorSettings.setLineNumbersShown(false);
        editorSettings.setUseTabCharacter(true);
        editorSettings.setFoldingOutlineShown(false);
        editorSettings.setAdditionalColumnsCount(0);
        editorSettings.setAdditionalLinesCount(2);
        editorSettings.setAnimatedScrolling(false);
        editorSettings.setAutoCodeFoldingEnabled(false);
        // Sets the editor font to the label font size so the example text matches the surrounding
        // form.
        tinyFreemarkerEditor.getColorsScheme().setEditorFontSize(UIUtil.getLabelFont().getSize());

        exampleEditor = tinyFreemarkerEditor.getComponent();

        // Copies the whole document text into the node's examples on each change, including the
        // change loadFromNode makes when it loads a node.
        tinyFreemarkerEditor.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void documentChanged(com.intellij.openapi.editor.event.@NotNull DocumentEvent event) {
                currentNode.setExamples(event.getDocument().getText());
            }
        });
    }

    /**
     * Opens a blank attribute dialog; its values are read once show returns.
     */
    private String[] createAddItemDialog() {
        YamlNodeAttributePopupDialog dialog = new YamlNodeAttributePopupDialog(project);
        dialog.show();
        return dialog.getValues();
    }

    /**
     * Same as the method above but opens the dialog prefilled from the given attribute, for the
     * edit action.
     */
    private String[] createAddItemDialog(YamlDefinitionAttribute attribute) {
        YamlNodeAttributePopupDialog dialog = new YamlNodeAttributePopupDialog(project, attribute);
        dialog.show();
        return dialog.getValues();
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    /**
     * With a null node only currentNode is cleared, and the fields keep what they last showed.
     * Setting each field's text fires its listener, which writes that text back into the node just
     * loaded.
     */
    public void loadFromNode(YamlDefinitionNode node) {
        currentNode = node;

        if (currentNode != null) {
            // A null property shows as the empty string.
            titleTextField.setText(Objects.requireNonNullElse(currentNode.getTitle(), ""));
            warning.setText(Objects.requireNonNullElse(currentNode.getWarning(), ""));
            description.setText(Objects.requireNonNullElse(currentNode.getDesc(), ""));
            url.setText(Objects.requireNonNullElse(currentNode.getInfoLink(), ""));

            // Changing an editor document needs write access, so setText runs inside a write
            // action; any exception it throws is caught and ignored, and the previous example text
            // stays.
            WriteAction.run(() -> {
                try {
                    tinyFreemarkerEditor.getDocument().setText(Objects.requireNonNullElse(currentNode.getExamples(), ""));
                } catch (Exception e) {
                    // do nothing
                }
            });

            // A fresh model drops the previous node's rows before this node's attributes are
            // added.
            attributesTable.setModel(new ListTableModel(attributesColumnInfo));
            if (currentNode.getParametersMap() != null) {

                Map<String, YamlDefinitionAttribute> attributeMap = currentNode.getParametersMap();
                ListTableModel model = (ListTableModel) attributesTable.getModel();
                attributeMap.forEach((key, attribute) -> {
                    // Each attribute's name is overwritten with its map key, so the name column
                    // and removal by name match the map. For example, key "size" holding an
                    // attribute named null is shown and stored as "size".
                    attribute.setName(key);
                    model.addRow(attribute);
                });

                attributesTable.setModel(model);
            }
            // A null type counts as "macro" and the check ignores case. "Macro" selects index 0
            // and any other value, such as "directive", selects index 1. The combo box then fires
            // its action listener, which stores "macro" or "function" back in the node.
            if (Objects.requireNonNullElse(currentNode.getType(), "macro").toLowerCase().equals("macro")) {
                type.setSelectedIndex(0);
            } else {
                type.setSelectedIndex(1);
            }

        }
    }

    public void reset() {
        // Replaces editorFile with a new empty Freemarker PSI file; tinyFreemarkerEditor keeps the
        // document it was created with.
        editorFile = PsiFileFactory.getInstance(project).createFileFromText(IlsFreemarkerLanguage.INSTANCE, "");
    }

    @Override
    public void dispose() {
        // Editors made by EditorFactory have to be released through it; doing this here ties the
        // editor's life to this Disposable.
        EditorFactory.getInstance().releaseEditor(tinyFreemarkerEditor);
    }

    // GUI-Designer integration.

    private void setupUI() {
        // Must run first: the add calls below use the fields it creates, and they would be null
        // without it.
        createUIComponents();
        JPanel root = new JPanel();
        mainPanel = root;
        // The root has two rows, the title/type block on top and the attributes, description and
        // example block below.
        root.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final JPanel titleTypeContent = new JPanel();
        titleTypePanel = titleTypeContent;
        // Two rows of four cells: row 0 holds the type label, the combo box and a title panel
        // spanning columns 2 and 3; row 1 holds the documentation label, the link field, the
        // warning label and the warning field.
        titleTypeContent.setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        root.add(titleTypeContent, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel documentationLabel = new JLabel();
        // Label texts come from the resource bundle and pass through loadLabelText, which turns an
        // '&' marker into a keyboard mnemonic.
        loadLabelText(documentationLabel, ResourceBundle.getBundle("messages/FlexibleFreemarkerLabels").getString("element.detail.documentation"));
        titleTypeContent.add(documentationLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final com.intellij.ui.components.JBTextField urlField = this.url;
        urlField.setToolTipText("https://www.yourdomain.com/myelement");
        titleTypeContent.add(urlField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        titleTypeContent.add(titlePanel, new GridConstraints(0, 2, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel titleLabel = new JLabel();
        loadLabelText(titleLabel, ResourceBundle.getBundle("messages/FlexibleFreemarkerLabels").getString("title"));
        // The title and warning labels get a fixed width of 50 pixels so their fields start at the
        // same x position.
        titlePanel.add(titleLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(50, -1), new Dimension(50, -1), new Dimension(50, -1)));
        final com.intellij.ui.components.JBTextField titleField = this.titleTextField;
        titlePanel.add(titleField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel warningLabel = new JLabel();
        loadLabelText(warningLabel, ResourceBundle.getBundle("messages/FlexibleFreemarkerLabels").getString("element.detail.warning"));
        titleTypeContent.add(warningLabel, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(50, -1), new Dimension(50, -1), new Dimension(50, -1)));
        final com.intellij.ui.components.JBTextField warningField = this.warning;
        titleTypeContent.add(warningField, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel typeLabel = new JLabel();
        loadLabelText(typeLabel, ResourceBundle.getBundle("messages/FlexibleFreemarkerLabels").getString("type"));
        titleTypeContent.add(typeLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JComboBox typeComboBox = this.type;
        titleTypeContent.add(typeComboBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel docExampleContent = new JPanel();
        docExamplePanel = docExampleContent;
        docExampleContent.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        root.add(docExampleContent, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JPanel examplesContent = new JPanel();
        examplePanel = examplesContent;
        // Eight rows by two columns: column 0 has the attributes label and the table spanning rows
        // 1 to 7, and column 1 has the description label, the description area over rows 1 to 5,
        // the example label in row 6 and the editor in row 7.
        examplesContent.setLayout(new GridLayoutManager(8, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        docExampleContent.add(examplesContent, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel attributesLabel = new JLabel();
        loadLabelText(attributesLabel, ResourceBundle.getBundle("messages/FlexibleFreemarkerLabels").getString("element.detail.attributes"));
        examplesContent.add(attributesLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // The table panel gets a minimum and preferred width of 400 pixels, an indent of 0 and
        // takes part in its parent's layout.
        examplesContent.add(tableWrap, new GridConstraints(1, 0, 7, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, new Dimension(400, -1), new Dimension(400, -1), null, 0, true));
        final JLabel descriptionLabel = new JLabel();
        loadLabelText(descriptionLabel, ResourceBundle.getBundle("messages/FlexibleFreemarkerLabels").getString("element.detail.description"));
        examplesContent.add(descriptionLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final com.intellij.ui.components.JBTextArea descriptionArea = this.description;
        descriptionArea.setLineWrap(true);
        descriptionArea.setRows(3);
        descriptionArea.setText("");
        examplesContent.add(descriptionArea, new GridConstraints(1, 1, 5, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JLabel exampleLabel = new JLabel();
        loadLabelText(exampleLabel, ResourceBundle.getBundle("messages/FlexibleFreemarkerLabels").getString("element.detail.example"));
        examplesContent.add(exampleLabel, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        examplesContent.add(exampleEditor, new GridConstraints(7, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // Linking each label to its field lets the label's mnemonic move focus to that field.
        documentationLabel.setLabelFor(urlField);
        titleLabel.setLabelFor(titleField);
        warningLabel.setLabelFor(warningField);
        typeLabel.setLabelFor(typeComboBox);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

    /**
     * @noinspection ALL
     */
    private void loadLabelText(JLabel component, String text) {
        // Removes '&' markers from the text and records the first one as the mnemonic. For
        // example, "Ty&pe" shows "Type" with mnemonic 'p' at index 2, and "A&&B" shows "A&B" with
        // no mnemonic.
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                // A lone '&' at the end is dropped, because the loop stops before appending
                // anything for it.
                if (i == text.length()) break;
                // Only the first marker becomes the mnemonic; a later one is just removed, so
                // "&A&B" shows "AB" with mnemonic 'A'.
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    // The index is the length of the output so far, which is the position of the
                    // mnemonic character in the shown text, not in the raw text.
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setDisplayedMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
