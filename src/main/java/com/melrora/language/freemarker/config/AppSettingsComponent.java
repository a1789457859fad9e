/*
 * Builds a project settings form. A list of definition nodes with an add/edit/remove toolbar sits
 * beside a column holding a logo, an external link and import/export links. Below them a card
 * panel shows either a placeholder or the detail controls for the selected node. The rows come
 * from the project settings' stored definitions, each converted by Jackson into a node. Every
 * change to the backing list is followed by updateData, which rebuilds the list model and reloads
 * the detail view. dispose passes on to the detail controls.
 */
package com.melrora.language.freemarker.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melrora.icons.FlexibleFreemarkerIcons;
import com.melrora.language.freemarker.config.node.YamlDefinitionNode;
import com.melrora.language.freemarker.settings.ProjectSettingsState;
import com.melrora.language.freemarker.util.FileUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.fileChooser.FileChooserDialog;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBList;
import com.intellij.ui.components.JBPanel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.JBDimension;

import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;

public class AppSettingsComponent implements Disposable {

    private final static Logger LOG = Logger.getInstance(AppSettingsComponent.class);

    /**
     * Project-scoped state that holds the stored definitions and merges imported ones.
     */
    private ProjectSettingsState settings;

    private Project project;

    private JPanel myMainPanel;

    private JBPanel configPanel;

    private final JBList jbList;
    private ToolbarDecorator elementToolbar;
    private JPanel elementsPanel;

    private JPanel headerPanel;

    /**
     * Source of truth for the rows; each change is followed by updateData so the list model
     * matches it, and an import replaces this reference with the merged list.
     */
    private List<YamlDefinitionNode> elements;


    /**
     * Holds two cards, "placeholder" and "main"; those names must match the ones used in
     * createElementDetails and toggleNoElementSelected.
     */
    private CardLayout elementDetailSwitch = new CardLayout();
    private JPanel elementDetailPanel = new JPanel(elementDetailSwitch);

    /**
     * Node most recently loaded into the detail controls by the selection listener.
     */
    private YamlDefinitionNode currentNode = null;

    private ElementDetailControls elementDetailControls;


    public AppSettingsComponent(Project project) {
        this.project = project;
        this.settings = ProjectSettingsState.getInstance(project);

        elements = new ArrayList<>();

        headerPanel = new JBPanel(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        configPanel = new JBPanel(new GridLayout());


        jbList = new JBList(elements);

        // Definition nodes are drawn with their own icon and name; any other value falls back to
        // its toString.
        jbList.setCellRenderer(new SimpleListCellRenderer() {
            @Override
            public void customize(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
                if (value instanceof YamlDefinitionNode) {
                    setIcon(((YamlDefinitionNode) value).getIcon());
                    setText(((YamlDefinitionNode) value).getName());
                } else {
                    setText(value.toString());
                }
            }
        });

        jbList.getEmptyText().setText("No elements");

        //Item Selection
        jbList.addListSelectionListener(new ListSelectionListener() {
            // Switches the detail card on every selection event, including events sent while the
            // selection is still adjusting.
            @Override
            public void valueChanged(ListSelectionEvent e) {
                toggleNoElementSelected();
            }
        });

        //Create toolbar and the panel containing it and list
        try {
            // If building the toolbar throws, the error is logged and the list panel is never
            // added to the form, nor is the listener that loads details on selection.
            elementToolbar = createToolbar();
            elementsPanel = elementToolbar.createPanel();
            configPanel.add(elementsPanel, 0.0f);
        } catch (Exception e) {
            LOG.error(e);
        }



        //Company Info
        JPanel logoPanel = createCompanyInfo();

        // The list column may grow to fill the width, while the logo column at position 1 has a
        // fixed size with a 150x150 minimum.
        headerPanel.add(configPanel, new GridConstraints(0, 0,
                1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0,
                false));
        headerPanel.add(logoPanel,
                new GridConstraints(0, 1, 1, 1,
                        GridConstraints.ANCHOR_NORTH,
                        GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK,
                        null,
                        new JBDimension(150, 150), null, 0, false));

        // A width of -1 leaves the width to the layout; only the 300 height is set.
        headerPanel.setPreferredSize(new JBDimension(-1, 300));

        // Must run before loadElements, since updateData calls elementDetailControls.loadFromNode
        // and that field is null until here.
        createElementDetails();

        myMainPanel = FormBuilder.createFormBuilder()
                .addComponent(headerPanel, 0)
                .addVerticalGap(20)
                .addComponentFillVertically(elementDetailPanel, 0)
                .getPanel();

        //load elements
        loadElements();

    }

    /**
     * The map keys are not used; each value is converted on its own, so a value that fails
     * conversion is logged and skipped while the rest still load. updateData runs after every
     * node, so the model is rebuilt once per stored entry.
     */
    private void loadElements() {
        Map<String, Map<String, Object>> localElements = settings.getCustomFtlDefinitions();
        localElements.forEach((key, value) -> {

            ObjectMapper objectMapper = new ObjectMapper();
            try {
                YamlDefinitionNode node = objectMapper.convertValue(value, YamlDefinitionNode.class);
                elements.add(node);
                updateData();
            } catch (Exception e) {
                LOG.error(e);

            }
        });

    }

    /**
     * Builds the right-hand column with FormBuilder, then swaps its layout for a vertical
     * BoxLayout; that layout uses the 0.5f X alignment set on each child to centre it.
     */
    private JPanel createCompanyInfo() {
        JBLabel logoLabel = new JBLabel(FlexibleFreemarkerIcons.PLUGIN_ICON);
        logoLabel.setAlignmentX(0.5f);

        ActionLink externalLink = new ActionLink("www.plugin-vendor.example", event -> {
            BrowserUtil.browse("https://www.plugin-vendor.example");
        });
        externalLink.setExternalLinkIcon();
        externalLink.setAlignmentX(0.5f);

        ActionLink importLink = new ActionLink("Import", event -> {
            // Display file chooser dialog
            FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFileDescriptor();
            descriptor.withFileFilter(
                    file -> {
                        // A file with no extension gives null and is rejected. The check is
                        // case-sensitive, so "defs.yml" is offered but "defs.YAML" is not.
                        String extension = file.getExtension();
                        return extension != null && (extension.equals("yml") || extension.equals("yaml"));
                    }
            );
            descriptor.setTitle("Import Freemarker Elements");

            FileChooserDialog fileChooserDialog = FileChooserFactory.getInstance().createFileChooser(descriptor, project, null);
            VirtualFile[] files = fileChooserDialog.choose(project, new VirtualFile[0]);
            // An empty result means nothing was chosen, and nothing happens.
            if (files.length > 0) {
                VirtualFile chosenFile = files[0];

                try {
                    File file = VfsUtilCore.virtualToIoFile(chosenFile);
                    List<YamlDefinitionNode> loadedYamlDefinitionNodes =FileUtil.loadYamlDefinitionNodes(file);
                    // Settings merges the current rows with the loaded ones and the result
                    // replaces elements. A failure while reading, parsing or merging goes to the
                    // error dialog before this assignment, so the rows stay unchanged.
                    elements = settings.mergeLists(elements,loadedYamlDefinitionNodes);
                    updateData();
                    Messages.showInfoMessage(project, "The Freemarker definitions were successfully imported from " + file.getAbsolutePath(), "Import Freemarker Elements");

                } catch (Exception ex) {
                    Messages.showErrorDialog(project, "An error occurred while importing the Freemarker definitions: " + ex.getMessage(), "Import Freemarker Elements");
                }
            }
        });
        importLink.setIcon(AllIcons.ToolbarDecorator.Import);
        importLink.setAlignmentX(0.5f);


        ActionLink exportLink = new ActionLink("Export", event -> {
            // Display file chooser dialog
            FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor();
            descriptor.setTitle("Export Freemarker Elements");

            FileChooserDialog fileChooserDialog = FileChooserFactory.getInstance().createFileChooser(descriptor, project, null);
            VirtualFile[] files = fileChooserDialog.choose(project, new VirtualFile[0]);
            if (files.length > 0) {
                VirtualFile directory = files[0];

                try{
                    // The export always goes to a fixed name inside the chosen folder and
                    // overwrites any earlier export there.
                    File file = new File(VfsUtilCore.virtualToIoFile(directory), "freemarkerexport.yaml");
                    // Writes the map held by the project settings, not the list being edited in
                    // this form.
                    Map customFtlDefinitions = settings.getCustomFtlDefinitions();
                    FileUtil.writeYamlMap(file,customFtlDefinitions);
                    Messages.showInfoMessage(project, "The Freemarker definitions were successfully exported to " + file.getAbsolutePath(), "Export Freemarker Elements");

                }catch (Exception ex) {
                    Messages.showErrorDialog(project, "An error occurred while exporting the Freemarker definitions: " + ex.getMessage(), "Export Freemarker Elements");
                }
            }
        });
        exportLink.setIcon(AllIcons.ToolbarDecorator.Export);
        exportLink.setAlignmentX(0.5f);

        JPanel  panel = FormBuilder.createFormBuilder()
                .addComponent(logoLabel)
                .addComponent(externalLink)
                .addVerticalGap(60)
                .addComponent(importLink)
                .addVerticalGap(8)
                .addComponent(exportLink)
                .getPanel();
        // Replacing the layout stacks the children top to bottom, which lets their centre
        // alignment take effect.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        return panel;
    }

    /**
     * The first card added is the one CardLayout shows first, so the blank placeholder is visible
     * until a node is selected.
     */
    private void createElementDetails() {
        elementDetailControls = new ElementDetailControls(project);

        // Add to card layout
        elementDetailPanel.add(new BlankConfigWindow().getMainPanel(), "placeholder");
        elementDetailPanel.add(elementDetailControls.getMainPanel(), "main");

    }


    /**
     * Wraps the list with add, edit and remove actions and no up/down buttons. Each action changes
     * elements and then refreshes the view. The detail-loading selection listener is also
     * registered here.
     */
    private ToolbarDecorator createToolbar() {
        ToolbarDecorator decorator = ToolbarDecorator
                .createDecorator(jbList)
                .disableUpDownActions()
                .setToolbarPosition(ActionToolbarPosition.RIGHT);
        decorator.setAddAction(new AnActionButtonRunnable() {
            @Override
            public void run(AnActionButton anActionButton) {
                // A null result means the dialog was cancelled. Unlike edit, this dialog has no
                // validator, so names with '@' or '#' are accepted here.
                String elementName = Messages.showInputDialog(AppSettingsComponent.this.project, "Enter element name", "New element", AllIcons.General.QuestionDialog);
                if (elementName != null) {
                    // The entered text is passed as both constructor arguments.
                    YamlDefinitionNode node = new YamlDefinitionNode(elementName, elementName);

                    // Drops every existing row equal to the new node, by YamlDefinitionNode's own
                    // equality, so the node ends up listed once, at the end.
                    while (elements.contains(node)) { //Remove possible matching items
                        elements.remove(node);
                    }
                    elements.add(node);

                    updateData();

                    // The new node is the last row, so this selects it and loads its details.
                    jbList.setSelectedIndex(elements.size() - 1);
                }
            }
        });

        decorator.setEditAction(new AnActionButtonRunnable() {
            @Override
            public void run(AnActionButton anActionButton) {
                // Renames the selected node in place. The model already holds the same object, so
                // a repaint shows the new name without a rebuild.
                YamlDefinitionNode node = elements.get(jbList.getSelectedIndex());
                String elementName = Messages.showInputDialog(AppSettingsComponent.this.project, "Enter element name", "New element", AllIcons.General.QuestionDialog, node.getName(), new InputValidator() {
                    @Override
                    public boolean checkInput(@NlsSafe String inputString) {
                        // Rejects any text containing '@' or '#'; for example "#macro" is refused.
                        // canClose uses the same test, so the dialog cannot be confirmed with such
                        // a name.
                        return !inputString.contains("@") && !inputString.contains("#");
                    }

                    @Override
                    public boolean canClose(@NlsSafe String inputString) {
                        return checkInput(inputString);
                    }
                });
                if (elementName != null) {
                    node.setName(elementName);
                    jbList.repaint();
                }
            }
        });

        decorator.setRemoveAction(new AnActionButtonRunnable() {
            @Override
            public void run(AnActionButton anActionButton) {
                // With no selection, remove does nothing.
                if (jbList.getSelectedValue() != null) {
                    elements.remove(jbList.getSelectedIndex());
                    updateData();
                }

            }
        });

        jbList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Only the event that ends a change is handled here: a click's release, an arrow
                // key, or a selection made in code.
                if (!e.getValueIsAdjusting()) {
                    // An index of -1 means nothing is selected, so the placeholder card is shown
                    // instead of loading a node.
                    if (jbList.getSelectedIndex() != -1) {
                        currentNode = (YamlDefinitionNode) jbList.getSelectedValue();

                        elementDetailControls.loadFromNode(currentNode);
                    } else {
                        toggleNoElementSelected();
                    }
                }
            }
        });

        return decorator;
    }

    /**
     * Copies elements into the list model, selects the first row if nothing is selected and rows
     * exist, then loads the selected node into the detail controls. With an empty list the
     * selected value is null and null is passed on. Example: two rows and no selection leads to
     * row 0 being selected and its node loaded.
     */
    protected void updateData() {
        DefaultListModel<YamlDefinitionNode> model = (DefaultListModel<YamlDefinitionNode>) jbList.getModel();
        model.clear();
        for (YamlDefinitionNode data : elements) {
            model.addElement(data);
        }
        if (jbList.getSelectedIndex() == -1 && jbList.getItemsCount() > 0) {
            jbList.setSelectedIndex(0);
        }
        YamlDefinitionNode node = (YamlDefinitionNode) jbList.getSelectedValue();
        elementDetailControls.loadFromNode(node);
    }


    public JPanel getPanel() {
        return myMainPanel;
    }

    /**
     * The whole form panel is returned as the focus target.
     */
    public JComponent getPreferredFocusedComponent() {
        return getPanel();
    }


    public void toggleNoElementSelected() {
        // A null selected value, from an empty list or no selection, shows the placeholder;
        // otherwise the detail card is shown.
        if (jbList.getSelectedValue() == null) {
            elementDetailSwitch.show(elementDetailPanel, "placeholder");
        } else {
            elementDetailSwitch.show(elementDetailPanel, "main");
        }
    }

    /**
     * Returns the same list object this form edits, so later changes show through it; after an
     * import, elements is a new object that earlier callers do not hold.
     */
    public List<YamlDefinitionNode> getElements() {
        return elements;
    }

    @Override
    public void dispose() {
        // Releases the detail controls created in createElementDetails.
        elementDetailControls.dispose();
    }

}
