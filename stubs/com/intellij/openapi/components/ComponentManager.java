// Stand-in copy of the IntelliJ Platform's com.intellij.openapi.components.ComponentManager: Debian's
// 2018.3 interface lacks getService(Class), which the plug-in calls on Project. Every member of the
// 2018.3 interface is kept; getService is answered by the stand-in IDE's service registry.
package com.intellij.openapi.components;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.messages.MessageBus;
import org.picocontainer.PicoContainer;

public interface ComponentManager extends UserDataHolder, Disposable {
    BaseComponent getComponent(String name);

    <T> T getComponent(Class<T> interfaceClass);

    <T> T getComponent(Class<T> interfaceClass, T defaultImplementationIfAbsent);

    boolean hasComponent(Class interfaceClass);

    <T> T[] getComponents(Class<T> baseClass);

    PicoContainer getPicoContainer();

    MessageBus getMessageBus();

    boolean isDisposed();

    <T> T[] getExtensions(ExtensionPointName<T> extensionPointName);

    Condition<?> getDisposed();

    /** The service of this class, created on first request as the platform does. */
    default <T> T getService(Class<T> serviceClass) {
        return standin.Services.get(this, serviceClass);
    }
}
