// Stand-in for the IntelliJ Platform's com.intellij.openapi.application.ex.ApplicationManagerEx
// (absent from the 2018.3 jars): hands out the stand-in IDE's application as an ApplicationEx.
// restart and exit are recorded in standin.Restart instead of ending the JVM; every other call goes
// to the application itself.
package com.intellij.openapi.application.ex;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Arrays;

public class ApplicationManagerEx extends ApplicationManager {
    public static ApplicationEx getApplicationEx() {
        Application app = ApplicationManager.getApplication();
        return (ApplicationEx) Proxy.newProxyInstance(ApplicationEx.class.getClassLoader(), new Class<?>[]{ApplicationEx.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("restart") || name.equals("exit")) {
                        standin.Restart.record(name + (args == null ? "()" : Arrays.toString(args).replace('[', '(').replace(']', ')')));
                        return null;
                    }
                    if (method.getDeclaringClass() == Object.class) {
                        return name.equals("equals") ? proxy == args[0] : method.invoke(app, args);
                    }
                    if (!method.getDeclaringClass().isInstance(app)) {
                        throw new UnsupportedOperationException("the stand-in application has no " + name);
                    }
                    try {
                        return method.invoke(app, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }
}
