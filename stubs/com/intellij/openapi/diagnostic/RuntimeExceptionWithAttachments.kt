// Stand-in for the host IDE's API: an exception carrying attachments for the error report.
package com.intellij.openapi.diagnostic

open class RuntimeExceptionWithAttachments(message: String, vararg val attachments: Attachment) : RuntimeException(message)
