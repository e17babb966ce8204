package com.syvavia.ekosdk.internal.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Base of the SDK databases: builds (or keeps) the one instance of a database class.
 */
public abstract class BaseRoomDatabase extends RoomDatabase {

    /**
     * Returns current when it is already built; otherwise builds the database file name (or an
     * in-memory database when inMemory is true). Queries may run on the calling thread, as the
     * SDK's blocking reads (endpoint, flag cache) do.
     */
    protected static <T extends RoomDatabase> T init(Context context, Class<T> klass, String name, T current, boolean inMemory) {
        if (current != null) {
            return current;
        }
        RoomDatabase.Builder<T> builder = inMemory
                ? Room.inMemoryDatabaseBuilder(context.getApplicationContext(), klass)
                : Room.databaseBuilder(context.getApplicationContext(), klass, name);
        return builder
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
    }
}
