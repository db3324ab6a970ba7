// Stand-in for the host IDE's API: marks user-visible texts by where they are shown.
package com.intellij.openapi.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

public interface NlsContexts {
  @Target({ElementType.TYPE_USE, ElementType.METHOD, ElementType.PARAMETER})
  @interface PopupContent {}

  @Target({ElementType.TYPE_USE, ElementType.METHOD, ElementType.PARAMETER})
  @interface PopupTitle {}

  @Target({ElementType.TYPE_USE, ElementType.METHOD, ElementType.PARAMETER})
  @interface ListItem {}

  @Target({ElementType.TYPE_USE, ElementType.METHOD, ElementType.PARAMETER})
  @interface HintText {}
}
