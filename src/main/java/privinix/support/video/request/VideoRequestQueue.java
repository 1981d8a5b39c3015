/*
 * Abstract ordered set of VideoRequestItems bound to one RenderType. It carries repeat and preload
 * flags, a concurrency value, and an enabled flag that makes each item start a local proxy when
 * its data source is created. Builder, obtained through newBuilder, turns a url, an item, an item
 * list or a path collection into a ListRequestQueue. close clears the listener, marks the queue
 * closed and closes every item, so their sources and proxies are released with the queue.
 */
package privinix.support.video.request;

import android.util.Log;
import android.webkit.URLUtil;

import quavolix.common.utils.CharSequenceUtils;
import quavolix.common.utils.Logger2;
import quavolix.common.utils.ResourceUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import privinix.support.video.renderscreen.RenderType;

public abstract class VideoRequestQueue implements Closeable {

    private static final Logger2.LogBuilder logger = Logger2.tag("VideoRequestQueue");

    public interface Listener {
    }

    /**
     * Single-item builds go through buildFromItem and buildFromItems, so every queue it makes is a
     * ListRequestQueue.
     */
    public static class Builder {

        RenderType renderer;

        private Builder(RenderType renderer) {
            this.renderer = renderer;
        }

        public VideoRequestQueue buildFromUrl(String url) {
            VideoRequestItem item = new VideoRequestItem(url);
            return buildFromItem(item);
        }

        public VideoRequestQueue buildFromItem(VideoRequestItem item) {

            ArrayList<VideoRequestItem> items = new ArrayList<>(1);
            items.add(item);
            return buildFromItems(items);
        }

        public VideoRequestQueue buildFromItems(List<VideoRequestItem> items) {
            return new ListRequestQueue(renderer, items);
        }

        public VideoRequestQueue buildFromPaths(Collection<String> paths) {
            List<VideoRequestItem> items = new ArrayList<>();
            for (String path : paths) {

                if (CharSequenceUtils.isEmpty(path)) {
                    continue;
                }

                if (URLUtil.isNetworkUrl(path)) {
                    items.add(new VideoRequestItem(path));
                } else if (URLUtil.isFileUrl(path)) {
                    String fileShortPath = path.substring(7);
                    VideoRequestItem videoRequestItem = new VideoRequestItem(fileShortPath);
                    File downloadFile = new File(fileShortPath);
                    videoRequestItem.setSize(downloadFile.exists() ? downloadFile.length() : -1L);
                    items.add(videoRequestItem);
                } else {
                    if (isExistingFile(path)) {
                        File file = new File(path);
                        VideoRequestItem videoRequestItem = new VideoRequestItem(path);
                        videoRequestItem.setSize(file.exists() ? file.length() : -1L);
                        items.add(videoRequestItem);
                    } else {
                        items.add(new VideoRequestItem(path));
                    }
                }
            }
            return buildFromItems(items);
        }

        /**
         * Directories and paths that throw while being checked count as not existing.
         */
        private boolean isExistingFile(String path) {
            if (CharSequenceUtils.isEmpty(path)) {
                return false;
            }

            try {
                File file = new File(path);
                return file.exists() && file.isFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    private RenderType renderer;

    private String key;

    private boolean repeat = false;
    private boolean preload = false;
    /**
     * Zero after construction, after setUnlimited(false) or after a non-positive setConcurrency;
     * setUnlimited(true) stores Integer.MAX_VALUE.
     */
    private int concurrency = 0;

    private boolean enabled;    //是否代理
    private boolean closed = false;
    private Listener listener;


    public VideoRequestQueue(RenderType renderer) {
        this.renderer = renderer;
    }


    @Override
    public void close() throws IOException {
        setListener(null);
        closed = true;
        // For ListRequestQueue this is a copy, so closing items cannot disturb the internal list.
        Collection<VideoRequestItem> items = getItems();
        Log.e("VideoRequestQueue", "call close " + items.size());

        for (VideoRequestItem item : items) {
            ResourceUtils.closeQuietly(item);
        }
    }


    public final VideoRequestQueue setKey(String key) {
        this.key = key;
        return this;
    }

    public final VideoRequestQueue setUnlimited(boolean unlimited) {
        if (unlimited) {
            this.concurrency = Integer.MAX_VALUE;
        } else {
            this.concurrency = 0;
        }
        return this;
    }

    public final VideoRequestQueue setConcurrency(int c) {
        // Clamps: setConcurrency(-3) stores 0, while setConcurrency(4) stores 4.
        if (c <= 0) {
            this.concurrency = 0;
        } else {
            this.concurrency = c;
        }
        return this;
    }

    public final RenderType getRenderer() {
        return renderer;
    }

    public abstract List<VideoRequestItem> getItems();

    public final VideoRequestItem getFirstItem() {
        // On an empty queue the iterator throws NoSuchElementException.
        return getItems().iterator().next();
    }

    public final VideoRequestQueue setRepeat(boolean v) {
        this.repeat = v;
        return this;
    }

    public final VideoRequestQueue setPreload(boolean v) {
        this.preload = v;
        return this;
    }

    public final boolean isRepeat() {
        return repeat;
    }

    public final boolean isPreload() {
        return preload;
    }

    public final int getConcurrency() {
        return concurrency;
    }

    /**
     * Read by VideoRequestItem.getDataSource to decide whether to start a local proxy.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static Builder newBuilder(RenderType renderer) {
        return new Builder(renderer);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }


}
