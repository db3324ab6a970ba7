// Stand-in for the host IDE's API: a connection to a message bus.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageBusConnection implements Disposable {
  private final MessageBus bus;
  final Map<Topic<?>, Object> handlers = new ConcurrentHashMap<>();

  MessageBusConnection(MessageBus bus) {
    this.bus = bus;
  }

  public <L> void subscribe(Topic<L> topic, L handler) {
    handlers.put(topic, handler);
  }

  public void disconnect() {
    bus.connections.remove(this);
  }

  @Override
  public void dispose() {
    disconnect();
  }
}
