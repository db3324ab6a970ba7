package com.intellij.httpClient.execution.ssl

/** The client certificate settings of an environment, with the certificate paths resolved. */
data class SslConfiguration(
  val clientCertificatePath: String?,
  val clientCertificateKeyPath: String?,
  val hasCertificatePassphrase: Boolean,
  val verifyHostCertificate: Boolean,
)
