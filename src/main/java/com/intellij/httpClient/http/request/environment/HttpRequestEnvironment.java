/*
 * Resolves named HTTP request environments from JSON environment files and exposes each as a
 * variable lookup with optional SSL settings. The selected name comes from a project-wide
 * property, or from a per-file selection keyed by the context file's virtual file when toolbar V2
 * is enabled. create finds matching files through HttpRequestIndex. No file is an error, one file
 * yields a JSON-backed environment, and more than two is an error. Two files must be one private
 * and one non-private, and they are merged into a composite where private values win.
 */
package com.intellij.httpClient.http.request.environment;

import com.intellij.httpClient.execution.RestClientBundle;
import com.intellij.httpClient.execution.ssl.SslConfiguration;
import com.intellij.httpClient.http.request.notification.HttpClientNotificationPanelProvider;
import com.intellij.httpClient.http.request.run.HttpRequestValidationException;
import com.intellij.ide.scratch.ScratchRootType;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.json.JsonUtil;
import com.intellij.json.psi.JsonBooleanLiteral;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonLiteral;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonStringLiteral;
import com.intellij.json.psi.JsonValue;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.SmartList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.util.containers.ContainerUtil.addIfNotNull;

public abstract class HttpRequestEnvironment {
  /**
   * Property key for the project-wide selected environment name, used when toolbar V2 is disabled.
   */
  private static final @NonNls String DEFAULT_EXECUTION_ENVIRONMENT = "rest.client.default.execution.environment";

  public static final String DEFAULT_NAME = "<Default Environment>";
  public static final String EMPTY_NAME = "<No Environment>";

  /**
   * Returns null when the variable is undefined; the composite environment relies on that null to
   * fall back from the private half to the application half.
   */
  public abstract @Nullable String getVariableValue(@NotNull String name);

  /**
   * Only the JSON environment built from a private file and the composite that wraps it return a
   * configuration here.
   */
  public @Nullable SslConfiguration getSslConfiguration() {
    return null;
  }

  /**
   * clearDefaultIfInvalid passes null here to drop the stored name.
   */
  public static void setDefaultEnvName(@NotNull Project project, final @Nullable String envName) {
    PropertiesComponent.getInstance(project).setValue(DEFAULT_EXECUTION_ENVIRONMENT, envName);
  }

  /**
   * Reads only the project-wide property, whatever the toolbar mode.
   */
  public static @NlsSafe @Nullable String getDefaultEnvName(@NotNull Project project) {
    return PropertiesComponent.getInstance(project).getValue(DEFAULT_EXECUTION_ENVIRONMENT);
  }

  /**
   * With toolbar V2 the selection is per file, so a missing context file, or one without a virtual
   * file, gives null instead of falling back to the project-wide name.
   */
  public static @NlsSafe @Nullable String getDefaultEnvName(@NotNull Project project, @Nullable PsiFile contextFile) {
    if (HttpClientNotificationPanelProvider.isToolbarV2Enabled()) {
      return contextFile == null || contextFile.getVirtualFile() == null
             ? null
             : HttpClientSelectedEnvironments.getInstance(contextFile.getProject()).get(contextFile.getVirtualFile());
    }
    return getDefaultEnvName(project);
  }

  /**
   * The two modes differ on "nothing selected": V2 returns the empty environment, while the older
   * mode returns null for a missing or empty name. A name that cannot be resolved makes create
   * throw.
   */
  public static @Nullable HttpRequestEnvironment getDefault(@NotNull Project project, @Nullable PsiFile contextFile) throws HttpRequestValidationException {
    if (HttpClientNotificationPanelProvider.isToolbarV2Enabled()) {
      if (contextFile == null || contextFile.getVirtualFile() == null) {
        return HttpRequestEnvironment.empty();
      }
      var envName = HttpClientSelectedEnvironments.getInstance(project).get(contextFile.getVirtualFile());
      return envName == null ? HttpRequestEnvironment.empty() : HttpRequestEnvironment.create(project, envName, contextFile);
    }
    var envName = PropertiesComponent.getInstance(project).getValue(DEFAULT_EXECUTION_ENVIRONMENT);
    return isNotEmpty(envName) ? HttpRequestEnvironment.create(project, envName, contextFile) : null;
  }

  /**
   * Only checks that at least one environment file matches the name; it does not check how many
   * match or that the file holds an object with that name.
   */
  public static boolean isDefaultEnvironmentValid(@NotNull Project project, @Nullable PsiFile contextFile) {
    String envName = getEnvironmentForContext(project, contextFile);
    return isNotEmpty(envName) && !HttpRequestIndex.getEnvironmentFiles(project, envName, contextFile).isEmpty();
  }

  /**
   * Same selection rule as getDefaultEnvName(project, contextFile), but it looks up the selection
   * service with the project argument.
   */
  private static @Nullable String getEnvironmentForContext(@NotNull Project project, @Nullable PsiFile contextFile) {
    if (!HttpClientNotificationPanelProvider.isToolbarV2Enabled()) {
      return PropertiesComponent.getInstance(project).getValue(DEFAULT_EXECUTION_ENVIRONMENT);
    }
    return contextFile == null || contextFile.getVirtualFile() == null ? null :
           HttpClientSelectedEnvironments.getInstance(project).get(contextFile.getVirtualFile());
  }

  /**
   * Resets the stored project-wide name to null whenever isDefaultEnvironmentValid reports false.
   */
  public static void clearDefaultIfInvalid(@NotNull Project project, @Nullable PsiFile contextFile) {
    if (!isDefaultEnvironmentValid(project, contextFile)) {
      setDefaultEnvName(project, null);
    }
  }

  /**
   * Always returns the same shared instance.
   */
  public static @NotNull HttpRequestEnvironment empty() {
    return HttpRequestEmptyEnvironment.EMPTY_ENVIRONMENT;
  }

  /**
   * A null or empty name skips the index lookup and returns the empty environment. Otherwise, with
   * one public and one private file for the name, size is 2 and a composite is built; with three
   * files, the multiple-environments error is thrown.
   */
  public static @NotNull HttpRequestEnvironment create(@NotNull Project project,
                                                       @Nullable String envName, @Nullable PsiFile contextFile) throws HttpRequestValidationException {
    if (isNotEmpty(envName)) {
      Collection<VirtualFile> files = HttpRequestIndex.getEnvironmentFiles(project, envName, contextFile);
      if (files.isEmpty()) {
        throw new HttpRequestValidationException(RestClientBundle.message("rest.client.request.cannot.find.environment", envName));
      }
      if (files.size() > 2) {
        throw new HttpRequestValidationException(RestClientBundle.message("rest.client.request.multiple.environments", envName));
      }
      if (files.size() == 2) {
        return createComposite(project, envName, files);
      }
      // Exactly one file remains at this point.
      return create(project, envName, files.iterator().next());
    }
    return empty();
  }

  /**
   * The caller guarantees exactly two files, so both next() calls succeed.
   */
  private static @NotNull HttpRequestEnvironment createComposite(@NotNull Project project,
                                                                 @NotNull String envName,
                                                                 @NotNull Collection<VirtualFile> files) throws HttpRequestValidationException {
    var iterator = files.iterator();
    var firstFile = iterator.next();
    var secondFile = iterator.next();
    var isFirstPrivate = HttpRequestEnvironmentInputFilter.isPrivateEnvFile(firstFile.getName());
    var isSecondPrivate = HttpRequestEnvironmentInputFilter.isPrivateEnvFile(secondFile.getName());
    // Two private or two public files are as ambiguous as too many files, so they give the same
    // error.
    if (isFirstPrivate == isSecondPrivate) {
      throw new HttpRequestValidationException(RestClientBundle.message("rest.client.request.multiple.environments", envName));
    }
    var firstEnv = create(project, envName, firstFile);
    var secondEnv = create(project, envName, secondFile);

    // Whichever file is private becomes the private half, whatever order the index returned the
    // files in.
    return new HttpCompositeEnvironment(isFirstPrivate ? secondEnv : firstEnv, isFirstPrivate ? firstEnv : secondEnv);
  }

  /**
   * A non-JSON file, or one with no object under envName, yields the empty environment rather than
   * an error, so either half of a composite may be empty.
   */
  private static @NotNull HttpRequestEnvironment create(@NotNull Project project,
                                                        @NotNull String envName, @NotNull VirtualFile file) {
    final JsonObject envObject = findEnvironmentObjectInFile(project, envName, file);
    if (envObject != null) {
      boolean isPrivateFile = HttpRequestEnvironmentInputFilter.isPrivateEnvFile(file.getName());
      // The base-path supplier exists only for private files and is evaluated lazily, when the SSL
      // configuration is extracted. It returns the file's parent directory, plus the guessed
      // project directory when the file is a scratch.
      return new HttpRequestJsonEnvironment(envObject, isPrivateFile, ScratchRootType.getInstance().containsFile(file), !isPrivateFile ? null : () -> {
        var paths = new SmartList<String>();
        paths.add(file.getParent().getPresentableUrl());
        // part of project scratches shall have access to private environment files located in project
        if (ScratchRootType.getInstance().containsFile(file)) {
          VirtualFile projectDir = ProjectUtil.guessProjectDir(project);
          String projectPath = projectDir != null ? projectDir.getPresentableUrl() : null;
          addIfNotNull(paths, projectPath);
        }
        return paths;
      });
    }
    return empty();
  }

  /**
   * Returns null for a non-JSON file, a top-level value that is not an object, or a missing or
   * non-object property named envName.
   */
  public static @Nullable JsonObject findEnvironmentObjectInFile(@NotNull Project project, @NotNull String envName, @NotNull VirtualFile file) {
    final PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    if (psiFile instanceof JsonFile) {
      final JsonValue topLevelValue = ((JsonFile)psiFile).getTopLevelValue();
      if (topLevelValue instanceof JsonObject) {
        return JsonUtil.getPropertyValueOfType((JsonObject)topLevelValue, envName, JsonObject.class);
      }
    }
    return null;
  }

  private static class HttpRequestEmptyEnvironment extends HttpRequestEnvironment {
    /**
     * Single instance handed out by empty().
     */
    private static final HttpRequestEmptyEnvironment EMPTY_ENVIRONMENT = new HttpRequestEmptyEnvironment();

    @Override
    public @Nullable String getVariableValue(@NotNull String name) {
      return null;
    }
  }

  private static class HttpRequestJsonEnvironment extends HttpRequestEnvironment {
    private final boolean myIsPrivate;
    private final @Nullable Supplier<List<String>> myBasePathProvider;
    private final @NotNull JsonObject myVariables;
    private final boolean myIsScratch;

    HttpRequestJsonEnvironment(@NotNull JsonObject variables,
                               boolean isPrivate,
                               boolean isScratch,
                               @Nullable Supplier<List<String>> basePathProvider) {
      myVariables = variables;
      myIsPrivate = isPrivate;
      myBasePathProvider = basePathProvider;
      myIsScratch = isScratch;
    }

    @Override
    public @Nullable String getVariableValue(@NotNull String name) {
      // An empty name returns null without searching the JSON object.
      if (StringUtil.isEmpty(name)) {
        return null;
      }
      // Nested objects and arrays are not JsonLiteral instances, so such properties resolve to
      // null.
      final JsonLiteral literal = JsonUtil.getPropertyValueOfType(myVariables, name, JsonLiteral.class);
      if (literal instanceof JsonStringLiteral) {
        // Strings return their unquoted value.
        return ((JsonStringLiteral)literal).getValue();
      } else if (literal instanceof JsonBooleanLiteral) {
        // Booleans become "true" or "false".
        return String.valueOf(((JsonBooleanLiteral)literal).getValue());
      }
      // Other literals return their raw source text, e.g. 8080 gives "8080" and a JSON null gives
      // "null".
      return literal != null ? literal.getText() : null;
    }

    @Override
    public @Nullable SslConfiguration getSslConfiguration() {
      // SSL settings are read only from private environment files; a public file's environment
      // always returns null here.
      return !myIsPrivate ? null : HttpRequestEnvironmentSslConfigUtil.extractConfigFromJson(myVariables, myBasePathProvider, myIsScratch);
    }
  }

  private static class HttpCompositeEnvironment extends HttpRequestEnvironment {
    private final HttpRequestEnvironment myApplicationEnv;
    private final HttpRequestEnvironment myPrivateEnv;

    HttpCompositeEnvironment(@NotNull HttpRequestEnvironment applicationEnv,
                             @NotNull HttpRequestEnvironment privateEnv) {
      myApplicationEnv = applicationEnv;
      myPrivateEnv = privateEnv;
    }

    @Override
    public @Nullable String getVariableValue(@NotNull String name) {
      // Any non-null private value wins, even an empty string; only an undefined variable falls
      // through to the application environment.
      String privateValue = myPrivateEnv.getVariableValue(name);
      if (privateValue != null) {
        return privateValue;
      }
      return myApplicationEnv.getVariableValue(name);
    }

    @Override
    public @Nullable SslConfiguration getSslConfiguration() {
      // SSL settings come only from the private half; the application half is never consulted.
      return myPrivateEnv.getSslConfiguration();
    }
  }
}
