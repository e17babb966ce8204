package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.EkoObject;

import java.util.List;

/**
 * Base of the DAOs of stored objects. insert and update go through insertImpl/updateImpl, which
 * the generated class implements with its adapters (and wraps in a transaction).
 */
public abstract class EkoObjectDao<T extends EkoObject> {

    public void insert(T object) {
        insertImpl(object);
    }

    public void insert(List<T> objects) {
        insertImpl(objects);
    }

    public void update(T object) {
        updateImpl(object);
    }

    public void update(List<T> objects) {
        for (T object : objects) {
            updateImpl(object);
        }
    }

    abstract void insertImpl(T object);

    abstract void insertImpl(List<T> objects);

    abstract void updateImpl(T object);

    public abstract void delete(T object);

    public abstract void delete(List<T> objects);

    public abstract void deleteAll();

    public abstract T getByIdNow(String id);

    public List<T> getByIdsNow(List<String> ids) {
        List<T> objects = new java.util.ArrayList<>();
        for (String id : ids) {
            T object = getByIdNow(id);
            if (object != null) {
                objects.add(object);
            }
        }
        return objects;
    }
}
