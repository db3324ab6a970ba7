/*
 * Checks that generating requests appends each METHOD URL pair to the open HTTP file, each after a
 * ### separator, and puts the caret on the first new request. With a JSON file open, the same
 * requests go to a new scratch file instead.
 */
package com.intellij.httpClient.actions.generation

import com.intellij.httpClient.IdeTestCase
import com.intellij.openapi.fileEditor.FileEditorManager
import org.junit.Assert.assertEquals
import org.junit.Test

class GenerateRequestInHttpEditorTest : IdeTestCase() {
  @Test
  fun `appends the requests to the HTTP editor, else to a scratch file`() {
    write("api.http", "GET http://localhost/old\n")
    write("data.json", "{}")
    val generate = "generate GET http://localhost:8080/items POST http://localhost:8080/items"
    run("open api.http", generate)
    val text = "GET http://localhost/old\n###\nGET http://localhost:8080/items\n###\nPOST http://localhost:8080/items\n"
    assertEquals(text, read("api.http"))
    assertEquals(text.indexOf("GET http://localhost:8080"), FileEditorManager.getInstance(ide.project).selectedTextEditor!!.caretModel.offset)

    run("open data.json", generate)
    // The scratch file starts at the first new request, with no separator in front of it.
    assertEquals(text.substringAfter("###\n"), read("scratches/generated-requests.http"))
  }
}
