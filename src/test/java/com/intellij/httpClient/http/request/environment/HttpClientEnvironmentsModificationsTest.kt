/*
 * Tests the intention that adds the variable at the caret to the selected environment in
 * http-client.env.json. The env command selects the environment, then the intention runs at the
 * caret and writes the variable with the value "value". The cases cover an existing trailing
 * comma, a read-only file and an environment the file does not define.
 */
package com.intellij.httpClient.http.request.environment

import com.intellij.httpClient.IdeTestCase
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class HttpClientEnvironmentsModificationsTest : IdeTestCase() {
  private val intention = "intention Add variable to environment"

  @Test
  fun `adds the variable at the caret to the selected environment`() {
    write("http-client.env.json", """{"dev": {"host": "a.test","port": 1}}""")
    write("req.http", "GET http://{{host}}/items?key={{token}}\n")
    val out = run("open req.http", "env dev token", "caret {{token}}", intention, "print")
    assertTrue(out.contains("== ${dir.resolve("http-client.env.json")}\n" + """{"dev": {"host": "a.test","port": 1,"token": "value"}}"""))
    // host is already defined in dev, so the intention is not offered there.
    assertTrue(run("open req.http", "caret {{host}}", intention).contains("no intention"))
  }

  @Test
  fun `adds no second comma, keeps a read-only file and an undefined environment`() {
    // The trailing comma after a.test must be reused, not doubled.
    write("http-client.env.json", """{"dev": {"host": "a.test",}}""")
    write("req.http", "GET http://{{host}}/items?key={{token}}&id={{id}}\n")
    run("open req.http", "env dev token", "caret {{token}}", intention)
    val added = """{"dev": {"host": "a.test","token": "value"}}"""
    assertEquals(added, read("http-client.env.json"))

    dir.resolve("http-client.env.json").toFile().setWritable(false)
    val readOnly = run("open req.http", "caret {{id}}", intention)
    // The refusal shows as an error hint, and the file text stays as it was.
    assertTrue(readOnly.endsWith("\n[error hint] Cannot modify read-only file(s): ${dir.resolve("http-client.env.json")}\n"))
    assertEquals(added, read("http-client.env.json"))

    val file = PsiManager.getInstance(ide.project).findFile(VirtualFile(dir.resolve("req.http")))!!
    // prod is not in the env file, so the call succeeds with false.
    addVariableToEnvironment(ide.project, "prod", "id", file, false).handleSuccessOrThrow { assertFalse(it) }
  }
}
