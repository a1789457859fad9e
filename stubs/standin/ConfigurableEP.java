// Stand-in IDE: the bean of the platform's projectConfigurable extension point (a settings page of a
// project), which the 2018.3 core lacks.
package standin;

import com.intellij.util.xmlb.annotations.Attribute;

public class ConfigurableEP {
    @Attribute("instance")
    public String instance;

    @Attribute("displayName")
    public String displayName;
}
