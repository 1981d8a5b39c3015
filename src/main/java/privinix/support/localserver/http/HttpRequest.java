package privinix.support.localserver.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Request line and Range start of one HTTP request read from the proxy socket.
 */
final class HttpRequest {
    /**
     * Only the start of "bytes=N-" is captured, so an end such as the 200 in "bytes=100-200" is
     * ignored.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-");

    /**
     * Path without the leading '/', the key the source was registered under.
     */
    final String uri;
    /**
     * Stays 0 when there is no Range header or it has no start, as in "bytes=-500".
     */
    final long rangeStart;

    private HttpRequest(String uri, long rangeStart) {
        this.uri = uri;
        this.rangeStart = rangeStart;
    }

    static HttpRequest read(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line = reader.readLine();
        if (line == null) {
            throw new IOException("empty request");
        }
        String[] parts = line.split(" ");
        Preconditions.checkArgument(parts.length >= 2);
        String uri = parts[1];
        // The query string is dropped so the path matches the key the source was registered under.
        int query = uri.indexOf('?');
        if (query >= 0) {
            uri = uri.substring(0, query);
        }
        if (uri.startsWith("/")) {
            uri = uri.substring(1);
        }
        long rangeStart = 0;
        // Headers are read up to the blank line that ends them.
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            if (line.toLowerCase(Locale.US).startsWith("range:")) {
                Matcher matcher = RANGE.matcher(line);
                if (matcher.find() && !matcher.group(1).isEmpty()) {
                    // A start too long for a long throws NumberFormatException.
                    rangeStart = Long.parseLong(matcher.group(1));
                }
            }
        }
        return new HttpRequest(uri, rangeStart);
    }
}
