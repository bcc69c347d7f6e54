/*
 * Plain data holder for one cached response row: an id, the URL it belongs to, the result text and
 * a time value, which CacheResultDao reads and writes column by column.
 */
package im.fenqi.jd.rx;

public class CacheResult {
    private long id;

    private String url;

    private String result;

    private long time;

    public CacheResult(long id, String url, String result, long time) {
        this.id = id;
        this.url = url;
        this.result = result;
        this.time = time;
    }

    public CacheResult() {
    }

    /**
     * Leaves id at zero; CacheResultDao.updateKeyAfterInsert later sets it to the row id SQLite
     * assigns.
     */
    public CacheResult(String url, String result, long time) {
        this.url = url;
        this.result = result;
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public String getResult() {
        return result;
    }

    public long getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
