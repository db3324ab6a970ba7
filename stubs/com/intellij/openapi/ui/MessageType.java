// Stand-in for the host IDE's API: the kind of a message.
package com.intellij.openapi.ui;

public final class MessageType {
  public static final MessageType ERROR = new MessageType("ERROR");
  private final String name;

  private MessageType(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
