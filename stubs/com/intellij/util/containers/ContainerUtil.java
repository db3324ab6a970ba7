// Stand-in for the host IDE's API: collection helpers.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class ContainerUtil {
  @SafeVarargs
  public static <T> ArrayList<T> newArrayList(T... elements) {
    // List.of throws on a null element, so nulls fail here, though the platform's version accepts
    // them.
    return new ArrayList<>(List.of(elements));
  }

  /** Pairs the keys with the values at the same index. */
  public static <K, V> Map<K, V> newHashMap(List<? extends K> keys, List<? extends V> values) {
    Map<K, V> map = new HashMap<>();
    for (int i = 0; i < keys.size(); i++) map.put(keys.get(i), values.get(i));
    return map;
  }

  public static <T> T find(Iterable<? extends T> iterable, Predicate<? super T> condition) {
    for (T t : iterable) if (condition.test(t)) return t;
    return null;
  }

  public static <T> void addIfNotNull(Collection<? super T> collection, T element) {
    if (element != null) collection.add(element);
  }
}
