package com.melrora.language.freemarker.config.node;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.melrora.icons.FlexibleFreemarkerIcons;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.Icon;

/**
 * A custom macro or function definition, as read from a YAML file or the project settings. Every
 * text field but the type starts as "", so an entry with missing fields loads as empty strings; the
 * type starts as null, which the settings page reads as a macro. The parameters map is never null.
 * <p>
 * Definitions are keyed by name throughout the settings (see ProjectSettingsState), so two nodes
 * are equal when their names are equal.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YamlDefinitionNode {
    private String name = "";
    private String title = "";
    private String type;
    private String code = "";
    private String warning = "";
    private String transform = "";
    private String infoLink = "";
    private String desc = "";
    private String examples = "";
    private String parameters = "";
    private Map<String, YamlDefinitionAttribute> parametersMap = new LinkedHashMap<>();

    /** For Jackson. */
    public YamlDefinitionNode() {
    }

    public YamlDefinitionNode(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public YamlDefinitionNode(String name, String title, String type) {
        this(name, title);
        this.type = type;
    }

    /**
     * Functions get the expression icon; macros, and nodes without a type (which the detail editor
     * treats as macros), get the user directive icon.
     */
    @JsonIgnore
    public Icon getIcon() {
        if (type == null || type.isEmpty() || type.equalsIgnoreCase("macro")) {
            return FlexibleFreemarkerIcons.USER_TAG;
        }
        return FlexibleFreemarkerIcons.INLINE_EXPRESSION;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getTransform() {
        return transform;
    }

    public void setTransform(String transform) {
        this.transform = transform;
    }

    public String getInfoLink() {
        return infoLink;
    }

    public void setInfoLink(String infoLink) {
        this.infoLink = infoLink;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExamples() {
        return examples;
    }

    public void setExamples(String examples) {
        this.examples = examples;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public Map<String, YamlDefinitionAttribute> getParametersMap() {
        return parametersMap;
    }

    /**
     * The stored form keeps a parameter's name only as its key, so an attribute read back without a
     * name takes its key.
     */
    public void setParametersMap(Map<String, YamlDefinitionAttribute> parametersMap) {
        this.parametersMap = parametersMap != null ? parametersMap : new LinkedHashMap<>();
        this.parametersMap.forEach((key, attribute) -> {
            if (attribute != null && (attribute.getName() == null || attribute.getName().isEmpty())) {
                attribute.setName(key);
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof YamlDefinitionNode && Objects.equals(name, ((YamlDefinitionNode) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
