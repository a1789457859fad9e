// Stand-in for the IntelliJ Platform's com.intellij.openapi.components.Service annotation (absent
// from the 2018.3 jars): marks a light service, created on first request per project.
package com.intellij.openapi.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Service {
}
