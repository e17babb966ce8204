/*
 * Persists posts in the per-user `post` table, keyed by id, delegating plain insert, update,
 * delete and lookup to one EntityTable. PostFeedDataSourceFactory reuses the static table() to
 * page the same rows. The two post-specific methods each load the stored row, change one field and
 * write it back in a transaction.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;

import com.syvavia.ekosdk.internal.PostEntity;

import org.joda.time.DateTime;

import java.util.List;

/**
 * Room implementation of PostDao (written by hand in the generated form, since no annotation
 * processor runs): table `post`, key column id and the row as json (see EntityTable).
 */
public final class PostDao_Impl extends PostDao {
  private final RoomDatabase __db;

  private final EntityTable<PostEntity> __table;

  public PostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<PostEntity> table(RoomDatabase db) {
    return new EntityTable<>(db, "post", PostEntity.class, new String[]{"id"},
        row -> new Object[]{row.getId()});
  }

  @Override
  void insertImpl(PostEntity object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<PostEntity> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(PostEntity object) {
    __table.update(object);
  }

  @Override
  public void delete(PostEntity object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<PostEntity> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public PostEntity getByIdNow(String id) {
    return __table.getById(id);
  }

  @Override
  public void incrementCommentCount(String postId) {
    // The read and the write share one transaction, so no other change lands between them; e.g. a
    // stored count of 5 is read and saved as 6. An id with no stored post changes nothing.
    __db.runInTransaction(() -> {
      PostEntity post = __table.getById(postId);
      if (post != null) {
        post.setCommentCount(post.getCommentCount() + 1);
        __table.update(post);
      }
    });
  }

  @Override
  public void updatePost(String postId) {
    __db.runInTransaction(() -> {
      // The same read-modify-write as above; only updatedAt changes, and the rest of the row is
      // written back as it was read.
      PostEntity post = __table.getById(postId);
      if (post != null) {
        post.setUpdatedAt(DateTime.now());
        __table.update(post);
      }
    });
  }
}
