/*
 * Maps DBModel objects to and from the DB_MODEL table for greenDAO. createTable builds the table,
 * the two bindValues overloads fill insert and update statements, and readKey and readEntity
 * rebuild keys and entities from cursor columns starting at a given offset. The key is column 0
 * and the primary key; the value is column 1 and may be NULL. The Properties ordinals, the column
 * order in createTable, the bind indexes and the cursor offsets must stay in step.
 */
package im.fenqi.jd.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_MODEL": the key is the primary key, the value is JSON text.
 */
public class DBModelDao extends AbstractDao<DBModel, String> {

    public static final String TABLENAME = "DB_MODEL";

    /**
     * Ordinals are the cursor offsets; bind indexes are one higher.
     */
    public static class Properties {
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
    }

    public DBModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_MODEL\" (" +
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT);"); // 1: value
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBModel entity) {
        // Clearing first means a null value leaves column 2 unbound, so it is stored as NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
        // The key must be non-null here, since the table declares KEY as NOT NULL.
        stmt.bindString(1, entity.getKey());
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    /**
     * Same binding for the platform statement type; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBModel entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getKey());
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    public DBModel readEntity(Cursor cursor, int offset) {
        // The value is read as null when its column is NULL, so that state is kept.
        return new DBModel(cursor.getString(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, DBModel entity, int offset) {
        entity.setKey(cursor.getString(offset));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(DBModel entity, long rowId) {
        // The key is the entity's own string, so the row id does not change it.
        return entity.getKey();
    }

    @Override
    public String getKey(DBModel entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getKey() : null;
    }

    @Override
    public boolean hasKey(DBModel entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
