/*
 * Classifies stream URLs by a case-insensitive substring match on extension markers, returning
 * false for null. Because the match can be anywhere in the URL, a marker in the query string also
 * counts.
 */
package privinix.support.buffer;

public final class StreamUrlUtils {

    public static boolean isM3u8Url(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.contains(".m3u8");
    }

    public static boolean isTkvOrTkmUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.contains(".tkv") || lower.contains(".tkm");
    }

}
