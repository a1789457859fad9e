// Stand-in IDE: the platform's service container. A service declared in plugin.xml
// (projectService/applicationService) or marked @Service is created on its first request, with the
// project handed to its constructor when it takes one; a PersistentStateComponent gets its state
// loaded from the project's storage folder (.idea/<storage file>) first, and save() writes it back
// with the platform's XML serializer.
package standin;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.project.Project;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.xmlb.SkipDefaultsSerializationFilter;
import com.intellij.util.xmlb.XmlSerializer;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.picocontainer.MutablePicoContainer;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class Services {
    private Services() {
    }

    public static synchronized <T> T get(ComponentManager manager, Class<T> serviceClass) {
        MutablePicoContainer pico = (MutablePicoContainer) manager.getPicoContainer();
        Object existing = pico.getComponentInstance(serviceClass.getName());
        if (existing != null) {
            return serviceClass.cast(existing);
        }
        String ep = manager instanceof Project ? "com.intellij.projectService" : "com.intellij.applicationService";
        String implementation = null;
        for (ServiceEP bean : StandInIde.extensions(ep, ServiceEP.class)) {
            if (serviceClass.getName().equals(bean.key())) {
                implementation = bean.serviceImplementation;
            }
        }
        if (implementation == null && serviceClass.isAnnotationPresent(Service.class)) {
            implementation = serviceClass.getName();
        }
        if (implementation == null) {
            return null;
        }
        try {
            Object service = create(Class.forName(implementation, true, serviceClass.getClassLoader()), manager);
            pico.registerComponentInstance(serviceClass.getName(), service);
            // Only project services get their state loaded; an application-level
            // PersistentStateComponent is created without loadState, noStateLoaded or
            // initializeComponent, unlike the platform, which loads application state as well.
            if (service instanceof PersistentStateComponent && manager instanceof Project) {
                load((PersistentStateComponent<?>) service, (Project) manager);
            }
            return serviceClass.cast(service);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create service " + implementation, e);
        }
    }

    private static Object create(Class<?> type, ComponentManager manager) throws ReflectiveOperationException {
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params.length == 1 && params[0].isInstance(manager)) {
                constructor.setAccessible(true);
                return constructor.newInstance(manager);
            }
        }
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static Path storageFile(Class<?> type, Project project) {
        State state = type.getAnnotation(State.class);
        Path dir = StandInIde.get().projectDir(project);
        if (state == null || dir == null || state.storages().length == 0) {
            return null;
        }
        return dir.resolve(".idea").resolve(state.storages()[0].value());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void load(PersistentStateComponent component, Project project) {
        Path file = storageFile(component.getClass(), project);
        Element element = null;
        if (file != null && Files.isRegularFile(file)) {
            try {
                Document doc = new SAXBuilder().build(file.toFile());
                String name = component.getClass().getAnnotation(State.class).name();
                for (Object child : doc.getRootElement().getChildren("component")) {
                    if (name.equals(((Element) child).getAttributeValue("name"))) {
                        element = (Element) child;
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        if (element != null) {
            Class<?> stateClass = ReflectionUtil.getRawType(
                    ReflectionUtil.resolveVariableInHierarchy(PersistentStateComponent.class.getTypeParameters()[0], component.getClass()));
            component.loadState(XmlSerializer.deserialize(element, stateClass));
        } else {
            component.noStateLoaded();
        }
        component.initializeComponent();
    }

    /** Writes every created persistent state component of the project to its storage file. */
    static synchronized void save(Project project, Path dir) {
        MutablePicoContainer pico = (MutablePicoContainer) project.getPicoContainer();
        List<Object> services = new ArrayList<>(pico.getComponentInstances());
        for (Object service : services) {
            if (!(service instanceof PersistentStateComponent)) {
                continue;
            }
            Path file = storageFile(service.getClass(), project);
            Object state = ((PersistentStateComponent<?>) service).getState();
            if (file == null || state == null) {
                continue;
            }
            Element component = new Element("component").setAttribute("name", service.getClass().getAnnotation(State.class).name());
            // Like the platform, a state equal to its default is not stored: the component is left out.
            Element serialized = XmlSerializer.serialize(state, new SkipDefaultsSerializationFilter());
            Element root = new Element("project").setAttribute("version", "4");
            if (serialized != null && !serialized.getChildren().isEmpty()) {
                for (Object child : new ArrayList<Object>(serialized.getChildren())) {
                    component.addContent(((Element) child).detach());
                }
                root.addContent(component);
            }
            try {
                // Unlike the platform, which merges every component stored in one file, each
                // component rewrites its whole storage file with only its own element, so
                // components sharing a storage file keep only the last one saved.
                Files.createDirectories(file.getParent());
                try (Writer writer = Files.newBufferedWriter(file)) {
                    new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), writer);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
        }
    }
}
