/*
 * Tests the add request action: its popup of templates, where the chosen request goes, the scratch
 * files made for non-HTTP files, and the errors for a read-only file and an unknown template.
 */
package com.intellij.httpClient.actions

import com.intellij.httpClient.IdeTestCase
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AddHttpRequestActionTest : IdeTestCase() {
  @Test
  fun `adds the chosen request above the old ones, or to a new scratch file`() {
    write("requests.http", "GET http://localhost/old\n")
    write("data.json", "{}")
    val popup = run("open requests.http", "action HTTPClient.AddRequest").lines()
    // The first printed line precedes the popup and is skipped.
    assertEquals(listOf("[popup] Add Request", "  GET Request", "  --------", "  POST Request with a Text Body"), popup.subList(1, 5))
    run("choose POST Request with a Text Body")
    val text = read("requests.http")
    // The new request starts the file, and the old one follows after a ### separator and a blank
    // line.
    assertTrue(text.startsWith("POST http://localhost:80/api/item\n") && text.endsWith("###\n\nGET http://localhost/old\n"))

    // Each addition from a JSON file makes a new scratch file, so the second is numbered instead
    // of overwriting the first.
    run("open data.json", "action HTTPClient.AddRequest", "choose GET Request", "open data.json", "action HTTPClient.AddRequest", "choose GET Request")
    assertTrue(read("scratches/rest-api.http").startsWith("GET http://localhost:80/api/item?id=99\n"))
    assertTrue(read("scratches/rest-api1.http").startsWith("GET http://localhost:80/api/item?id=99\n"))
  }

  @Test
  fun `reports a read-only file and a missing template`() {
    write("requests.http", "GET http://localhost/old\n").toFile().setWritable(false)
    val readOnly = run("open requests.http", "action HTTPClient.AddRequest")
    assertTrue(readOnly.contains("[error hint] Cannot modify read-only file(s): ${dir.resolve("requests.http")}"))
    assertFalse(readOnly.contains("[popup]"))

    val event = AnActionEvent(ide.dataContext(), Presentation(), "", null)
    // The static entry is called with null and a template name that doesn't exist.
    val missing = capture { AddHttpRequestAction.performHttpLiveTemplateAction(ide.project, null, "missing", event) }
    assertEquals("[balloon ERROR] Cannot find the live template of the request\n", missing)
  }
}
