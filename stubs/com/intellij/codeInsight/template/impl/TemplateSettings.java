// Stand-in for the host IDE's API: the live templates, read from the templates files that plugin.xml names.
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.application.ApplicationManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TemplateSettings {
  private final List<TemplateImpl> templates = new ArrayList<>();

  public static TemplateSettings getInstance() {
    return ApplicationManager.getApplication().getService(TemplateSettings.class);
  }

  public TemplateImpl getTemplate(String key, String group) {
    return templates.stream().filter(t -> t.getKey().equals(key) && t.getGroupName().equals(group)).findFirst().orElse(null);
  }

  /** Reads a &lt;templateSet group=...&gt; of &lt;template name value&gt; elements with their &lt;variable&gt; children. */
  public void loadTemplates(InputStream stream) throws Exception {
    Element set = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
    NodeList templateElements = set.getElementsByTagName("template");
    for (int i = 0; i < templateElements.getLength(); i++) {
      Element element = (Element)templateElements.item(i);
      // Only the template's name and value and the set's group are read, while the platform also
      // reads attributes such as description, the reformat options and contexts.
      TemplateImpl template = new TemplateImpl(element.getAttribute("name"), element.getAttribute("value"), set.getAttribute("group"));
      NodeList variables = element.getElementsByTagName("variable");
      for (int j = 0; j < variables.getLength(); j++) {
        Element v = (Element)variables.item(j);
        template.addVariable(v.getAttribute("name"), v.getAttribute("expression"), v.getAttribute("defaultValue"),
                             Boolean.parseBoolean(v.getAttribute("alwaysStopAt")));
      }
      templates.add(template);
    }
  }
}
