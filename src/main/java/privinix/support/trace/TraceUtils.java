package privinix.support.trace;

/**
 * Utility to make a string beautiful.
 *
 */
public final class TraceUtils {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * Only the last character of the separator is compared, for example '\n' for "\r\n".
     */
    public static final char LAST_CHAR = LINE_SEPARATOR.charAt(LINE_SEPARATOR.length() - 1);

    /**
     * Append indent into source string.
     *
     */
    public static void appendIndent(StringBuilder source, int indents) {
        int appendIndents;
        for (appendIndents = indents; appendIndents > 0; --appendIndents) {
            // Each level adds four spaces.
            source.append("    ");
        }

    }

    /**
     * Append an end line flag into source string if the string does not end with a line end
     *
     */
    public static void appendNewLineIfNeeded(StringBuilder source, String dump) {
        // An empty builder still gets a separator appended. The dump argument has no effect on the
        // output.
        if (source.length() > 0 && source.charAt(source.length() - 1) == LAST_CHAR) {
            return;
        }

        source.append(LINE_SEPARATOR);
    }

}
