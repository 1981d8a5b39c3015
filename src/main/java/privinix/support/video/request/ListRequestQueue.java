/*
 * Holds a fixed list of request items for one render type and binds each item back to this queue.
 * The queue's repeat flag comes from the first item's prepared flag, so an empty collection leaves
 * repeat false.
 */
package privinix.support.video.request;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import privinix.support.video.renderscreen.RenderType;

public class ListRequestQueue extends VideoRequestQueue{

    List<VideoRequestItem> items;

    public ListRequestQueue(RenderType type, Collection<VideoRequestItem> items){
        super(type);
        this.items = new ArrayList<>();
        // Copies into a private list, so later changes to the caller's collection do not alter
        // this queue's order or contents.
        this.items.addAll(items);
        // 队列的repeat取第一个item的prepared标记
        boolean first = true;
        for(VideoRequestItem item: items){
            if (first) {
                setRepeat(item.isPrepared());
                first = false;
            }
            // Each item needs its queue, because getDataSource reads the renderer name and the
            // enabled flag from it.
            item.setQueue(this);
        }
    }


    @Override
    public synchronized List<VideoRequestItem> getItems() {
        // Returns a new list under the queue's lock, so callers can iterate or change it without
        // touching the internal list.
        List<VideoRequestItem> allItems = new ArrayList(this.items.size());
        allItems.addAll(items);
        return allItems;
    }


}
