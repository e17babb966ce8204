package com.syvavia.ekosdk.internal.data.dao;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;

import com.syvavia.ekosdk.internal.entity.EkoStreamEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Room implementation of EkoStreamDao (written by hand in the generated form, since no annotation
 * processor runs): table `stream`, key column id, columns status, isDeleted, updatedAt and the row
 * as json (see EntityTable).
 */
public final class EkoStreamDao_Impl extends EkoStreamDao {
  private final RoomDatabase __db;

  private final EntityTable<EkoStreamEntity> __table;

  public EkoStreamDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<EkoStreamEntity> table(RoomDatabase db) {
    return new EntityTable<>(db, "stream", EkoStreamEntity.class,
        new String[]{"id", "status", "isDeleted", "updatedAt"},
        row -> new Object[]{row.getId(), row.getStatus(), row.isDeleted(), row.getUpdatedAt()});
  }

  @Override
  void insertImpl(EkoStreamEntity object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<EkoStreamEntity> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(EkoStreamEntity object) {
    __table.update(object);
  }

  @Override
  public void delete(EkoStreamEntity object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<EkoStreamEntity> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public EkoStreamEntity getByIdNow(String id) {
    return __table.getById(id);
  }

  @Override
  public Flowable<EkoStreamEntity> getById(String streamId) {
    return __table.flowableOne("WHERE `id` = ?", streamId);
  }

  @Override
  public DataSource.Factory<Integer, EkoStreamEntity> getAll(String[] statuses) {
    StringBuilder marks = new StringBuilder();
    Object[] args = new Object[statuses.length];
    for (int i = 0; i < statuses.length; i++) {
      marks.append(i == 0 ? "?" : ",?");
      args[i] = statuses[i];
    }
    return __table.dataSource("WHERE `isDeleted` = 0 AND `status` IN (" + marks + ") ORDER BY `updatedAt` DESC",
        args, "stream");
  }

  @Override
  public void softDelete() {
    // the json copy is read back as the entity, so the flag is rewritten row by row
    __db.runInTransaction(() -> {
      for (EkoStreamEntity stream : __table.queryList("WHERE `isDeleted` = 0")) {
        stream.setDeleted(true);
        __table.update(stream);
      }
    });
  }
}
