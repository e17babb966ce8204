/*
 * Room database for set-up data that lives for the whole process: init builds one file-backed
 * instance named "eko" through BaseRoomDatabase.init and keeps it in a static field, and get hands
 * that instance to callers, who then reach each table through the abstract DAO accessors.
 */
package com.syvavia.ekosdk.internal.data;

import android.content.Context;

import com.syvavia.ekosdk.internal.data.dao.EkoAccountDao;
import com.syvavia.ekosdk.internal.data.dao.EkoApiKeyDao;
import com.syvavia.ekosdk.internal.data.dao.EkoBaiduTokenDao;
import com.syvavia.ekosdk.internal.data.dao.EkoFcmTokenDao;
import com.syvavia.ekosdk.internal.data.dao.EkoHttpUrlDao;
import com.syvavia.ekosdk.internal.data.dao.EkoMqttUrlDao;
import com.syvavia.ekosdk.internal.data.dao.EkoPushConfigDao;
import com.syvavia.ekosdk.internal.data.dao.EkoSocketUrlDao;

/**
 * Process-wide database of the SDK set-up: the accounts that logged in, the api key and the
 * endpoints. One shared instance in a static field.
 */
public abstract class EkoDatabase extends BaseRoomDatabase {

    /**
     * Null until init has run, so get returns null before then.
     */
    private static EkoDatabase ekoDatabase;

    public abstract EkoAccountDao accountDao();

    public abstract EkoApiKeyDao apiKeyDao();

    public abstract EkoHttpUrlDao httpUrlDao();

    public abstract EkoSocketUrlDao socketUrlDao();

    public abstract EkoMqttUrlDao mqttUrlDao();

    public abstract EkoPushConfigDao pushConfigDao();

    public abstract EkoFcmTokenDao fcmTokenDao();

    public abstract EkoBaiduTokenDao baiduTokenDao();

    public static EkoDatabase get() {
        return ekoDatabase;
    }

    /**
     * Synchronized so two threads calling init at once build only one instance; later calls pass
     * the stored instance in as current and get it back unchanged.
     */
    public static synchronized void init(Context context) {
        ekoDatabase = init(context, EkoDatabase.class, "eko", ekoDatabase, false);
    }
}
