/*
 * Runs water flow around waterlogged blocks on the server, apart from vanilla fluid ticks.
 * Positions enter a per-world insertion-ordered queue when a chunk or its neighbour loads, when a
 * block changes, or when water is put into a container. Each world tick end drains the queue, five
 * ticks after each entry was added, and calls flow() for every position that is still wet. flow()
 * fixes the position's own water level and pushes water down or sideways into air, water or empty
 * containers. openFace() decides whether water may pass between two cells by checking for any gap
 * in their collision boxes on the shared face. Queues are weakly keyed by World and dropped on
 * unload.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared;

import com.teltavel.htgt6.common.util.WorldSafety;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneWall116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Rails117;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.block.BlockRailBase;
import net.minecraft.block.BlockWall;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;

public final class WaterloggedFlow116 {
    private static final Map<World, LinkedHashMap<ChunkCoordinates, Long>> QUEUES = new WeakHashMap<World, LinkedHashMap<ChunkCoordinates, Long>>();
    /**
     * The four horizontal face ordinals; in this numbering side ^ 1 is always the opposite face.
     */
    private static final int[] HORIZONTAL = {2, 3, 4, 5};
    private static boolean registered;

    public static void register() {
        if (registered) return;
        registered = true;
        WaterloggedFlow116 handler = new WaterloggedFlow116();
        FMLCommonHandler.instance().bus().register(handler);
        MinecraftForge.EVENT_BUS.register(handler);
    }

    public static boolean wet(World w, int x, int y, int z) { return WaterloggedFluid150.wet(w, x, y, z); }
    /**
     * A waterloggable block counts as a container unless it is an unsupported rail, or a wall
     * other than one vanilla wall and the blackstone walls.
     */
    private static boolean container(Block block) {
        return block instanceof IWaterloggedBlock150
            && (!(block instanceof BlockRailBase) || Rails117.supported(block))
            && (!(block instanceof BlockWall) || block == Blocks.field_150463_bK || block instanceof BlockBlackstoneWall116);
    }
    /**
     * Within world height and with the block present in the world.
     */
    private static boolean loaded(World w, int x, int y, int z) { return y >= 0 && y < w.func_72940_L() && w.func_72899_e(x, y, z); }
    /**
     * A wet container counts as source level 0, water gives its metadata, and -1 means unloaded or
     * not water.
     */
    private static int level(World w, int x, int y, int z) {
        if (!loaded(w, x, y, z)) return -1;
        if (wet(w, x, y, z)) return 0;
        return w.func_147439_a(x, y, z).func_149688_o() == Material.field_151586_h ? w.func_72805_g(x, y, z) : -1;
    }
    public static void schedule(World w, int x, int y, int z) {
        if (w.field_72995_K || !wet(w, x, y, z)) return;
        enqueue(w, x, y, z);
    }
    /**
     * Due time is world time plus 5. A position already queued keeps its first due time, so
     * repeated changes do not push it back.
     */
    private static void enqueue(World w, int x, int y, int z) {
        LinkedHashMap<ChunkCoordinates, Long> q = QUEUES.get(w);
        if (q == null) QUEUES.put(w, q = new LinkedHashMap<ChunkCoordinates, Long>());
        ChunkCoordinates pos = new ChunkCoordinates(x, y, z);
        if (!q.containsKey(pos)) q.put(pos, w.func_82737_E() + 5L);
    }
    /**
     * Covers the position and its six neighbours, each queued only if wet.
     */
    public static void changed(World w, int x, int y, int z) {
        if (w.field_72995_K) return;
        schedule(w, x, y, z);
        for (ForgeDirection d : ForgeDirection.VALID_DIRECTIONS) schedule(w, x + d.offsetX, y + d.offsetY, z + d.offsetZ);
    }

    @SubscribeEvent
    public void load(ChunkEvent.Load e) {
        if (e.world.field_72995_K) return;
        Chunk c = e.getChunk();
        for (ExtendedBlockStorage sub : c.func_76587_i()) {
            if (sub == null || sub.func_76663_a()) continue;
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 0; y < 16; y++) {
                Block b = sub.func_150819_a(x, y, z);
                // Chunk coordinate times 16 plus local x, e.g. chunk -2 and x 3 gives -29; y adds
                // the section's base height.
                if (container(b)) enqueue(e.world, (c.field_76635_g << 4) + x, sub.func_76662_d() + y, (c.field_76647_h << 4) + z);
            }
        }
        // Re-check the bordering column of each loaded neighbour chunk
        for (int side : HORIZONTAL) {
            ForgeDirection d = ForgeDirection.getOrientation(side);
            Chunk n = WorldSafety.getLoadedChunk(e.world, c.field_76635_g + d.offsetX, c.field_76647_h + d.offsetZ);
            if (n == null) continue;
            for (int t = 0; t < 16; t++) {
                // For the west neighbour (offsetX -1) this scans its x = 15 column along all z,
                // the edge that touches the loaded chunk.
                int x = d.offsetX < 0 ? 15 : d.offsetX > 0 ? 0 : t;
                int z = d.offsetZ < 0 ? 15 : d.offsetZ > 0 ? 0 : t;
                for (ExtendedBlockStorage s : n.func_76587_i()) {
                    if (s == null || s.func_76663_a()) continue;
                    for (int y = 0; y < 16; y++) if (container(s.func_150819_a(x, y, z))) enqueue(e.world, (n.field_76635_g << 4) + x, s.func_76662_d() + y, (n.field_76647_h << 4) + z);
                }
            }
        }
    }

    @SubscribeEvent public void unload(WorldEvent.Unload e) { QUEUES.remove(e.world); }
    @SubscribeEvent
    public void tick(TickEvent.WorldTickEvent event) {
        // Only at the end of a server world tick.
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K) return;
        World w = event.world;
        LinkedHashMap<ChunkCoordinates, Long> q = QUEUES.get(w);
        if (q == null) return;
        // Bounded per tick by both entry count and a 2 ms time budget
        long deadline = System.nanoTime() + 2_000_000L;
        int count = 0;
        while (!q.isEmpty() && count++ < 128 && System.nanoTime() < deadline) {
            // A fresh iterator each pass, because only the head entry is looked at and then
            // removed.
            Iterator<Map.Entry<ChunkCoordinates, Long>> it = q.entrySet().iterator();
            Map.Entry<ChunkCoordinates, Long> entry = it.next();
            // Every due time is world time plus 5 at insertion, so entries come in due order and
            // the first one not due ends the pass.
            if (entry.getValue() > w.func_82737_E()) break;
            ChunkCoordinates p = entry.getKey();
            // Removed before flow() so that flow() can queue the same position again.
            it.remove();
            if (wet(w, p.field_71574_a, p.field_71572_b, p.field_71573_c)) flow(w, p.field_71574_a, p.field_71572_b, p.field_71573_c);
        }
    }

    /**
     * Returns true only for flowing water on the server with a loaded container on any of its six
     * faces, after running flow() there.
     */
    public static boolean nativeTick(Block block, World w, int x, int y, int z, Random random) {
        if (block != Blocks.field_150358_i || w.field_72995_K) return false;
        for (ForgeDirection d : ForgeDirection.VALID_DIRECTIONS) {
            int nx = x + d.offsetX, ny = y + d.offsetY, nz = z + d.offsetZ;
            if (loaded(w, nx, ny, nz) && container(w.func_147439_a(nx, ny, nz))) {
                flow(w, x, y, z); return true;
            }
        }
        return false;
    }

    public static void flow(World w, int x, int y, int z) {
        int current = level(w, x, y, z);
        if (current < 0 || w.field_72995_K) return;
        boolean contained = wet(w, x, y, z);
        int sources = 0, min = 100;
        for (int side : HORIZONTAL) {
            ForgeDirection d = ForgeDirection.getOrientation(side);
            int n = level(w, x + d.offsetX, y, z + d.offsetZ);
            if (n < 0 || !openFace(w, x, y, z, side)) continue;
            if (n == 0) sources++;
            // Falling water (8 or more) counts as the strongest neighbour, level 0.
            min = Math.min(min, n >= 8 ? 0 : n);
        }
        // Only plain non-source water recomputes its own level; sources and wet containers keep
        // theirs.
        if (!contained && current > 0) {
            // One weaker than the strongest open neighbour; with neighbours at 2 and 5 this gives
            // 3, and with none, or only 7s, the water vanishes.
            int next = min == 100 || min >= 7 ? -1 : min + 1;
            int above = level(w, x, y + 1, z);
            // Water above through an open face overrides: a source or flowing level above gives
            // that level plus 8 (falling), and falling water above passes down unchanged.
            if (above >= 0 && openFace(w, x, y, z, 1)) next = above >= 8 ? above : above + 8;
            // Two or more adjacent sources over solid ground or over a source make a new source.
            if (sources >= 2 && loaded(w, x, y - 1, z) && (w.func_147439_a(x, y - 1, z).func_149688_o().func_76220_a() || level(w, x, y - 1, z) == 0)) next = 0;
            if (next < 0) { w.func_147468_f(x, y, z); return; }
            // Stores the new level and schedules a block tick 5 ticks ahead.
            if (next != current) { w.func_72921_c(x, y, z, next, 3); w.func_147464_a(x, y, z, Blocks.field_150358_i, 5); current = next; }
        }
        // Falling form of the current level, e.g. 3 becomes 11.
        int below = current >= 8 ? current : current + 8;
        boolean down = openFace(w, x, y, z, 0), fits = down && accepts(w, x, y - 1, z, below);
        // Once water has gone down, it stops here unless three or more sources surround it.
        if (fits && put(w, x, y - 1, z, below) && sources < 3) return;
        // Over water that refuses the value passed down, only a source spreads sideways.
        if (down && !fits && current > 0 && level(w, x, y - 1, z) >= 0) return;
        // Falling water spreads sideways as level 1; otherwise one weaker, so level 7 does not
        // spread.
        int spread = current >= 8 ? 1 : current + 1;
        if (spread >= 8) return;
        int[] costs = {1000, 1000, 1000, 1000};
        int best = 1000;
        for (int i = 0; i < 4; i++) {
            int side = HORIZONTAL[i];
            ForgeDirection d = ForgeDirection.getOrientation(side);
            int nx = x + d.offsetX, nz = z + d.offsetZ;
            if (openFace(w, x, y, z, side) && accepts(w, nx, y, nz, spread)) {
                // Cost is the number of steps from that neighbour to a drop, without turning back
                // the way it came.
                costs[i] = slope(w, nx, y, nz, 0, side ^ 1);
                best = Math.min(best, costs[i]);
            }
        }
        // Fills every direction tied for the lowest cost. With no reachable drop all costs stay
        // 1000 and all four tie, so the accepts() check decides.
        for (int i = 0; i < 4; i++) if (costs[i] == best) {
            int side = HORIZONTAL[i];
            ForgeDirection d = ForgeDirection.getOrientation(side);
            if (openFace(w, x, y, z, side) && accepts(w, x + d.offsetX, y, z + d.offsetZ, spread)) put(w, x + d.offsetX, y, z + d.offsetZ, spread);
        }
    }

    // Distance (up to 4 steps) to the nearest spot where water could fall down
    private static int slope(World w, int x, int y, int z, int depth, int back) {
        // Reaching a cell with an open face above an accepting cell ends the search at the current
        // depth.
        if (openFace(w, x, y, z, 0) && accepts(w, x, y - 1, z, 8)) return depth;
        if (depth >= 4) return 1000;
        int best = 1000;
        for (int side : HORIZONTAL) {
            if (side == back) continue;
            ForgeDirection d = ForgeDirection.getOrientation(side);
            int nx = x + d.offsetX, nz = z + d.offsetZ;
            if (openFace(w, x, y, z, side) && accepts(w, nx, y, nz, 1)) best = Math.min(best, slope(w, nx, y, nz, depth + 1, side ^ 1));
        }
        return best;
    }

    private static boolean accepts(World w, int x, int y, int z, int incoming) {
        if (!loaded(w, x, y, z)) return false;
        Block b = w.func_147439_a(x, y, z);
        // A container takes only source water, and only if it is not an opaque cube and not
        // already wet.
        if (container(b)) return incoming == 0 && !b.func_149662_c() && !wet(w, x, y, z);
        // Sources and equal levels are never overwritten; otherwise water is replaced when either
        // level is falling or the old one is weaker, e.g. old 5 with incoming 3 is accepted but
        // old 3 with incoming 5 is not.
        if (b.func_149688_o() == Material.field_151586_h) { int c = w.func_72805_g(x, y, z); return c != 0 && c != incoming && (incoming >= 8 || c >= 8 || c > incoming); }
        if (b.func_149688_o() == Material.field_151587_i) return false;
        // Any other block must not block movement and must not be a portal or one of three
        // excluded vanilla blocks.
        return !b.func_149688_o().func_76230_c() && b.func_149688_o() != Material.field_151567_E && b != Blocks.field_150436_aH && b != Blocks.field_150472_an && b != Blocks.field_150444_as;
    }

    private static boolean put(World w, int x, int y, int z, int incoming) {
        Block b = w.func_147439_a(x, y, z);
        if (container(b)) {
            boolean changed = ((IWaterloggedBlock150) b).setWaterlogged(w, x, y, z, true);
            // A newly wet container is queued so its own flow runs later.
            if (changed) schedule(w, x, y, z);
            return changed;
        }
        // A block other than water or air is dropped as items, with its metadata, before being
        // replaced.
        if (b.func_149688_o() != Material.field_151586_h && b != Blocks.field_150350_a) b.func_149697_b(w, x, y, z, w.func_72805_g(x, y, z), 0);
        boolean changed = w.func_147465_d(x, y, z, Blocks.field_150358_i, incoming, 3);
        // The new water gets a block tick 5 ticks ahead.
        if (changed) w.func_147464_a(x, y, z, Blocks.field_150358_i, 5);
        return changed;
    }

    // True if some part of the shared face is not covered by the collision boxes of either block
    public static boolean openFace(World w, int x, int y, int z, int side) {
        ForgeDirection d = ForgeDirection.getOrientation(side);
        int nx = x + d.offsetX, ny = y + d.offsetY, nz = z + d.offsetZ;
        if (!loaded(w, x, y, z) || !loaded(w, nx, ny, nz)) return false;
        // Also requires that chunks over full height exist around both cells with a one-block
        // margin.
        if (!w.func_72904_c(Math.min(x, nx) - 1, 0, Math.min(z, nz) - 1, Math.max(x, nx) + 1, w.func_72940_L() - 1, Math.max(z, nz) + 1)) return false;
        List<double[]> rectangles = new ArrayList<double[]>();
        faces(w, x, y, z, side, rectangles);
        faces(w, nx, ny, nz, side ^ 1, rectangles);
        // No collision box touches the face, so it is fully open.
        if (rectangles.isEmpty()) return true;
        TreeSet<Double> us = new TreeSet<Double>(), vs = new TreeSet<Double>();
        us.add(0.0); us.add(1.0); vs.add(0.0); vs.add(1.0);
        for (double[] r : rectangles) { us.add(r[0]); us.add(r[2]); vs.add(r[1]); vs.add(r[3]); }
        // The edges of all rectangles, plus 0 and 1, split the unit face into a grid of cells.
        Double[] u = us.toArray(new Double[0]), v = vs.toArray(new Double[0]);
        for (int a = 0; a < u.length - 1; a++) for (int b = 0; b < v.length - 1; b++) {
            // Each cell is tested at its midpoint. For a slab covering v 0 to 0.5, the cell
            // centred at 0.75 is uncovered, so the face is open.
            double px = (u[a] + u[a + 1]) * 0.5, pz = (v[b] + v[b + 1]) * 0.5;
            boolean covered = false;
            for (double[] r : rectangles) if (px >= r[0] && px <= r[2] && pz >= r[1] && pz <= r[3]) { covered = true; break; }
            if (!covered) return true;
        }
        return false;
    }
    private static void faces(World w, int x, int y, int z, int side, List<double[]> out) {
        List<AxisAlignedBB> boxes = new ArrayList<AxisAlignedBB>();
        Block b = w.func_147439_a(x, y, z);
        b.func_149743_a(w, x, y, z, AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 1, z + 1), boxes, null);
        for (AxisAlignedBB a : boxes) {
            // Extent along the face's normal: y for sides 0 and 1, z for 2 and 3, x for 4 and 5,
            // relative to the block.
            double lo = side < 2 ? a.field_72338_b - y : side < 4 ? a.field_72339_c - z : a.field_72340_a - x;
            double hi = side < 2 ? a.field_72337_e - y : side < 4 ? a.field_72334_f - z : a.field_72336_d - x;
            // A box counts only if it reaches the face: lower faces (even sides) need it to start
            // at 0, upper faces need it to end at 1.
            if (((side & 1) == 0 ? lo > 1e-7 : hi < 0.9999999)) continue;
            // The other two axes become (u, v). Opposite sides fall in the same branch, so both
            // blocks' rectangles share one coordinate frame.
            double u0 = side < 4 ? a.field_72340_a - x : a.field_72339_c - z, u1 = side < 4 ? a.field_72336_d - x : a.field_72334_f - z, v0 = side < 2 ? a.field_72339_c - z : a.field_72338_b - y, v1 = side < 2 ? a.field_72334_f - z : a.field_72337_e - y;
            u0 = Math.max(0, Math.min(1, u0)); u1 = Math.max(0, Math.min(1, u1)); v0 = Math.max(0, Math.min(1, v0)); v1 = Math.max(0, Math.min(1, v1));
            // Rectangles with no area after clamping to the unit square are dropped.
            if (u1 > u0 && v1 > v0) out.add(new double[] {u0, v0, u1, v1});
        }
    }
    /**
     * Instances are created only inside register() as the event subscriber.
     */
    private WaterloggedFlow116() {}
}
