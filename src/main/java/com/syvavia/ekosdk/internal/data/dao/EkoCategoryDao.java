package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.CategoryEkoObject;
import com.syvavia.ekosdk.EkoObject;
import com.syvavia.ekosdk.internal.data.model.EkoCategoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;

/**
 * Keeps the category links of stored objects in step with their category ids: each object's
 * links (made by create from its id and a category id) are written and its other links dropped.
 */
final class EkoCategoryDao {

    private EkoCategoryDao() {
    }

    static <T extends EkoObject & CategoryEkoObject> void update(T object, EkoCommunityWithCategoryDao dao,
                                                                BiFunction<String, String, EkoCategoryEntity> create) {
        update(Collections.singletonList(object), dao, create);
    }

    static <T extends EkoObject & CategoryEkoObject> void update(List<T> objects, EkoCommunityWithCategoryDao dao,
                                                                BiFunction<String, String, EkoCategoryEntity> create) {
        for (T object : objects) {
            List<String> categoryIds = object.getCategoryIds() != null ? object.getCategoryIds() : Collections.emptyList();
            List<EkoCategoryEntity> links = new ArrayList<>();
            for (String categoryId : categoryIds) {
                links.add(create.apply(object.getId(), categoryId));
            }
            dao.insert(links);
            dao.retainAll(object.getId(), categoryIds.toArray(new String[0]));
        }
    }
}
