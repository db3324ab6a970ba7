/*
 * Tests the open collection action: the popup of bundled collections, with What's New first and
 * bold until opened, and the environment set on opening. It also covers names derived from file
 * names and the errors for the default project and an empty collection.
 */
package com.intellij.httpClient.actions

import com.intellij.httpClient.IdeTestCase
import com.intellij.httpClient.http.request.HttpRequestCollectionProvider
import com.intellij.httpClient.http.request.environment.HttpClientSelectedEnvironments
import com.intellij.httpClient.http.request.notification.HttpClientNotificationWhatsNewService
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.project.Project
import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.file.Files

class HttpRequestOpenCollectionActionTest : IdeTestCase() {
  private val collection = HttpRequestCollectionProvider.COLLECTION.value!!

  /**
   * Drops the first line, the popup's title.
   */
  private fun popup() = run("action HTTPClient.OpenCollection").trim().lines().drop(1)

  @Test
  fun `opens a collection with the test environment, What's New first while new`() {
    // Clearing the seen flag makes What's New count as new again.
    PropertiesComponent.getInstance().setValue(HttpClientNotificationWhatsNewService.WHATS_NEW_SEEN, null)
    val environments = HttpClientSelectedEnvironments.getInstance(ide.project)
    val post = collection.findChild("post-requests.http")!!
    // A preset selection, to check that opening keeps it instead of setting test.
    environments.set(post, "prod")
    assertEquals(listOf("  *What's New (bold)", "  GET Requests", "  Post Requests"), popup())
    assertEquals("[editor] ${collection.findChild("get-requests.http")}\n", run("choose GET Requests"))
    assertEquals("test", environments.get(collection.findChild("get-requests.http")!!))
    popup()
    run("choose Post Requests")
    assertEquals("prod", environments.get(post))
    popup()
    run("choose *What's New")
    // Once opened, What's New loses its star and bold and takes its alphabetical place.
    assertEquals(listOf("  GET Requests", "  Post Requests", "  What's New"), popup())
    assertEquals("GET Requests", HttpRequestOpenCollectionAction.getCollectionName("get-requests.http"))
    // Words split at hyphens are capitalized and the extension is dropped, with GET written in
    // capitals.
    assertEquals("Feature 3415", HttpRequestOpenCollectionAction.getCollectionName("feature-3415.http"))
  }

  @Test
  fun `reports the default project and a collection without requests`() {
    // The data context answers only the project key, with a project the action reports as the
    // default one.
    val event = AnActionEvent({ if (it == "project") Project(null) else null }, Presentation(), "", null)
    val defaultProject = capture { HttpRequestOpenCollectionAction().actionPerformed(event) }
    assertEquals("[balloon ERROR] Requests collections can't be opened in the default project\n", defaultProject)
    val requests = collection.children.filter { it.name.endsWith(".http") }.map { it.toNioPath() }
    // Moves every request file out so the collection has none, and moves them back in finally for
    // the other tests.
    requests.forEach { Files.move(it, dir.resolve(it.fileName)) }
    try {
      assertEquals("[balloon ERROR] No requests collection was found\n", run("action HTTPClient.OpenCollection"))
    }
    finally {
      requests.forEach { Files.move(dir.resolve(it.fileName), it) }
    }
  }
}
