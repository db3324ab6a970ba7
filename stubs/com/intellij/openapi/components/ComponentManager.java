// Stand-in for the host IDE's API: services, one lazily made instance per class.
package com.intellij.openapi.components;

import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.Map;

public class ComponentManager {
  private final Map<Class<?>, Object> services = new HashMap<>();

  /**
   * Builds any class on demand, where IntelliJ gives null for services that are not registered.
   */
  public synchronized <T> T getService(Class<T> serviceClass) {
    Object service = services.get(serviceClass);
    if (service == null) {
      try {
        service = serviceClass.getDeclaredConstructor(Project.class).newInstance(this);
      }
      catch (ReflectiveOperationException | IllegalArgumentException e) {
        try {
          service = serviceClass.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e2) {
          throw new IllegalStateException("Cannot create service " + serviceClass.getName(), e2);
        }
      }
      services.put(serviceClass, service);
    }
    return serviceClass.cast(service);
  }
}
