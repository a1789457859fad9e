// Stand-in IDE: the bean of the platform's projectService/applicationService extension points
// (the 2018.3 jars read <projectService> through their own component loader, which the core lacks).
package standin;

import com.intellij.util.xmlb.annotations.Attribute;

public class ServiceEP {
    @Attribute("serviceInterface")
    public String serviceInterface;

    @Attribute("serviceImplementation")
    public String serviceImplementation;

    /** The class name a caller asks for: the interface when one is given, else the implementation. */
    String key() {
        return serviceInterface != null ? serviceInterface : serviceImplementation;
    }
}
