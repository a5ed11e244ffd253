/*
 * Keeps at most 32 subtitle entries keyed by name, in order from oldest to newest. Re-adding a key
 * refreshes its position and data. snapshot drops entries that are 3 seconds old or older, or
 * stamped in the future, and returns a copy of the rest. direction classifies a horizontal offset
 * relative to a yaw angle. Instance methods are synchronized, so callers on different threads
 * share one queue.
 */
package com.teltavel.htgt6.client.sounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/** Client-only subtitle registry, lifetime policy and event coalescing. */
public final class SubtitleQueue120 {
    public static final long LIFETIME = 3000L;
    public static final int CAPACITY = 32;

    public static final class Entry {
        public final String key;
        public final double x, y, z;
        public final long time;
        public final boolean directional;
        Entry(String k, double x, double y, double z, long t, boolean d) {
            key = k; this.x = x; this.y = y; this.z = z; time = t; directional = d;
        }
    }

    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<String, Entry>();

    public synchronized void add(String key, double x, double y, double z, long now, boolean directional) {
        // Null keys and non-finite coordinates are ignored rather than stored.
        if (key == null || !Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) return;
        // Removing first moves a repeated key to the newest position, because put alone keeps a
        // LinkedHashMap key in its old place.
        entries.remove(key);
        entries.put(key, new Entry(key, x, y, z, now, directional));
        while (entries.size() > CAPACITY) entries.remove(entries.keySet().iterator().next());
    }

    public synchronized List<Entry> snapshot(long now) {
        Iterator<Entry> it = entries.values().iterator();
        while (it.hasNext()) {
            long age = now - it.next().time;
            // With time 1000 and now 4000, age is 3000 and the entry is dropped. A negative age,
            // from an entry stamped later than now, is dropped too.
            if (age < 0 || age >= LIFETIME) it.remove();
        }
        return new ArrayList<Entry>(entries.values());
    }

    public synchronized void clear() { entries.clear(); }

    /** Return -1 left, 0 forward, 1 right. Forward is MC yaw 0. */
    public static int direction(double dx, double dz, double yaw) {
        // Offsets under 0.001 horizontally count as forward. Otherwise forward is the cosine of
        // the angle to the facing direction, so anything within 60 degrees is 0. Everything else,
        // including sources behind, falls to a side. At yaw 0, dx=1 and dz=0 gives a lateral value
        // of -1, so the result is -1.
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal < 0.001) return 0;
        double r = Math.toRadians(yaw);
        double forward = (-dx * Math.sin(r) + dz * Math.cos(r)) / horizontal;
        if (forward > 0.5) return 0;
        return (-dx * Math.cos(r) - dz * Math.sin(r)) < 0 ? -1 : 1;
    }
}
