package com.syvavia.core.init;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Content provider that supports no data operations; subclasses only implement onCreate.
 * */
public abstract class NoOpContentProvider extends ContentProvider {

  /**
   * Creates a new ContentProvider
   */
  public NoOpContentProvider() {

  }

  /**
   * This is the only hook subclasses provide. Its result is reported to the system as whether the
   * provider loaded.
   */
  @Override public abstract boolean onCreate();

  /**
   * Returns null since insert is not supported
   */
  @Override public Uri insert(Uri uri, ContentValues values) {
    // A null Uri here means that no row was inserted.
    return null;
  }

  /**
   * Returns null since query is not supported
   */
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    return null;
  }

  /**
   * Always returns 0, since update is not supported
   */
  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }

  /**
   * Always returns 0, since delete is not supported
   */
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  /**
   * Always returns null, since getType is not supported
   */
  @Override public String getType(Uri uri) {
    return null;
  }
}
