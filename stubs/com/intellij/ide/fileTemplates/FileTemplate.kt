// Stand-in for the host IDE's API: a file template.
package com.intellij.ide.fileTemplates

class FileTemplate(val text: String)
