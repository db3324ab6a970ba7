/*
 * Gives each test a fresh temporary project directory and an IDE opened on it at first use. Tests
 * write and read files relative to that directory and run IDE commands, getting back what they
 * print.
 */
package com.intellij.httpClient

import com.intellij.idea.Main
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path

/** Runs the stand-in IDE on a new project directory. */
abstract class IdeTestCase {
  @get:Rule
  val tmp = TemporaryFolder()
  protected val dir: Path get() = tmp.root.toPath()
  protected val ide by lazy {
    // Set before Main is created so that scratch files land under the test directory, as
    // scratches/rest-api.http.
    System.setProperty("idea.scratch.path", dir.resolve("scratches").toString())
    Main(dir)
  }

  protected fun write(path: String, text: String): Path =
    dir.resolve(path).also { Files.createDirectories(it.parent); Files.writeString(it, text) }

  protected fun read(path: String): String = Files.readString(dir.resolve(path))

  /** What the stand-in IDE prints for the commands. */
  protected fun run(vararg commands: String): String = capture { commands.forEach(ide::run) }

  protected fun capture(block: () -> Unit): String {
    val out = System.out
    val buffer = ByteArrayOutputStream()
    System.setOut(PrintStream(buffer, true))
    try {
      block()
    }
    finally {
      // Restored even when the block throws, so that later output is not swallowed.
      System.setOut(out)
    }
    return buffer.toString()
  }
}
