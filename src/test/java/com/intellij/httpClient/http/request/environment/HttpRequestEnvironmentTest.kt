/*
 * Tests how an environment's variable values and SSL configuration are resolved from the public
 * and private env files, in both toolbar modes, which a system property selects. files writes both
 * env files and opens a request, so the env command has a file to select the environment for. The
 * property is cleared after each test so that one test's mode does not carry over to the next.
 */
package com.intellij.httpClient.http.request.environment

import com.intellij.httpClient.IdeTestCase
import com.intellij.httpClient.http.request.notification.HttpClientNotificationPanelProvider.TOOLBAR_V2_PROPERTY
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class HttpRequestEnvironmentTest : IdeTestCase() {
  private fun files() {
    write("http-client.env.json", """{"dev": {"host": "a.test", "port": 8080, "debug": true}, "prod": {}}""")
    write("http-client.private.env.json", """{"dev": {"host": "b.test", "SSLConfiguration": {"clientCertificate": "c.pem", "verifyHostCertificate": false}}}""")
    write("req.http", "GET http://{{host}}\n")
    run("open req.http")
  }

  @After
  fun resetToolbarMode() {
    System.clearProperty(TOOLBAR_V2_PROPERTY)
  }

  @Test
  fun `layers the private values over the public ones in both toolbar modes`() {
    files()
    for (v2 in listOf("true", "false")) {
      System.setProperty(TOOLBAR_V2_PROPERTY, v2)
      // host comes from the private file, port and debug come from the public one, and the
      // certificate path is resolved against the project directory.
      assertEquals("host = b.test\nport = 8080\ndebug = true\nnothing: no value\nSSL configuration: SslConfiguration(clientCertificatePath=" +
                   "${dir.resolve("c.pem")}, clientCertificateKeyPath=null, hasCertificatePassphrase=false, verifyHostCertificate=false)\n",
                   run("env dev host port debug nothing"))
    }
  }

  @Test
  fun `reports unknown and ambiguous environments and clears an invalid default`() {
    files()
    assertEquals("[error] Cannot find environment 'stage'\n", run("env stage host"))
    assertEquals("SSL configuration: null\n", run("env prod"))
    assertNull(HttpRequestEnvironment.create(ide.project, "", null).getVariableValue("host"))
    // A second env file under sub also defines dev and prod, so both names become ambiguous.
    write("sub/http-client.env.json", """{"dev": {}, "prod": {}}""")
    assertEquals("[error] Environment 'prod' is defined in more than one file\n", run("env prod"))
    assertEquals("[error] Environment 'dev' is defined in more than one file\n", run("env dev"))

    System.setProperty(TOOLBAR_V2_PROPERTY, "false")
    HttpRequestEnvironment.setDefaultEnvName(ide.project, "dev")
    // With toolbar v2 off, a default that names a defined environment is kept, and the unknown
    // stage is cleared.
    HttpRequestEnvironment.clearDefaultIfInvalid(ide.project, null)
    assertEquals("dev", HttpRequestEnvironment.getDefaultEnvName(ide.project))
    HttpRequestEnvironment.setDefaultEnvName(ide.project, "stage")
    HttpRequestEnvironment.clearDefaultIfInvalid(ide.project, null)
    assertNull(HttpRequestEnvironment.getDefaultEnvName(ide.project))
  }
}
