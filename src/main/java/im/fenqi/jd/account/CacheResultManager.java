/*
 * Singleton wrapper over DatabaseManager for CacheResult rows, which are looked up by URL.
 * Creation uses double-checked locking on a volatile field, so only one instance is built across
 * threads.
 */
package im.fenqi.jd.account;

import im.fenqi.jd.rx.CacheResult;
import im.fenqi.jd.rx.CacheResultDao;

import org.greenrobot.greendao.query.QueryBuilder;

public class CacheResultManager {
    private volatile static CacheResultManager instance;
    private DatabaseManager dbManager;

    private CacheResultManager() {
        dbManager = DatabaseManager.getInstance();
    }

    public static CacheResultManager getInstance() {
        if (instance == null) {
            synchronized (CacheResultManager.class) {
                if (instance == null) {
                    instance = new CacheResultManager();
                }
            }
        }
        return instance;
    }

    public void deleteCache(CacheResult cache) {
        dbManager.delete(cache);
    }

    /**
     * Returns null both when no row matches and when the query fails; greenDAO's unique() throws
     * if two rows share the URL. The exception is only printed.
     */
    public CacheResult queryCacheBy(String url) {
        CacheResult cacheResult = null;
        try {
            CacheResultDao dao = dbManager.getDaoSession().getCacheResultDao();
            QueryBuilder<CacheResult> builder = dao.queryBuilder();
            builder.where(CacheResultDao.Properties.Url.eq(url));
            cacheResult = builder.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheResult;
    }

    public boolean saveCache(CacheResult cache) {
        return dbManager.insert(cache);
    }

    public void updateCache(CacheResult cache) {
        dbManager.update(cache);
    }
}
