/*
 * Process-wide singleton, obtained through getInstance, holding a no-op listener; resolveUrl
 * returns the given URL unchanged.
 */
package privinix.support.datasource;

public class DataSourceHolder {

    private static final DataSourceHolder INSTANCE = new DataSourceHolder();
    private Listener listener = new Listener() {
    };

    public static DataSourceHolder getInstance() {
        return INSTANCE;
    }

    public interface Listener {
    }

    public String resolveUrl(String url) {
        return url;
    }
}
