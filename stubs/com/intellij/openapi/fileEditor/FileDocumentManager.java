// Stand-in for the host IDE's API: one document per file, read from disk.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class FileDocumentManager {
  private final Map<VirtualFile, Document> documents = new HashMap<>();

  public static FileDocumentManager getInstance() {
    return ApplicationManager.getApplication().getService(FileDocumentManager.class);
  }

  /**
   * Reads every non-directory file as text, where IntelliJ gives null for binary files too.
   */
  public synchronized Document getDocument(VirtualFile file) {
    Document document = documents.get(file);
    if (document == null && !file.isDirectory()) {
      try {
        document = new Document(file, Files.readString(file.toNioPath()));
      }
      catch (IOException e) {
        return null;
      }
      documents.put(file, document);
    }
    return document;
  }

  public synchronized VirtualFile getFile(Document document) {
    return documents.entrySet().stream().filter(e -> e.getValue() == document).map(Map.Entry::getKey).findFirst().orElse(null);
  }
}
