/*
 * Keeps a per-world index of formed fusion reactors on the client, bucketed by chunk column, so
 * that hidden can decide quickly whether a component block at a position is covered by a reactor's
 * model. update adds, moves or drops a reactor's entry and asks the world to redraw the old and
 * new bounding boxes. hidden first resolves a World from the IBlockAccess it gets (a World
 * directly, a ChunkCache through a reflected field, or Angelica's extended access through
 * getWorld). It then checks each entry in that chunk against the box and the reactor layout. Both
 * public methods are synchronized on the class because they share the WORLDS map. Worlds and
 * reactors are held through weak keys and references.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.common.fusion.BlockFusionComponent;
import com.teltavel.htgt6.common.fusion.FusionReactorLayout;
import com.teltavel.htgt6.common.fusion.MultiTileFusionReactor;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.ChunkCache;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * Client-side index of formed fusion reactors, used to tell whether a component
 * block lies inside a reactor's model and should be hidden. Changes trigger a
 * redraw of the reactor's bounding region.
 */
public final class FusionModelVisibility {
    /**
     * Matched by name in angelicaAccess, so the interface is detected without a compile-time
     * reference to it.
     */
    private static final String ANGELICA_ACCESS = "com.gtnewhorizons.angelica.api.IBlockAccessExtended";

    /** Resolved once per IBlockAccess implementation instead of reflecting on every neighbour query. */
    private static final ClassValue<AccessWorld> ACCESS_WORLDS = new ClassValue<AccessWorld>() {
        @Override
        protected AccessWorld computeValue(Class<?> type) {
            // The two field names are tried in order and the first that resolves is used. The
            // lookup is on ChunkCache itself, so subclasses share the field.
            if (ChunkCache.class.isAssignableFrom(type)) {
                for (String name : new String[] { "worldObj", "field_72815_e" }) {
                    try {
                        Field field = ChunkCache.class.getDeclaredField(name);
                        field.setAccessible(true);
                        return new AccessWorld(field, null);
                    } catch (ReflectiveOperationException ignored) {
                    }
                }
            }
            if (angelicaAccess(type)) {
                try {
                    Method method = type.getMethod("getWorld");
                    if (World.class.isAssignableFrom(method.getReturnType())) {
                        return new AccessWorld(null, method);
                    }
                } catch (ReflectiveOperationException ignored) {
                }
            }
            // Types with no route to a World get an accessor that always yields null. It is cached
            // like the others, so the failed search is not repeated, and hidden then answers
            // false.
            return new AccessWorld(null, null);
        }
    };

    private static final class AccessWorld {
        final Field field;
        final Method method;

        AccessWorld(Field field, Method method) {
            this.field = field;
            this.method = method;
        }

        /**
         * A field is preferred over a method, and any reflective failure reads as no world.
         */
        World get(IBlockAccess access) {
            try {
                return field != null ? (World) field.get(access)
                    : method != null ? (World) method.invoke(access) : null;
            } catch (ReflectiveOperationException ignored) {
                return null;
            }
        }
    }

    /**
     * Whether the type implements Angelica's extended block access interface,
     * directly or through any superclass or superinterface.
     */
    private static boolean angelicaAccess(Class<?> type) {
        if (type == null) return false;
        if (ANGELICA_ACCESS.equals(type.getName())) return true;
        // Interfaces are searched depth-first before the superclass chain, and a null superclass
        // or interface ends the recursion.
        for (Class<?> interfaceType : type.getInterfaces()) if (angelicaAccess(interfaceType)) return true;
        return angelicaAccess(type.getSuperclass());
    }

    /**
     * Snapshot of one reactor's position, facing, world-space bounding box and the chunk columns
     * that box touches. The reactor is referenced weakly so the entry does not keep it alive.
     */
    private static final class Entry {
        final WeakReference<MultiTileFusionReactor> owner;
        final int x, y, z, facing, minX, minY, minZ, maxX, maxY, maxZ;
        final List<Long> chunks = new ArrayList<Long>();

        Entry(MultiTileFusionReactor tile) {
            owner = new WeakReference<MultiTileFusionReactor>(tile);
            x = tile.field_145851_c;
            y = tile.field_145848_d;
            z = tile.field_145849_e;
            facing = tile.func_145832_p();
            // The layout spans 0..47 × 0..27 × 0..47. Mapping two opposite corners and taking min
            // and max per axis gives the box for any rotation.
            int[] first = tile.layoutToWorld(0, 0, 0, facing);
            int[] last = tile.layoutToWorld(47, 27, 47, facing);
            minX = Math.min(first[0], last[0]);
            minY = Math.min(first[1], last[1]);
            minZ = Math.min(first[2], last[2]);
            maxX = Math.max(first[0], last[0]);
            maxY = Math.max(first[1], last[1]);
            maxZ = Math.max(first[2], last[2]);
            // Shifting by 4 floors negative coordinates too. For example, minX -20 and maxX 27
            // cover chunk columns -2 to 1.
            for (int cx = minX >> 4; cx <= (maxX >> 4); cx++) {
                for (int cz = minZ >> 4; cz <= (maxZ >> 4); cz++) chunks.add(key(cx, cz));
            }
        }

        void redraw(World world) { world.func_147458_c(minX, minY, minZ, maxX, maxY, maxZ); }
    }

    private static final class Index {
        /**
         * The same Entry may appear in several chunk lists, one per column its box touches.
         */
        final Map<MultiTileFusionReactor, Entry> owners = new WeakHashMap<MultiTileFusionReactor, Entry>();
        final Map<Long, List<Entry>> chunks = new HashMap<Long, List<Entry>>();
    }

    private static final Map<World, Index> WORLDS = new WeakHashMap<World, Index>();

    /**
     * Chunk x fills the high 32 bits and z the low 32. The mask stops a negative z from flipping
     * the high bits, so (1, -1) becomes 0x00000001FFFFFFFF.
     */
    private static long key(int x, int z) { return (((long) x) << 32) ^ (((long) z) & 0xFFFFFFFFL); }

    public static synchronized void update(MultiTileFusionReactor tile, boolean remove) {
        World world = tile.func_145831_w();
        if (world == null || !world.field_72995_K) return;
        Index index = WORLDS.get(world);
        Entry old = index == null ? null : index.owners.get(tile);
        boolean show = !remove && !tile.func_145837_r() && tile.isStructureFormed();
        // A shown reactor whose position and facing match its entry needs no change, which avoids
        // a region redraw on every call.
        if (show && old != null && old.x == tile.field_145851_c && old.y == tile.field_145848_d
            && old.z == tile.field_145849_e && old.facing == tile.func_145832_p()) return;
        // The old entry is removed from every chunk list and empty lists are dropped. Its box is
        // redrawn so the blocks it hid can reappear.
        if (old != null) {
            index.owners.remove(tile);
            for (Long chunk : old.chunks) {
                List<Entry> list = index.chunks.get(chunk);
                if (list != null) {
                    list.remove(old);
                    if (list.isEmpty()) index.chunks.remove(chunk);
                }
            }
            old.redraw(world);
        }
        if (show) {
            // An index is created only when something is to be shown. When nothing remains, the
            // world's index is removed.
            if (index == null) WORLDS.put(world, index = new Index());
            Entry fresh = new Entry(tile);
            index.owners.put(tile, fresh);
            for (Long chunk : fresh.chunks) {
                List<Entry> list = index.chunks.get(chunk);
                if (list == null) index.chunks.put(chunk, list = new ArrayList<Entry>());
                list.add(fresh);
            }
            fresh.redraw(world);
        } else if (index != null && index.owners.isEmpty()) WORLDS.remove(world);
    }

    public static synchronized boolean hidden(IBlockAccess access, int x, int y, int z, BlockFusionComponent block) {
        World world = access instanceof World ? (World) access
            : access == null ? null : ACCESS_WORLDS.get(access.getClass()).get(access);
        if (world == null) return false;
        Index index = WORLDS.get(world);
        if (index == null) return false;
        List<Entry> list = index.chunks.get(key(x >> 4, z >> 4));
        if (list == null) return false;
        for (Entry e : list) {
            MultiTileFusionReactor tile = e.owner.get();
            // Stale entries are skipped here rather than removed, and removal happens only in
            // update.
            if (tile == null || tile.func_145837_r() || !tile.isStructureFormed()) continue;
            if (x < e.minX || x > e.maxX || y < e.minY || y > e.maxY || z < e.minZ || z > e.maxZ) continue;
            int relX = x - e.x, relZ = z - e.z;
            // Rotate the world offset back into layout coordinates for the reactor's facing.
            int lx = 23 + (e.facing == 3 ? -relX : e.facing == 4 ? -relZ : e.facing == 5 ? relZ : relX);
            int lz = 3 + (e.facing == 3 ? -relZ : e.facing == 4 ? relX : e.facing == 5 ? -relX : relZ);
            FusionReactorLayout.Element expected = FusionReactorLayout.INSTANCE.at(lx, y - e.y + 3, lz);
            // A block is hidden only when the layout expects the same component there and the cell
            // has no gateway, so gateway positions stay visible.
            if (expected.component == block.component && expected.gateway == null) return true;
        }
        return false;
    }

    private FusionModelVisibility() {}
}
