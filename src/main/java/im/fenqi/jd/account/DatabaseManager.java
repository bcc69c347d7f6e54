/*
 * Holds one greenDAO session over a SQLite file, built on the first getInstance call from the
 * application context and shared by all callers. The key/value methods turn objects into JSON with
 * JsonUtils and back, catching every exception so callers get null or false. Of the entity methods
 * only insert catches; the others pass failures on to the caller.
 */
package im.fenqi.jd.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import im.fenqi.common.utils.JsonUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.App;
import im.fenqi.jd.model.DBModel;
import im.fenqi.jd.model.DaoSession;
import im.fenqi.jd.model.DBModelDao;
import im.fenqi.jd.rx.CacheResultDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * The app database. Objects are kept as JSON under a string key in the DB_MODEL table; entities
 * with a DAO of their own (CacheResult) go through the session.
 */
public class DatabaseManager {

    private static final String TAG = "DatabaseManager";
    private static final String DB_NAME = "huolihua.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, and onUpgrade
     * leaves the tables as they are.
     */
    private static final int DB_VERSION = 1;

    private static volatile DatabaseManager instance;

    private final DaoSession daoSession;

    private DatabaseManager(Context context) {
        SQLiteOpenHelper helper = new OpenHelper(context);
        // getWritableDatabase opens or creates the file on the calling thread and runs onCreate
        // the first time, so the first getInstance call does disk work.
        daoSession = new DaoSession(new StandardDatabase(helper.getWritableDatabase()));
    }

    public static DatabaseManager getInstance() {
        // Double-checked locking: volatile makes a manager built by one thread fully visible to
        // the others, and the second check stops two threads from building two managers.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(App.getInstance());
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Null when nothing is stored under the key or the stored JSON does not parse.
     */
    public <T> T load(String key, Class<T> clazz) {
        try {
            DBModel model = daoSession.getDBModelDao().load(key);
            // A row whose value is null reads the same as a missing key.
            if (model == null || model.getValue() == null) {
                return null;
            }
            return JsonUtils.fromJson(model.getValue(), clazz);
        } catch (Exception e) {
            Logger.e(TAG, "load " + key + " failed", e);
            return null;
        }
    }

    /**
     * Replaces what is stored under the key; a null object removes the key.
     */
    public boolean save(String key, Object object) {
        try {
            DBModelDao dao = daoSession.getDBModelDao();
            if (object == null) {
                dao.deleteByKey(key);
            } else {
                // Replacing by primary key keeps one row per key, so a second save overwrites the
                // first JSON.
                dao.insertOrReplace(new DBModel(key, JsonUtils.toJson(object)));
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "save " + key + " failed", e);
            return false;
        }
    }

    public <T> void deleteAll(Class<T> entityClass) {
        daoSession.deleteAll(entityClass);
    }

    public void delete(Object entity) {
        daoSession.delete(entity);
    }

    public boolean insert(Object entity) {
        // Fails, and returns false, for example when a row with the same key already exists.
        try {
            daoSession.insert(entity);
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "insert failed", e);
            return false;
        }
    }

    public void update(Object entity) {
        daoSession.update(entity);
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Database database = new StandardDatabase(db);
            // true adds IF NOT EXISTS, so a table that is already present is left untouched.
            DBModelDao.createTable(database, true);
            CacheResultDao.createTable(database, true);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only version 1 exists, so there is nothing to migrate.
        }
    }
}
