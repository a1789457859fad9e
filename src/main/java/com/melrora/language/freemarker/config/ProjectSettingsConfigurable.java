/*
 * Backs the project-level settings page for custom FreeMarker definitions. createComponent builds
 * the editing panel, isModified compares the panel's definition list with the stored
 * ProjectSettingsState, and apply writes the panel's list back into that state. The panel field
 * exists only between createComponent and disposeUIResources, so getPreferredFocusedComponent,
 * isModified, apply and disposeUIResources all depend on createComponent having run first.
 */
package com.melrora.language.freemarker.config;

import com.melrora.language.freemarker.config.node.YamlDefinitionAttribute;
import com.melrora.language.freemarker.config.node.YamlDefinitionNode;
import com.melrora.language.freemarker.settings.ProjectSettingsState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

/**
 * Project-level settings.
 */
public class ProjectSettingsConfigurable implements Configurable {
    private static final Logger LOG = Logger.getInstance(ProjectSettingsConfigurable.class);

	private final Project project;
	/**
	 * Set by createComponent and cleared by disposeUIResources, so it is null outside that window.
	 */
	private AppSettingsComponent mySettingsComponent;

	public ProjectSettingsConfigurable(Project project) {
		this.project = project;
	}

	@Nls(capitalization = Nls.Capitalization.Title)
	public String getDisplayName() {
		return "Flexible Freemarker";
	}

	public Project getProject() {
		return project;
	}

	public JComponent getPreferredFocusedComponent() {
		return mySettingsComponent.getPreferredFocusedComponent();
	}

	@Nullable
	public JComponent createComponent() {
		mySettingsComponent = new AppSettingsComponent(project);
		return mySettingsComponent.getPanel();
	}

	public boolean isModified() {
		ProjectSettingsState settings = ProjectSettingsState.getInstance(project);
		// A true result here is what tells the settings framework that there are unapplied edits.
		return compareYamlNodeDefinitionLists(mySettingsComponent.getElements(), settings.getElements());
	}

	public void apply() {
		ProjectSettingsState settings = ProjectSettingsState.getInstance(getProject());
		// Stores the panel's list as the project's custom definitions and touches nothing else in
		// the state.
		settings.setCustomFtlDefinitions(mySettingsComponent.getElements());
	}

	public void reset() {
	}

	public void disposeUIResources() {
		mySettingsComponent.dispose();
		mySettingsComponent = null;
	}

	public AppSettingsComponent getComponent() {
		return mySettingsComponent;
	}


	/**
	 * Returns true if the two lists differ (or either is null), false if they hold equal definitions.
	 */
	public static boolean compareYamlNodeDefinitionLists(List<YamlDefinitionNode> list1, List<YamlDefinitionNode> list2) {
		// A null list counts as a change even when the other list is also null, and a size
		// mismatch returns before any element is read.
		if (list1 == null || list2 == null || list1.size() != list2.size()) {
			return true;
		}
		// Compares by position, so the same definitions in another order count as modified: [a, b]
		// against [b, a] returns true at index 0.
		for (int i = 0; i < list1.size(); i++) {
			YamlDefinitionNode node1 = list1.get(i);
			YamlDefinitionNode node2 = list2.get(i);
			if (node1 == null || node2 == null) {
				return true;
			}
			if (!equalsWithNullCheck(node1.getName(), node2.getName())) return true;
			if (!equalsWithNullCheck(node1.getTitle(), node2.getTitle())) return true;
			if (!equalsWithNullCheck(node1.getType(), node2.getType())) return true;
			if (!equalsWithNullCheck(node1.getCode(), node2.getCode())) return true;
			if (!equalsWithNullCheck(node1.getWarning(), node2.getWarning())) return true;
			if (!equalsWithNullCheck(node1.getTransform(), node2.getTransform())) return true;
			if (!equalsWithNullCheck(node1.getInfoLink(), node2.getInfoLink())) return true;
			if (!equalsWithNullCheck(node1.getDesc(), node2.getDesc())) return true;
			if (!equalsWithNullCheck(node1.getExamples(), node2.getExamples())) return true;
			if (!equalsWithNullCheck(node1.getParameters(), node2.getParameters())) return true;
			// The parameter maps are checked after the parameters field itself, and a null map on
			// either side counts as a change.
			Map<String, YamlDefinitionAttribute> map1 = node1.getParametersMap();
			Map<String, YamlDefinitionAttribute> map2 = node2.getParametersMap();
			if (map1 == null || map2 == null || map1.size() != map2.size()) {
				return true;
			} else {
				// The sizes are already equal, so finding every key of map1 in map2 with a
				// non-null value means both maps hold the same keys, and walking one side is
				// enough.
				for(String key : map1.keySet()) {
					YamlDefinitionAttribute attr1 = map1.get(key);
					YamlDefinitionAttribute attr2 = map2.get(key);
					if(attr1==null || attr2==null){
						return true;
					}
					if (!equalsWithNullCheck(attr1.getName(), attr2.getName())) return true;
					if (!equalsWithNullCheck(attr1.getCode(), attr2.getCode())) return true;
					if (!equalsWithNullCheck(attr1.getType(), attr2.getType())) return true;
					if (!equalsWithNullCheck(attr1.getShortdesc(), attr2.getShortdesc())) return true;
					if (!equalsWithNullCheck(attr1.getExtradesc(), attr2.getExtradesc())) return true;
				}
			}
		}
		return false;
	}
	public static boolean equalsWithNullCheck(Object o1, Object o2) {
		// Two nulls match, one null against a value does not, and otherwise the first object's
		// equals decides.
		if (o1 == null && o2 == null) {
			return true;
		} else if (o1 == null || o2 == null) {
			return false;
		} else {
			return o1.equals(o2);
		}
	}
}
