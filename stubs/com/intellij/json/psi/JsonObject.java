// Stand-in for the host IDE's API: a JSON object.
package com.intellij.json.psi;

import com.intellij.json.JsonParser;

import java.util.Arrays;
import java.util.List;

public class JsonObject extends JsonValue {
  public JsonObject() {
    super(JsonParser.OBJECT, null);
  }

  public List<JsonProperty> getPropertyList() {
    return Arrays.stream(getChildren()).filter(JsonProperty.class::isInstance).map(JsonProperty.class::cast).toList();
  }
}
