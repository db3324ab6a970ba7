// Stand-in for the host IDE's API: marks texts of actions as user-visible.
package com.intellij.openapi.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

public interface NlsActions {
  @Target({ElementType.TYPE_USE, ElementType.METHOD, ElementType.PARAMETER})
  @interface ActionText {}

  @Target({ElementType.TYPE_USE, ElementType.METHOD, ElementType.PARAMETER})
  @interface ActionDescription {}
}
