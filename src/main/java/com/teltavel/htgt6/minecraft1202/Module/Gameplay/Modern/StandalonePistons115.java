/*
 * Plans and carries out piston pushes and pulls, with a cap of twelve moving blocks, and moves
 * entities touching honey or slime while those blocks slide. update reads the facing from the low
 * three metadata bits and treats bit 8 as "extended". It asks a Plan whether extension is
 * possible, then passes id 0 (extend) or id 1 (retract) to func_147452_c. event rebuilds the Plan
 * and snapshots every touched cell, empties the sources and places moving-block entries at the
 * destinations; if any world write fails, it restores the snapshot. tick runs for each moving tile
 * holding a sticky block and feeds carry, which keeps a shared per-entity, per-tick displacement
 * map.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.block.BlockPistonBase;
import net.minecraft.block.BlockPistonMoving;
import net.minecraft.block.BlockSnow;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityPiston;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Facing;
import net.minecraft.world.World;

public final class StandalonePistons115 {
    private StandalonePistons115() {}

    /**
     * Unit offsets of side index d along x, y and z, read from the Facing tables; every caller
     * keeps d in 0..5.
     */
    private static int dx(int d) { return Facing.field_71586_b[d]; }
    private static int dy(int d) { return Facing.field_71587_c[d]; }
    private static int dz(int d) { return Facing.field_71585_d[d]; }

    /**
     * Honey and slime are the two blocks that drag their neighbours in resolve and whose moving
     * tiles tick acts on.
     */
    public static boolean sticky(Block b) {
        return b == EtFVanillaGapContent120.honeyBlock || b == BountifulContent.slimeBlock;
    }

    /**
     * Decides whether a sticky block drags a neighbour. Honey and slime never stick to each other,
     * and a block whose name string from Block.field_149771_c contains glazed_terracotta is never
     * dragged. Everything else adheres, including air, which resolve then treats as the end of a
     * chain.
     */
    public static boolean adhere(Block pushing, Block target) {
        if ((pushing == EtFVanillaGapContent120.honeyBlock && target == BountifulContent.slimeBlock)
                || (target == EtFVanillaGapContent120.honeyBlock && pushing == BountifulContent.slimeBlock)) {
            return false;
        }
        return !String.valueOf(Block.field_149771_c.func_148750_c(target)).contains("glazed_terracotta");
    }

    /**
     * Immutable cell coordinate used as a map key; equals compares all three ints, so a cell
     * reached twice maps to one entry.
     */
    private static final class Pos {
        final int x;
        final int y;
        final int z;

        Pos(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        Pos step(int side) {
            return new Pos(x + StandalonePistons115.dx(side), y + StandalonePistons115.dy(side), z + StandalonePistons115.dz(side));
        }

        @Override
        public boolean equals(Object value) {
            if (!(value instanceof Pos)) return false;
            Pos pos = (Pos) value;
            return x == pos.x && y == pos.y && z == pos.z;
        }

        @Override
        public int hashCode() {
            // Example: (1, 2, 3) hashes to (1*31 + 2)*31 + 3 = 1026.
            return ((x * 31) + y) * 31 + z;
        }
    }

    /**
     * Result of resolving one push or pull. moving and destroyed keep insertion order, which is
     * the order in which event clears and re-places blocks; possible is fixed once, in the
     * constructor.
     */
    public static final class Plan {
        final World world;
        final Pos base;
        final Pos head;
        final int side;
        final int direction;
        final boolean extending;
        final LinkedHashMap<Pos, State> moving = new LinkedHashMap<Pos, State>();
        final LinkedHashMap<Pos, State> destroyed = new LinkedHashMap<Pos, State>();
        public final boolean possible;

        Plan(World world, int x, int y, int z, int side, boolean extending) {
            this.world = world;
            this.base = new Pos(x, y, z);
            this.side = side;
            this.head = base.step(side);
            // Blocks travel along side when extending and along the paired opposite side when
            // retracting; side ^ 1 maps 2 to 3 and 5 to 4.
            this.direction = extending ? side : side ^ 1;
            this.extending = extending;
            // Extension resolves from the head cell. Retraction starts one cell beyond the head,
            // at the block a sticky piston would pull.
            this.possible = side >= 0 && side < 6 && resolve(extending ? head : head.step(side), false);
        }

        public int movingCount() {
            return moving.size();
        }

        public int destroyedCount() {
            return destroyed.size();
        }

        /**
         * Rejects cells that fail func_72899_e or lie outside 0 to func_72800_K, the piston's own
         * base, two specific blocks, and any block with a negative func_149712_f.
         */
        private boolean movable(Pos pos, Block block, boolean sticky) {
            if (!world.func_72899_e(pos.x, pos.y, pos.z) || pos.y < 0 || pos.y >= world.func_72800_K()) return false;
            if (pos.equals(base)) return false;
            if (block == Blocks.field_150343_Z || block == Blocks.field_150326_M) return false;
            if (block.func_149712_f(world, pos.x, pos.y, pos.z) < 0.0f) return false;
            // A func_149656_h value of 2 always blocks movement. A value of 1 is allowed only when
            // sticky is true, and resolve breaks such blocks instead of moving them.
            if (block.func_149656_h() == 2) return false;
            // Either piston block is movable only while bit 8 of its metadata is clear, that is,
            // while it is not extended.
            if (block == Blocks.field_150331_J || block == Blocks.field_150320_F)
                return (world.func_72805_g(pos.x, pos.y, pos.z) & 8) == 0;
            return !block.hasTileEntity(world.func_72805_g(pos.x, pos.y, pos.z)) && (block.func_149656_h() != 1 || sticky);
        }

        /**
         * Depth-first collection of the cells to move, starting at start; false means the whole
         * move must fail. Cells already in moving or destroyed return true, which stops loops
         * through sticky neighbours. adhesive marks a cell reached only by being dragged.
         */
        private boolean resolve(Pos start, boolean adhesive) {
            // On retraction, a dragged block's forward step leads back into the head, which is
            // about to be cleared, so that cell counts as free.
            if (!extending && start.equals(head)) return true;
            if (!world.func_72899_e(start.x, start.y, start.z)
                    || start.y < 0 || start.y >= world.func_72800_K())
                return false;
            Block block = world.func_147439_a(start.x, start.y, start.z);
            if (block.isAir(world, start.x, start.y, start.z))
                return world.func_72899_e(start.x, start.y, start.z)
                        && start.y >= 0 && start.y < world.func_72800_K();
            if (moving.containsKey(start) || destroyed.containsKey(start)) return true;
            // A dragged neighbour that cannot move is left in place without failing the plan.
            if (adhesive && !movable(start, block, false)) return true;
            if (!movable(start, block, extending && !adhesive)) return false;
            // Type 1 blocks are recorded to be broken. They end the chain there and do not count
            // toward the twelve-block limit.
            if (block.func_149656_h() == 1) {
                destroyed.put(start, new State(world, start));
                return true;
            }
            // At most 12 blocks move. Thirteen ordinary blocks in a row make the plan impossible.
            if (moving.size() >= 12) return false;
            moving.put(start, new State(world, start));
            // The cell ahead is resolved right after this block is added, so moving lists each
            // chain from back to front.
            if (!resolve(start.step(direction), false)) return false;
            if (sticky(block)) {
                // Sticky blocks drag every adhering neighbour except the one in the push direction
                for (int i = 0; i < 6; ++i) {
                    if (i == direction) continue;
                    Pos neighbor = start.step(i);
                    if (neighbor.y < 0 || neighbor.y >= world.func_72800_K()) continue;
                    // An unloaded neighbour fails the whole plan, while a neighbour outside the
                    // height range is skipped.
                    if (!world.func_72899_e(neighbor.x, neighbor.y, neighbor.z)) return false;
                    Block target = world.func_147439_a(neighbor.x, neighbor.y, neighbor.z);
                    if (adhere(block, target) && !resolve(neighbor, true)) return false;
                }
            }
            return true;
        }
    }

    /**
     * Block and metadata read at a position when constructed. restore calls func_147475_p there,
     * then writes both back through func_147465_d with flag 2.
     */
    private static final class State {
        final Block block;
        final int metadata;

        State(World world, Pos pos) {
            block = world.func_147439_a(pos.x, pos.y, pos.z);
            metadata = world.func_72805_g(pos.x, pos.y, pos.z);
        }

        void restore(World world, Pos pos) {
            world.func_147475_p(pos.x, pos.y, pos.z);
            world.func_147465_d(pos.x, pos.y, pos.z, block, metadata, 2);
        }
    }

    /**
     * Rejects facings outside 0..5 with IllegalArgumentException before a Plan is built.
     */
    public static Plan plan(World world, int x, int y, int z, int side, boolean extending) {
        if (side < 0 || side > 5) throw new IllegalArgumentException("piston facing");
        return new Plan(world, x, y, z, side, extending);
    }

    /**
     * Tests func_94574_k on each neighbour except the facing one, then at the piston's own cell
     * with side 0 and two cells above with side 1. It then tests the four horizontal neighbours of
     * the cell above. Any single hit counts as powered.
     */
    public static boolean powered(World world, int x, int y, int z, int face) {
        for (int i = 0; i < 6; ++i) {
            if (i != face && world.func_94574_k(x + dx(i), y + dy(i), z + dz(i), i)) return true;
        }
        if (world.func_94574_k(x, y, z, 0) || world.func_94574_k(x, y + 2, z, 1)) return true;
        for (int i = 2; i < 6; ++i) {
            if (world.func_94574_k(x + dx(i), y + 1, z + dz(i), i)) return true;
        }
        return false;
    }

    public static void update(BlockPistonBase piston, World world, int x, int y, int z) {
        // Only acts when field_72995_K is false. Extension is requested only after a Plan reports
        // possible; retraction is requested whenever power is gone and bit 8 is set.
        if (world.field_72995_K) return;
        if (world.func_147439_a(x, y, z) != piston) return;
        int metadata = world.func_72805_g(x, y, z);
        int face = metadata & 7;
        if (face > 5) return;
        boolean power = powered(world, x, y, z, face);
        if (power && (metadata & 8) == 0) {
            if (plan(world, x, y, z, face, true).possible)
                world.func_147452_c(x, y, z, piston, 0, face);
        }
        else if (!power && (metadata & 8) != 0) {
            world.func_147452_c(x, y, z, piston, 1, face);
        }
    }

    public static boolean event(BlockPistonBase piston, World world, int x, int y, int z, int id, int face) {
        if (face < 0 || face > 5 || id < 0 || id > 1) return false;
        // When field_72995_K is false, power is checked again. A retract that arrives while
        // powered only re-sets bit 8, and an extend that arrives without power is ignored.
        if (!world.field_72995_K) {
            boolean power = powered(world, x, y, z, face);
            if (power && id == 1) {
                world.func_72921_c(x, y, z, face | 8, 2);
                return false;
            }
            if (!power && id == 0) return false;
        }

        Pos base = new Pos(x, y, z);
        Pos head = base.step(face);
        boolean extending = id == 0;
        boolean sticky = piston == Blocks.field_150320_F;
        // Before retracting, any TileEntityPiston at the head is finished with func_145866_f. A
        // tile one past the head is finished too if func_145868_b is true and it faces the same
        // way; in that case the pull is cancelled by treating the piston as non-sticky.
        if (!extending) {
            TileEntity headTile = world.func_147438_o(head.x, head.y, head.z);
            if (headTile instanceof TileEntityPiston) ((TileEntityPiston) headTile).func_145866_f();
            Pos past = head.step(face);
            TileEntity movingTile = world.func_147438_o(past.x, past.y, past.z);
            if (movingTile instanceof TileEntityPiston
                    && ((TileEntityPiston) movingTile).func_145868_b()
                    && ((TileEntityPiston) movingTile).func_145864_c() == face) {
                ((TileEntityPiston) movingTile).func_145866_f();
                sticky = false;
            }
        }

        Plan plan = plan(world, x, y, z, face, extending);
        if (extending && !plan.possible) return false;
        // A non-sticky retraction, or a sticky pull that resolve rejected, moves nothing; only the
        // head is withdrawn.
        if (!extending && !(sticky && plan.possible)) {
            plan.moving.clear();
            plan.destroyed.clear();
        }

        // Snapshot of every touched position so a failed move can be rolled back
        LinkedHashMap<Pos, State> before = new LinkedHashMap<Pos, State>();
        before.put(base, new State(world, base));
        before.put(head, new State(world, head));
        // Destinations are snapshotted too, so a rollback also undoes the moving-block entries
        // placed there.
        for (Pos pos : plan.moving.keySet()) {
            if (!before.containsKey(pos)) before.put(pos, new State(world, pos));
            Pos destination = pos.step(plan.direction);
            if (!before.containsKey(destination)) before.put(destination, new State(world, destination));
        }
        for (Pos pos : plan.destroyed.keySet())
            if (!before.containsKey(pos)) before.put(pos, new State(world, pos));

        boolean ok = true;
        // Retraction first turns the base into a moving block. If that write fails, nothing has
        // changed yet, so it returns without restoring.
        if (!extending && !moving(world, base, piston, face, face, false, true)) return false;
        // All sources are emptied with flag 4 before any destination is filled, because in a row
        // one block's destination is the next block's source.
        for (Pos pos : plan.moving.keySet())
            ok &= world.func_147465_d(pos.x, pos.y, pos.z, Blocks.field_150350_a, 0, 4);
        for (Pos pos : plan.destroyed.keySet())
            ok &= world.func_147465_d(pos.x, pos.y, pos.z, Blocks.field_150350_a, 0, 4);
        if (!extending && world.func_147439_a(head.x, head.y, head.z) != Blocks.field_150350_a)
            ok &= world.func_147465_d(head.x, head.y, head.z, Blocks.field_150350_a, 0, 4);
        for (Map.Entry<Pos, State> entry : plan.moving.entrySet()) {
            Pos destination = entry.getKey().step(plan.direction);
            State state = entry.getValue();
            ok &= moving(world, destination, state.block, state.metadata, face, extending, false);
        }
        if (extending) {
            // The head piece is placed as a moving block, with bit 8 set for a sticky piston. The
            // base gets bit 8 so that update later sees it as extended.
            ok &= moving(world, head, Blocks.field_150332_K, face | (sticky ? 8 : 0), face, true, false);
            if (world.func_72805_g(x, y, z) != (face | 8))
                ok &= world.func_72921_c(x, y, z, face | 8, 2);
        }
        // If any write returned false, every snapshotted cell is restored in snapshot order and
        // the event reports failure.
        if (!ok) {
            for (Map.Entry<Pos, State> entry : before.entrySet())
                entry.getValue().restore(world, entry.getKey());
            return false;
        }

        // Blocks are broken through func_149690_a only after success, with -1.0f for snow and 1.0f
        // for everything else.
        for (Map.Entry<Pos, State> entry : plan.destroyed.entrySet()) {
            Pos pos = entry.getKey();
            State state = entry.getValue();
            state.block.func_149690_a(world, pos.x, pos.y, pos.z, state.metadata,
                    state.block instanceof BlockSnow ? -1.0f : 1.0f, 0);
        }
        // Each touched cell notifies its neighbours through func_147459_d, naming the block that
        // stood there before the move.
        for (Map.Entry<Pos, State> entry : before.entrySet()) {
            Pos pos = entry.getKey();
            world.func_147459_d(pos.x, pos.y, pos.z, entry.getValue().block);
        }
        world.func_72908_a(x + 0.5d, y + 0.5d, z + 0.5d, "tile.piston." + (extending ? "out" : "in"),
                0.5f, 0.6f + world.field_73012_v.nextFloat() * 0.2f);
        return true;
    }

    /**
     * Places Blocks.field_150326_M with the given metadata and flag 4, then sets the tile entity
     * built by BlockPistonMoving.func_149962_a. Only the first write's result is returned.
     */
    private static boolean moving(World world, Pos pos, Block source, int metadata, int side, boolean extending, boolean head) {
        if (!world.func_147465_d(pos.x, pos.y, pos.z, Blocks.field_150326_M, metadata, 4)) return false;
        world.func_147455_a(pos.x, pos.y, pos.z,
                BlockPistonMoving.func_149962_a(source, metadata, side, extending, head));
        return true;
    }

    /**
     * Acts only while func_145860_a(1.0f) is below 1. amount is the block's offset from the tile
     * along face: with progress 0.25, it is -0.75 when func_145868_b is true and 0.75 otherwise.
     */
    public static void tick(TileEntityPiston tile) {
        World world = tile.func_145831_w();
        if (world == null) return;
        Block block = tile.func_145861_a();
        if (!sticky(block)) return;
        float initial = tile.func_145860_a(1.0f);
        if (initial >= 1.0f) return;
        int face = tile.func_145864_c();
        if (face < 0 || face > 5) return;
        double amount = tile.func_145868_b() ? (double) (initial - 1.0f) : 1.0f - initial;
        int motion = tile.func_145868_b() ? face : face ^ 1;
        double x = tile.field_145851_c + dx(face) * amount;
        double y = tile.field_145848_d + dy(face) * amount;
        double z = tile.field_145849_e + dz(face) * amount;
        AxisAlignedBB search = AxisAlignedBB.func_72330_a(x, y + 0.9d, z, x + 1.0d, y + 1.5d, z + 1.0d);
        // Honey moving sideways carries entities on its top. The search box spans 0.9 to 1.5 above
        // the block, and an entity qualifies only when field_70122_E is true and its box bottom is
        // at least y + 0.9.
        if (block == EtFVanillaGapContent120.honeyBlock && dy(motion) == 0) {
            for (Object object : world.func_72839_b(null, search)) {
                Entity entity = (Entity) object;
                if (entity.field_70122_E && entity.field_70121_D.field_72338_b >= y + 0.9d)
                    carry(entity, world.func_82737_E(), motion, 0.5d);
            }
        }
        // The block's box is stretched half a block along motion. Slime sets each nonzero velocity
        // component to the unit direction; when func_145868_b is false, every entity caught is
        // also carried.
        AxisAlignedBB movement = AxisAlignedBB.func_72330_a(x, y, z, x + 1.0d, y + 1.0d, z + 1.0d)
                .func_72321_a(dx(motion) * 0.5d, dy(motion) * 0.5d, dz(motion) * 0.5d);
        for (Object object : world.func_72839_b(null, movement)) {
            Entity entity = (Entity) object;
            if (block == BountifulContent.slimeBlock) {
                if (dx(motion) != 0) entity.field_70159_w = dx(motion);
                if (dy(motion) != 0) entity.field_70181_x = dy(motion);
                if (dz(motion) != 0) entity.field_70179_y = dz(motion);
            }
            if (!tile.func_145868_b()) carry(entity, world.func_82737_E(), motion, 0.5d);
        }
    }

    /**
     * Per entity: the tick number, then the displacement so far on x, y and z; weak keys let
     * entities no longer referenced elsewhere drop out.
     */
    private static final Map<Entity, double[]> carried = new WeakHashMap<Entity, double[]>();

    // Moves an entity along one axis, limiting the total displacement per world tick
    private static synchronized void carry(Entity entity, long tick, int direction, double maximum) {
        double[] state = carried.get(entity);
        // A new tick resets the totals, so the honey pass and the movement box in one tick share
        // one budget.
        if (state == null || state[0] != tick) {
            state = new double[] { tick, 0.0d, 0.0d, 0.0d };
            carried.put(entity, state);
        }
        int axis = dx(direction) != 0 ? 1 : dy(direction) != 0 ? 2 : 3;
        int sign = dx(direction) + dy(direction) + dz(direction);
        // Totals are clamped to ±0.51. With maximum 0.5, the first call in a tick moves 0.5, a
        // second moves only 0.01, and a third moves nothing.
        double next = Math.max(-0.51d, Math.min(0.51d, state[axis] + maximum * sign));
        double delta = next - state[axis];
        state[axis] = next;
        if (Math.abs(delta) < 1.0E-6d) return;
        entity.func_70091_d(axis == 1 ? delta : 0.0d, axis == 2 ? delta : 0.0d, axis == 3 ? delta : 0.0d);
    }
}
