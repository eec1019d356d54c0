/*
 * Keeps bitmaps by key in an insertion-ordered map and tracks their total byte size. When a put
 * pushes the total past the limit, the oldest entries are evicted. The limit is a quarter of the
 * maximum heap. get returns null on a miss, and clear resets both the map and the total.
 */
package com.cytalor.tracker.view.myfbook.pro.imageloader;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MyMemoryCache {
    /**
     * In insertion order, putting an existing key again does not move it, and get does not reorder
     * entries, so eviction removes the earliest inserted entries first.
     */
    private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>());
    private long size = 0;
    private long limit = 300L;

    public MyMemoryCache() {
        // For example, a maximum heap of 256 MB gives a 64 MB limit.
        setLimit(Runtime.getRuntime().maxMemory() / 4);
    }

    private void checkSize() {
        if (this.size > this.limit) {
            // Removes entries from the oldest until the total is back within the limit. A single
            // bitmap larger than the limit empties the whole map, including that bitmap.
            Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();
            while (iter.hasNext()) {
                this.size -= sizeOf(iter.next().getValue());
                iter.remove();
                if (this.size <= this.limit) {
                    return;
                }
            }
        }
    }

    long sizeOf(Bitmap bitmap) {
        // Counts bytes as row bytes times height. For example, an 80×80 ARGB_8888 bitmap is 320 ×
        // 80 = 25600 bytes. A null bitmap counts as 0.
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }

    public synchronized void clear() {
        try {
            cache.clear();
            this.size = 0;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public synchronized Bitmap get(String key) {
        if (cache != null) {
            // A key stored with a null bitmap returns null, just like a miss.
            if (cache.containsKey(key)) {
                return cache.get(key);
            }
            return null;
        }
        return null;
    }

    public synchronized void put(String key, Bitmap object) {
        if (cache.containsKey(key)) {
            // Subtracts the old bitmap's size before replacing it, so the total is not counted
            // twice.
            this.size -= sizeOf(cache.get(key));
        }
        cache.put(key, object);
        this.size += sizeOf(object);
        checkSize();
    }

    /**
     * The new limit is not applied right away; it is checked on the next put.
     */
    public void setLimit(long newLimit) {
        this.limit = newLimit;
    }
}
