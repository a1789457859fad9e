/*
 * Reads and writes YAML files and class-path resources for the plugin's macro and function
 * definitions. The readers parse with SnakeYAML's SafeConstructor, which builds only standard Java
 * types such as maps, lists and strings. The writers dump with a default Yaml instance in UTF-8.
 * loadYamlDefinitionNodes turns name-keyed definition maps, the shape
 * ProjectSettingsState.convertNodeToMap produces, back into YamlDefinitionNode objects.
 */
package com.melrora.language.freemarker.util;

import com.melrora.language.freemarker.config.node.YamlDefinitionAttribute;
import com.melrora.language.freemarker.config.node.YamlDefinitionNode;
import com.intellij.openapi.diagnostic.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class FileUtil {

    private static final Logger LOG = Logger.getInstance(FileUtil.class);

    /**
     * Returns an empty map when the file cannot be opened or read, because IOException is
     * swallowed, and also when the document is empty and load yields null. ConcurrentHashMap
     * rejects null values, so a top-level key with no value makes putAll throw
     * NullPointerException.
     */
    public static ConcurrentHashMap<String, Map> getYamlMap(String file)
    {
        ConcurrentHashMap<String, Map> yamlMap = new ConcurrentHashMap<>();

        try (InputStream inStream = new FileInputStream(new File(file))) {
            if(inStream != null) {
                Yaml yaml = new Yaml(new SafeConstructor(new LoaderOptions()));
                Map<String, Map> map = yaml.load(inStream);
                if(map != null)
                    yamlMap.putAll(map);
            }
        } catch (IOException ignored) { }

        return yamlMap;
    }

    public static void writeYamlMap(String file, Map yamlMap) throws IOException {

        // Creates or overwrites the file and writes it in UTF-8, the charset getYamlMap reads.
        try (FileWriter writer = new FileWriter(new File(file), StandardCharsets.UTF_8)) {
            Yaml yaml = new Yaml();
            yaml.dump(yamlMap, writer);
        }
    }

    /**
     * Takes a File instead of a path string. The file is created or truncated before the dump.
     */
    public static void writeYamlMap(File file, Map yamlMap) throws IOException {

        try (FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            Yaml yaml = new Yaml();
            yaml.dump(yamlMap, writer);
        }
    }

    /**
     * Class.getResourceAsStream resolves a name without a leading slash relative to this class's
     * package. Returns null when the resource is missing or a read fails; otherwise the resource
     * is copied one byte at a time into a growing buffer.
     */
    @Nullable
    public static byte[] loadStaticResource(@NotNull String resourceName) {
        try (InputStream inStream = FileUtil.class.getResourceAsStream(resourceName)) {
            if(inStream == null)
                return null;
            else {
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                // read() returns -1 at end of stream, which ends the loop; every other value is a
                // byte from 0 to 255.
                for(int readByte; (readByte = inStream.read()) >= 0;)
                    outStream.write(readByte);
                return outStream.toByteArray();
            }
        } catch (IOException ignored) { }
        return null;
    }

    @Nullable
    public static String loadStaticResourceAsString(@NotNull String resourceName) {
        byte[] bytes = loadStaticResource(resourceName);
        // Decodes with the JVM's default charset; a missing resource passes through as null.
        return bytes == null ? null : new String(bytes);
    }

    /**
     * Write List of YamlDefinitionNode to File
     * @param yamlDefinitionNode     List of YamlDefinitionNode object
     * @param file                   File
     * @throws IOException           IOException
     */
    public static void writeYamlDefinitionNode(List<YamlDefinitionNode> yamlDefinitionNode, File file) throws IOException {
        try (FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            Yaml yaml = new Yaml();
            yaml.dump(yamlDefinitionNode, writer);
        }
    }

    /**
     * Load List of YamlDefinitionNode
     * @param file File
     * @return List of YamlDefinitionNode
     * @throws IOException  IOException
     */
    public static List<YamlDefinitionNode> loadYamlDefinitionNodes(File file) throws IOException {
        List<YamlDefinitionNode> yamlDefinitionNodes = new ArrayList<>();

        Yaml yaml = new Yaml(new SafeConstructor(new LoaderOptions()));

        try (FileInputStream inputStream = new FileInputStream(file)) {
            // loadAll parses each document of a multi-document stream lazily, so parsing happens
            // during iteration inside the try block, before the stream closes.
            Iterable<Object> documents = yaml.loadAll(inputStream);

            for (Object document : documents) {
                // Documents whose root is not a map, such as a list, are skipped without error.
                if (document instanceof Map<?, ?>) {
                    Map<String, Map<String, Object>> definitions = (Map<String, Map<String, Object>>) document;
                    for (var definition : definitions.entrySet()) {
                        Map<String, Object> currMap = definition.getValue();

                        // Each missing field becomes an empty string. A present value that is not
                        // a String fails the cast, for example "type: 3" parses as an Integer and
                        // throws ClassCastException.
                        YamlDefinitionNode yamlDefinitionNode = new YamlDefinitionNode(
                                (String) Objects.requireNonNullElse(currMap.get("name"), ""),
                                (String) Objects.requireNonNullElse(currMap.get("title"), ""),
                                (String) Objects.requireNonNullElse(currMap.get("type"), ""));

                        yamlDefinitionNode.setExamples((String) Objects.requireNonNullElse(currMap.get("examples"), ""));
                        yamlDefinitionNode.setCode((String) Objects.requireNonNullElse(currMap.get("code"), ""));
                        yamlDefinitionNode.setWarning((String) Objects.requireNonNullElse(currMap.get("warning"), ""));
                        yamlDefinitionNode.setDesc((String) Objects.requireNonNullElse(currMap.get("desc"), ""));
                        yamlDefinitionNode.setParameters((String) Objects.requireNonNullElse(currMap.get("parameters"), ""));
                        yamlDefinitionNode.setInfoLink((String) Objects.requireNonNullElse(currMap.get("infoLink"), ""));
                        yamlDefinitionNode.setTransform((String) Objects.requireNonNullElse(currMap.get("transform"), ""));

                        // The put calls below write into the map returned here, so it must be
                        // non-null whenever parametersMap has entries.
                        Map<String, YamlDefinitionAttribute> yamlAttributes = yamlDefinitionNode.getParametersMap();

                        // parametersMap is read only when it is a non-empty map. A missing, empty
                        // or non-map value leaves the node's attributes as they were constructed.
                        if (currMap.get("parametersMap") != null && (currMap.get("parametersMap") instanceof Map<?, ?>) && !((Map<String, Map>) currMap.get("parametersMap")).isEmpty()) {

                            Map<String, Map<String, String>> parameters = (Map<String, Map<String, String>>) currMap.get("parametersMap");

                            for (Map.Entry<String, Map<String, String>> entry : parameters.entrySet()) {
                                Map<String, String> attr = entry.getValue();
                                YamlDefinitionAttribute attribute = new YamlDefinitionAttribute();
                                // The entry key doubles as the attribute name. Each of shortdesc,
                                // code and extradesc defaults to an empty string when absent.
                                attribute.setName(Objects.requireNonNullElse(entry.getKey(), ""));
                                attribute.setShortdesc(Objects.requireNonNullElse(attr.get("shortdesc"), ""));
                                attribute.setCode(Objects.requireNonNullElse(attr.get("code"), ""));
                                attribute.setExtradesc(Objects.requireNonNullElse(attr.get("extradesc"), ""));
                                yamlAttributes.put(Objects.requireNonNullElse(entry.getKey(), ""), attribute);
                            }

                            yamlDefinitionNode.setParametersMap(yamlAttributes);

                        }

                        yamlDefinitionNodes.add(yamlDefinitionNode);
                    }
                }
            }
        }

        return yamlDefinitionNodes;
    }

}
