/*
 * Plain bean for one parameter: Jackson fills it through the setters, skipping unknown YAML keys,
 * and YamlDefinitionNode holds the instances in its parameters map, keyed by parameter name.
 */
package com.melrora.language.freemarker.config.node;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One parameter of a custom macro or function definition. Every field starts as "", so an entry
 * with missing fields loads as empty strings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YamlDefinitionAttribute {
    private String name = "";
    private String code = "";
    private String type = "";
    private String shortdesc = "";
    private String extradesc = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShortdesc() {
        return shortdesc;
    }

    public void setShortdesc(String shortdesc) {
        this.shortdesc = shortdesc;
    }

    public String getExtradesc() {
        return extradesc;
    }

    public void setExtradesc(String extradesc) {
        this.extradesc = extradesc;
    }

    @Override
    public String toString() {
        // Wherever an attribute is shown as a string, only its name appears; this is null if
        // setName was given null, since the setters store values unchecked.
        return name;
    }
}
