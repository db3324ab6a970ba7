// Stand-in for the host IDE's API: a message bus; its connections subscribe listeners to topics.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageBus {
  final List<MessageBusConnection> connections = new CopyOnWriteArrayList<>();

  public MessageBusConnection connect() {
    MessageBusConnection connection = new MessageBusConnection(this);
    connections.add(connection);
    return connection;
  }

  public MessageBusConnection connect(Disposable parent) {
    MessageBusConnection connection = connect();
    Disposer.register(parent, connection);
    return connection;
  }

  /** The listeners subscribed to the topic now; a connection may disconnect while they are called. */
  @SuppressWarnings("unchecked")
  public <L> List<L> listeners(Topic<L> topic) {
    List<L> result = new ArrayList<>();
    for (MessageBusConnection connection : connections) {
      Object handler = connection.handlers.get(topic);
      if (handler != null) result.add((L)handler);
    }
    return result;
  }
}
