/*
 * Reads the SSLConfiguration object of an environment JSON object into an SslConfiguration. It
 * resolves the two certificate paths against base paths and reads two flags with defaults. A
 * property of the wrong JSON type is treated like a missing one.
 */
package com.intellij.httpClient.http.request.environment;

import com.intellij.httpClient.execution.ssl.SslConfiguration;
import com.intellij.json.JsonUtil;
import com.intellij.json.psi.JsonBooleanLiteral;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonStringLiteral;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HttpRequestEnvironmentSslConfigUtil {
  private static final String SSL_CONFIGURATION = "SSLConfiguration";

  /** The environment's SSLConfiguration object, null when it has none, with relative paths resolved against the base paths. */
  public static @Nullable SslConfiguration extractConfigFromJson(@NotNull JsonObject env,
                                                                 @Nullable Supplier<List<String>> basePathProvider,
                                                                 boolean isScratch) {
    JsonObject ssl = JsonUtil.getPropertyValueOfType(env, SSL_CONFIGURATION, JsonObject.class);
    if (ssl == null) return null;
    // Without a provider the list is empty, and getPath returns paths as written.
    List<String> basePaths = basePathProvider != null ? basePathProvider.get() : List.of();
    // When absent, hasCertificatePassphrase defaults to false and verifyHostCertificate to true.
    return new SslConfiguration(getPath(ssl, "clientCertificate", basePaths), getPath(ssl, "clientCertificateKey", basePaths),
                                getBoolean(ssl, "hasCertificatePassphrase", false), getBoolean(ssl, "verifyHostCertificate", true));
  }

  /**
   * With base paths /a and /b and the value cert.pem, the result is /b/cert.pem when only that
   * file exists, and /a/cert.pem when neither does.
   */
  private static @Nullable String getPath(@NotNull JsonObject ssl, @NotNull String name, @NotNull List<String> basePaths) {
    JsonStringLiteral literal = JsonUtil.getPropertyValueOfType(ssl, name, JsonStringLiteral.class);
    if (literal == null) return null;
    String path = literal.getValue();
    // An absolute path is returned as written.
    if (Path.of(path).isAbsolute() || basePaths.isEmpty()) return path;
    // The first base path under which the file exists, else the first one.
    return basePaths.stream().map(base -> Path.of(base, path)).filter(Files::exists).findFirst()
      .orElse(Path.of(basePaths.get(0), path)).toString();
  }

  private static boolean getBoolean(@NotNull JsonObject ssl, @NotNull String name, boolean defaultValue) {
    // A string such as "false" is not a boolean literal, so it gives the default.
    JsonBooleanLiteral literal = JsonUtil.getPropertyValueOfType(ssl, name, JsonBooleanLiteral.class);
    return literal != null ? literal.getValue() : defaultValue;
  }
}
