/*
 * Tests the new public and private environment file actions. Each adds an environment dev with a
 * variable name set to value, in the directory of the open request file, creating the file or
 * adding to it. A read-only file is reported and left as it was.
 */
package com.intellij.httpClient.actions.environment

import com.intellij.httpClient.IdeTestCase
import com.intellij.httpClient.http.request.HttpClientDataKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.function.Consumer

class HttpRequestNewEnvironmentFileActionTest : IdeTestCase() {
  private val public = "action HTTPClient.NewPublicEnvironmentFile"
  private val private = "action HTTPClient.NewPrivateEnvironmentFile"
  private val dev = """{"dev":{"name":"value"}}"""

  /**
   * Strips all whitespace so that comparisons ignore formatting.
   */
  private fun json(path: String) = read(path).filterNot { it.isWhitespace() }

  @Test
  fun `creates the public and the private environment file`() {
    write("api/get.http", "GET http://localhost\n")
    val out = run("open api/get.http", public, "open api/get.http", private)
    assertEquals(dev, json("api/http-client.env.json"))
    assertEquals(dev, json("api/http-client.private.env.json"))
    // The tooltip tells how to use the new variable.
    assertTrue(out.contains("[tooltip] Environment File: Use the variable 'name' of the environment 'dev' in requests as {{name}}"))
  }

  @Test
  fun `adds numbered environments to an existing file, and an environment to an empty one`() {
    write("get.http", "GET http://localhost\n")
    write("http-client.env.json", """{"devops": {}}""")
    write("http-client.private.env.json", "")
    run("open get.http", public, "open get.http", public, "open get.http", private)
    // A file that already holds environments gets dev1, then dev2, while the empty private file
    // gets plain dev.
    assertEquals("""{"devops":{},"dev1":{"name":"value"},"dev2":{"name":"value"}}""", json("http-client.env.json"))
    assertEquals(dev, json("http-client.private.env.json"))
  }

  @Test
  fun `keeps a read-only file and tells the listener the chosen environment`() {
    write("get.http", "GET http://localhost\n")
    write("http-client.env.json", "{}").toFile().setWritable(false)
    assertTrue(run("open get.http", public).contains("[error hint] Cannot modify read-only file(s)"))
    // The read-only file keeps its content.
    assertEquals("{}", read("http-client.env.json"))

    val chosen = mutableListOf<String>()
    val context = ide.dataContext()
    val listener = Consumer<String> { chosen += it }
    // The listener is served for its key, and every other key falls back to the IDE's data
    // context.
    ide.action("HTTPClient.NewPrivateEnvironmentFile") { if (it == HttpClientDataKeys.ENV_NAME_CHOSEN_LISTENER.name) listener else context.getData(it) }
    assertEquals(listOf("dev"), chosen)
  }
}
