// Stand-in IDE: the application- and project-level services that the IDE itself provides and the
// 2018.3 core environment leaves out (the properties component, kept in memory for the session).
package standin;

import com.intellij.core.CoreApplicationEnvironment;
import com.intellij.core.CoreProjectEnvironment;
import com.intellij.ide.util.PropertiesComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class HostServices {
    private HostServices() {
    }

    static void register(CoreApplicationEnvironment app) {
        app.registerApplicationService(PropertiesComponent.class, new Properties());
    }

    static void registerProject(CoreProjectEnvironment env) {
        env.getProject().registerService(PropertiesComponent.class, new Properties());
    }

    /** The IDE's key/value store of UI properties. */
    static final class Properties extends PropertiesComponent {
        private final Map<String, String> values = new ConcurrentHashMap<>();

        @Override
        public void unsetValue(String name) {
            values.remove(name);
        }

        @Override
        public boolean isValueSet(String name) {
            return values.containsKey(name);
        }

        @Override
        public String getValue(String name) {
            return values.get(name);
        }

        @Override
        public void setValue(String name, String value) {
            if (value == null) {
                values.remove(name);
            } else {
                values.put(name, value);
            }
        }

        @Override
        public void setValue(String name, String value, String defaultValue) {
            setValue(name, value == null || value.equals(defaultValue) ? null : value);
        }

        @Override
        public void setValue(String name, float value, float defaultValue) {
            setValue(name, String.valueOf(value), String.valueOf(defaultValue));
        }

        @Override
        public void setValue(String name, int value, int defaultValue) {
            setValue(name, String.valueOf(value), String.valueOf(defaultValue));
        }

        @Override
        public void setValue(String name, boolean value, boolean defaultValue) {
            setValue(name, String.valueOf(value), String.valueOf(defaultValue));
        }

        @Override
        public String[] getValues(String name) {
            String value = getValue(name);
            return value == null ? null : value.split("\n");
        }

        @Override
        public void setValues(String name, String[] values) {
            setValue(name, values == null ? null : String.join("\n", values));
        }
    }
}
