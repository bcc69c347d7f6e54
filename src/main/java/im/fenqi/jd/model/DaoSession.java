package im.fenqi.jd.model;

import im.fenqi.jd.rx.CacheResult;
import im.fenqi.jd.rx.CacheResultDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per table of the app database and registers each for its entity class, so the
 * session's insert/update/delete/deleteAll find the right table.
 */
public class DaoSession extends AbstractDaoSession {

    private final CacheResultDao cacheResultDao;

    private final DBModelDao dbModelDao;

    public DaoSession(Database db) {
        super(db);
        cacheResultDao = new CacheResultDao(new DaoConfig(db, CacheResultDao.class), this);
        dbModelDao = new DBModelDao(new DaoConfig(db, DBModelDao.class), this);
        registerDao(CacheResult.class, cacheResultDao);
        registerDao(DBModel.class, dbModelDao);
    }

    public CacheResultDao getCacheResultDao() {
        return cacheResultDao;
    }

    public DBModelDao getDBModelDao() {
        return dbModelDao;
    }
}
