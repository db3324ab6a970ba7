// Stand-in for the host IDE's API: JSON helpers.
package com.intellij.json;

import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;

public final class JsonUtil {
  public static JsonObject getTopLevelObject(JsonFile file) {
    return file.getTopLevelValue() instanceof JsonObject object ? object : null;
  }

  public static <T> T getPropertyValueOfType(JsonObject object, String name, Class<T> type) {
    for (JsonProperty property : object.getPropertyList()) {
      if (property.getName().equals(name)) return type.isInstance(property.getValue()) ? type.cast(property.getValue()) : null;
    }
    return null;
  }
}
