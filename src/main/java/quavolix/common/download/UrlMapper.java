/*
 * Resolves one URL string into a list of HttpUrl values.
 */
package quavolix.common.download;

import java.util.List;

import okhttp3.HttpUrl;

public interface UrlMapper {
    /**
     * 解析原始 URL。
     */
    List<HttpUrl> resolve(String url);
}
