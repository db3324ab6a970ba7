// Stand-in for the host IDE's API: one PSI file per file, made by the parser definition of its file type's language.
package com.intellij.psi;

import com.intellij.json.JsonFileType;
import com.intellij.json.psi.JsonFile;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.Map;

public class PsiManager {
  /** Parser definitions by language, which the file types' names stand for. */
  public static final Map<String, ParserDefinition> PARSERS = new HashMap<>(Map.of(JsonFileType.INSTANCE.getName(), JsonFile::new));
  private final Project project;
  private final Map<VirtualFile, PsiFile> files = new HashMap<>();

  public PsiManager(Project project) {
    this.project = project;
  }

  public static PsiManager getInstance(Project project) {
    return project.getService(PsiManager.class);
  }

  public Project getProject() {
    return project;
  }

  public synchronized PsiFile findFile(VirtualFile file) {
    if (!file.isValid() || file.isDirectory()) return null;
    return files.computeIfAbsent(file, f -> {
      FileType type = FileTypeRegistry.getInstance().getFileTypeByFile(f);
      ParserDefinition parser = type == null ? null : PARSERS.get(type.getName());
      FileViewProvider viewProvider = new FileViewProvider(this, f);
      return parser != null ? parser.createFile(viewProvider) : new PsiFile(viewProvider);
    });
  }

  public PsiDirectory findDirectory(VirtualFile directory) {
    // Makes a new directory object on each call, so two lookups are never equal; the platform
    // caches them.
    return directory.isDirectory() ? new PsiDirectory(this, directory) : null;
  }
}
