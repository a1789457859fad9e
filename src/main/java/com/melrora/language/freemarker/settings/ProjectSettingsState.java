package com.melrora.language.freemarker.settings;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.melrora.language.freemarker.config.node.YamlDefinitionAttribute;
import com.melrora.language.freemarker.config.node.YamlDefinitionNode;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.SettingsCategory;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.annotations.Transient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.jetbrains.annotations.NotNull;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * Persistent project state holding the custom macro and function definitions
 */
@com.intellij.openapi.components.State(
        name = "com.melrora.FlexibleFreemarkerState",
        storages = {
                @Storage(
                        value = "FlexibleFreemarkerSettingsPlugin.xml",
                        roamingType = RoamingType.DEFAULT,
                        exportable = true
                )
        },
        category = SettingsCategory.PLUGINS

)
@Service
public final class ProjectSettingsState implements PersistentStateComponent<ProjectSettingsState.State> {

    private static final Logger LOG = Logger.getInstance(ProjectSettingsState.class);
    private final State myState;
    // This field is static, so every instance shares it. getProject returns the project of the
    // most recently constructed instance.
    private static Project project;
    // Keyed by definition name. Each value is the map form built by convertNodeToMap or read back
    // from yamlMacros.
    private Map<String, Map<String, Object>> customFtlDefinitions;

    // Left out of serialization because only State is persisted. loadState rebuilds this list from
    // yamlMacros.
    @Transient
    private List<YamlDefinitionNode> elements;

    // With FAIL_ON_EMPTY_BEANS off, conversion does not throw for objects that have no
    // serializable properties.
    private static final ObjectMapper objectMapper = new ObjectMapper().configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    public ProjectSettingsState(@NotNull Project project) {
        this.myState = new State();
        this.customFtlDefinitions = new HashMap<>();
        this.elements = new ArrayList<>();
        ProjectSettingsState.project = project;
    }

    public static ProjectSettingsState getInstance(Project project) {
        return project.getService(ProjectSettingsState.class);
    }

    public static Project getProject() {
        return project;
    }

    /**
     * Return state values
     *
     * @return State
     */
    @Override
    public State getState() {
        return myState;
    }

    // The serialized form saved to FlexibleFreemarkerSettingsPlugin.xml. yamlMacros holds the YAML
    // dump of customFtlDefinitions, and both fields start empty rather than null.
    public static class State {
        public String yamlMacros;
        public String yamlFunctions;

        public State() {
            this.yamlMacros = "";
            this.yamlFunctions = "";
        }
    }

    /**
     * Load state values
     *
     * @param state the new state to be loaded
     */
    @Override
    public void loadState(@NotNull State state) {
        // The loaded state is kept as the one getState hands back, so saving the project again
        // keeps the definitions.
        myState.yamlMacros = state.yamlMacros;
        myState.yamlFunctions = state.yamlFunctions;
        Yaml yaml = new Yaml(new SafeConstructor(new LoaderOptions()));
        // Replaces the whole map with the parsed YAML, keyed by definition name.
        this.customFtlDefinitions = yaml.load(state.yamlMacros);
        this.elements = new ArrayList<>();
        this.customFtlDefinitions.forEach((key, value) -> {
            // Entries whose value is not a map are skipped. A value that fails conversion is
            // logged and skipped, so one bad entry does not stop the rest.
            if (value instanceof Map<?, ?>) {
                try {
                    YamlDefinitionNode node = objectMapper.convertValue(value, YamlDefinitionNode.class);
                    // Appends to the list started afresh above.
                    this.elements.add(node);
                } catch (Exception e) {
                    LOG.error(e);
                }
            }
        });
    }

    /**
     * Initialize the component when first loaded
     */
    @Override
    public void initializeComponent() {
        PersistentStateComponent.super.initializeComponent();

    }

    /**
     * Get path to project settings file
     *
     * @return path to project .idea directory
     */
    @NotNull
    private static String getStoragePath() {
        // Directory part of the workspace file path, including the trailing separator. For
        // example, /work/app/.idea/workspace.xml gives /work/app/.idea/.
        return FilenameUtils.getFullPath(ProjectSettingsState.getProject().getWorkspaceFile().getPath());
    }

    public Map<String, Map<String, Object>> getCustomFtlDefinitions() {
        return customFtlDefinitions;
    }

    public List<YamlDefinitionNode> getElements() {
        return elements;
    }

    public void addNode(YamlDefinitionNode node) {
        this.elements.add(node);
        // Serializing again after every add keeps yamlMacros, the persisted string, in step with
        // elements.
        this.setCustomFtlDefinitions(this.elements);
    }

    /**
     * Convert List of YamlNodeDefinitions into key/value pair with name as the key
     *
     * @param nodes List of YamlDefinitionNodes loaded from YAML file
     * @return key/value with name as key
     */
    public static Map<String, Map<String, Object>> convertNodeListToMap(List<YamlDefinitionNode> nodes) {

        Map<String, Map<String, Object>> map = new LinkedHashMap<>();

        // Names are the keys, so when two nodes share a name the later node replaces the earlier
        // one. The map keeps the list's order, so the stored list and the page list compare in
        // the same order.
        nodes.forEach(node -> {
            map.put(node.getName(), convertNodeToMap(node));
        });

        return map;
    }

    /**
     * Convert Single instance of YamlDefinitionNode into a Map. This is used to load the saved macros from configuration file
     *
     * @param node YamlDefinitionNode
     * @return Map object
     */
    public static Map convertNodeToMap(YamlDefinitionNode node) {
        Map<String, Object> map = new HashMap<>();

        map.put("name", node.getName());
        map.put("title", node.getTitle());
        map.put("type", node.getType());
        map.put("code", node.getCode());
        map.put("warning", node.getWarning());
        map.put("transform", node.getTransform());
        map.put("infoLink", node.getInfoLink());
        map.put("desc", node.getDesc());
        map.put("examples", node.getExamples());
        map.put("parameters", node.getParameters());

        // This map is always stored, and is empty when the node has no parameters, so readers get
        // a map rather than null. The parameter name appears only as the key, not inside the
        // attribute map.
        Map<String, Map<String, String>> parametersMap = new LinkedHashMap<>();

        if (node.getParametersMap() != null) {

            for (Map.Entry<String, YamlDefinitionAttribute> entry : node.getParametersMap().entrySet()) {
                Map<String, String> attributeMap = new HashMap<>();
                attributeMap.put("code", entry.getValue().getCode());
                attributeMap.put("shortdesc", entry.getValue().getShortdesc());
                attributeMap.put("extradesc", entry.getValue().getExtradesc());
                parametersMap.put(entry.getKey().toString(), attributeMap);
            }

        }

        map.put("parametersMap", parametersMap);

        return map;

    }

    /**
     * User adds a new macro with custom definition from Plugin Settings Menu.
     * This method is used to save the new macro
     *
     * @param nodes List of YamlDefinitionNode
     */
    public void setCustomFtlDefinitions(List<YamlDefinitionNode> nodes) {
        // elements is read back from the stored maps, not the caller's list itself, so later edits
        // on the settings page reach neither elements nor yamlMacros until this method runs again.
        Map<String, Map<String, Object>> nodeMap = convertNodeListToMap(nodes);
        this.elements = nodeMap.values().stream()
                .map(map -> objectMapper.convertValue(map, YamlDefinitionNode.class)).collect(Collectors.toList());
        this.customFtlDefinitions = nodeMap;

        Yaml yaml = new Yaml();

        // This is the value that gets persisted, since getState returns myState.
        myState.yamlMacros = yaml.dump(this.customFtlDefinitions);
    }

    /**
     * Get custom macro keys
     *
     * @return List of keys
     */
    public List<String> getCustomMacroKeys() {
        // The type must match "macro" exactly, including case. Entries with a null value or no
        // type are left out, and the order follows the map and is unspecified.
        return customFtlDefinitions.entrySet().stream().filter(e -> e.getValue() != null && e.getValue().get("type") != null && e.getValue().get("type").toString().equals("macro"))
                .map(Map.Entry::getKey).collect(Collectors.toList());
    }

    /**
     * Get Custom function keys from persisted state. This information comes from the configuration file that was loaded
     *
     * @return List of keys
     */
    public List<String> getCustomFunctionKeys() {
        // Same filter as getCustomMacroKeys, but matching the type "function".
        return customFtlDefinitions.entrySet().stream().filter(e -> (e.getValue() != null && e.getValue().get("type") != null && e.getValue().get("type").toString().equals("function")))
                .map(Map.Entry::getKey).collect(Collectors.toList());

    }

    /**
     * Get Custom macros from persisted state
     *
     * @return Map object
     */
    @SuppressWarnings("JavaExistingMethodCanBeUsed")
    public Map<String, Map> getCustomMacros() {
        // Null values are filtered out before toMap, which would otherwise throw on them. The keys
        // are already unique because they come from a map.
        return customFtlDefinitions.entrySet().stream().filter(e -> (e.getValue() != null && e.getValue().get("type") != null && e.getValue().get("type").toString().equals("macro")))
                .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue()));
    }

    /**
     * Get Custom functions from persisted state
     *
     * @return Map object
     */
    @SuppressWarnings("JavaExistingMethodCanBeUsed")
    public Map<String, Map> getCustomFunctions() {
        return customFtlDefinitions.entrySet().stream().filter(e -> (e.getValue() != null && e.getValue().get("type") != null && e.getValue().get("type").toString().equals("function")))
                .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue()));
    }

    // Keeps all of list1 in order, then adds each node from list2 whose name has not been seen
    // yet. For example, names [a, b] and [b, c] give [a, b, c], with b taken from list1.
    // Duplicates inside list1 are kept.
    public List<YamlDefinitionNode> mergeLists(List<YamlDefinitionNode> list1, List<YamlDefinitionNode> list2) {
        List<YamlDefinitionNode> mergedList = new ArrayList<>();

        Set<String> names = new HashSet<>();

        for (YamlDefinitionNode node1 : list1) {
            mergedList.add(node1);
            names.add(node1.getName());
        }

        for (YamlDefinitionNode node2 : list2) {
            if (!names.contains(node2.getName())) {
                mergedList.add(node2);
                names.add(node2.getName());
            }
        }

        return mergedList;
    }

}
