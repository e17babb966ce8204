package com.syvavia.ekosdk;

/**
 * A stored object that belongs to categories.
 */
public interface CategoryEkoObject {

  EkoCategoryIds getCategoryIds();
}
