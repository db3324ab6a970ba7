// Stand-in for the host IDE's API: marks a text that needs no translation.
package com.intellij.openapi.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface NlsSafe {}
