/*
 * Implements each ChatSettingsDao operation by forwarding it to one EntityTable for chat_settings.
 * That table is built once in the constructor and shared by every call.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;
import com.syvavia.ekosdk.internal.ChatSettingsEntity;
import io.reactivex.Flowable;
import java.util.List;

/**
 * Room implementation of ChatSettingsDao (written by hand in the generated form, since no annotation
 * processor runs): table `chat_settings`, key columns id and the row as json (see
 * EntityTable).
 */
public final class ChatSettingsDao_Impl extends ChatSettingsDao {
  private final RoomDatabase __db;

  private final EntityTable<ChatSettingsEntity> __table;

  public ChatSettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  /**
   * This method is static, so the table can be built from a database alone. The lambda maps each
   * row to its value for the single key column, id.
   */
  static EntityTable<ChatSettingsEntity> table(RoomDatabase db) {
    return new EntityTable<>(db, "chat_settings", ChatSettingsEntity.class, new String[]{"id"},
        row -> new Object[]{row.getId()});
  }

  @Override
  void insertImpl(ChatSettingsEntity object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<ChatSettingsEntity> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(ChatSettingsEntity object) {
    __table.update(object);
  }

  @Override
  public void delete(ChatSettingsEntity object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<ChatSettingsEntity> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public ChatSettingsEntity getByIdNow(String id) {
    // Returns the row directly on the calling thread rather than as a stream.
    return __table.getById(id);
  }

  @Override
  public Flowable<ChatSettingsEntity> getChatSettings(String settingId) {
    // Gives a Flowable of the row whose id equals settingId, with the id bound as a parameter.
    return __table.flowableOne("WHERE `id` = ?", settingId);
  }
}
