/*
 * Collects text lines and writes them as one block through DownloadManager's logger. The shared
 * EMPTY instance ignores appends and dumps nothing, so callers can pass it where no output is
 * wanted.
 */
package quavolix.common.download.support;

import android.text.TextUtils;

import quavolix.common.download.DownloadManager;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DownloadDumper {
    public static DownloadDumper EMPTY = new DownloadDumper(true);
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * Starts as the immutable empty list, and only a non-empty dumper replaces it with a
     * LinkedList. That is why append2 checks the empty flag before adding.
     */
    private List<String> lines = Collections.EMPTY_LIST;
    private boolean empty;

    private DownloadDumper(boolean empty) {
        this.empty = empty;

        if (!empty)
            lines = new LinkedList<>();
    }

    public DownloadDumper() {
        this(false);
    }

    @Override
    public String toString() {
        return empty ? "EmptyDumper" : "NormalDumper";
    }

    public void append2(String line) {
        if (TextUtils.isEmpty(line) || empty) return;
        lines.add(line);
    }

    /**
     * Wraps the lines between begin and end markers. Lines are kept after dumping, so a second
     * dump repeats them.
     */
    public void dump() {
        if (empty) return;

        StringBuilder builder = new StringBuilder();
        builder.append(LINE_SEPARATOR).append("begin dump...").append(LINE_SEPARATOR);
        for (String line : lines) {
            builder.append(line).append(LINE_SEPARATOR);
        }
        builder.append("end dump").append(LINE_SEPARATOR).append(LINE_SEPARATOR);
        DownloadManager.getInstance().log("DownloadDumper", builder.toString());
    }

    public boolean isEmpty() {
        return empty;
    }
}
