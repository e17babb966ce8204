package com.syvavia.ekosdk.internal.api.mapper;

import com.google.common.collect.Lists;

import java.util.List;

public final class MapperDefaults {
  public static <S, T extends S, R> List<R> mapList(
      EkoObjectMapper<S, R> mapper,
      List<? extends T> source) {
    // The Guava view is copied into a new list, so map runs once per element.
    return Lists.newArrayList(Lists.transform(source, it -> mapper.map(it)));
  }

  /**
   * Always returns update; origin and mapper are ignored.
   */
  public static <S, T> T pickUpdate(EkoObjectMapper<S, T> mapper, T origin, T update) {
    return update;
  }
}
