/*
 * Tracks local mob caps for a natural-spawn pass. begin snapshots a world's non-spectator players
 * and counted entities into a State pushed on a per-thread stack, and end pops it, so calls must
 * be paired and may nest. Within one category, count, limit and skipChunk must run in that order,
 * since each checks the field the previous one set. candidateLong and candidate filter spawn
 * chunks, and allows checks the per-player budgets around a position. spawn and recordSpawn add
 * each accepted entity to the counts of every open State for its world.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MathHelper;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public final class LocalMobCaps118 {
    /**
     * A stack rather than a single value lets a nested begin keep the outer pass intact, and being
     * per thread, one thread never sees another thread's scopes.
     */
    private static final ThreadLocal<Deque<State>> CURRENT = new ThreadLocal<Deque<State>>();

    public static void begin(World world) {
        State state = new State(world);
        Deque<State> stack = CURRENT.get();
        if (stack == null) {
            stack = new ArrayDeque<State>();
            CURRENT.set(stack);
        }
        stack.push(state);
    }

    public static void end() {
        Deque<State> stack = CURRENT.get();
        if (stack != null) {
            stack.pop();
            if (stack.isEmpty()) {
                // Dropping the empty deque leaves no ThreadLocal entry behind, so current()
                // returns null again after the outermost end.
                CURRENT.remove();
            }
        }
    }

    private static State current() {
        Deque<State> stack = CURRENT.get();
        return stack == null ? null : stack.peek();
    }

    public static int count(World world, EnumCreatureType type, boolean noCreatures118) {
        State state = current();

        if (state == null || state.world != world) {
            throw new IllegalStateException("Missing natural-spawn scope");
        }

        // Selecting a category also clears the limit, so skipChunk fails until limit is called
        // again for this category. The returned total is world-wide, and noCreatures118 plays no
        // part in it.
        state.activeCategory = type.ordinal();
        state.activeLimit = -1;
        return state.totals[type.ordinal()];
    }

    public static int limit(int vanillaLimit) {
        State state = current();

        if (state == null || state.activeCategory < 0) {
            throw new IllegalStateException("Missing spawn category");
        }

        // The vanilla limit passes through unchanged and is only remembered for skipChunk.
        state.activeLimit = vanillaLimit;
        return vanillaLimit;
    }

    public static boolean skipChunk(boolean vanillaFilter) {
        State state = current();

        if (state == null || state.activeCategory < 0 || state.activeLimit < 0) {
            throw new IllegalStateException("Missing spawn limit");
        }

        // Example: with 70 counted in the active category and a limit of 70, the chunk is skipped
        // even when vanillaFilter is false.
        return vanillaFilter
            || state.totals[state.activeCategory] >= state.activeLimit;
    }

    public static Object candidateLong(Object vanilla, long key) {
        State state = current();
        if (state == null) {
            throw new IllegalStateException("Missing natural-spawn scope");
        }

        // The low half of the key holds chunk z with its sign bit flipped.
        int cx = (int) (key >> 32);
        // Example: a low half of 0x80000005 reads as -2147483643, and adding Integer.MIN_VALUE
        // wraps it to 5.
        int cz = (int) key + Integer.MIN_VALUE;
        // A candidate already marked TRUE stays TRUE. Any other value, including null for a
        // missing entry, is kept only when the chunk passes SimulationDistance120.allows and is
        // loaded, and otherwise becomes TRUE.
        boolean accepted = !Boolean.TRUE.equals(vanilla)
            && SimulationDistance120.allows(state.world, cx, cz)
            && loaded(state.world, cx, cz);
        return accepted ? vanilla : Boolean.TRUE;
    }

    public static Object candidate(Map candidates, Object key) {
        Object vanilla = candidates.get(key);
        State state = current();
        if (state == null) {
            throw new IllegalStateException("Missing natural-spawn scope");
        }

        // Same rule as candidateLong, but the chunk comes from the key itself, which must be a
        // ChunkCoordIntPair or the cast fails.
        ChunkCoordIntPair chunk = (ChunkCoordIntPair) key;
        boolean accepted = !Boolean.TRUE.equals(vanilla)
            && SimulationDistance120.allows(state.world, chunk.field_77276_a, chunk.field_77275_b)
            && loaded(state.world, chunk.field_77276_a, chunk.field_77275_b);
        return accepted ? vanilla : Boolean.TRUE;
    }

    public static boolean loaded(World world, int cx, int cz) {
        // Only a WorldServer's chunk provider is asked; any other World counts every chunk as
        // loaded.
        return !(world instanceof WorldServer)
            || world.func_72863_F().func_73149_a(cx, cz);
    }

    public static boolean allows(World world, EnumCreatureType type, int x, int z) {
        State state = current();
        // Outside a scope for this world nothing is capped.
        if (state == null || state.world != world) {
            return true;
        }
        if (!loaded(world, x >> 4, z >> 4)) {
            return false;
        }
        // The position passes as soon as any player in range of its chunk is still under the
        // category's func_75601_b figure. A chunk with no player in range gets an empty list and
        // is refused.
        for (Budget budget : state.near(x >> 4, z >> 4)) {
            if (budget.counts[type.ordinal()] < type.func_75601_b()) {
                return true;
            }
        }
        return false;
    }

    public static boolean spawn(World world, Entity entity) {
        return recordSpawn(world.func_72838_d(entity), world, entity);
    }

    public static boolean recordSpawn(boolean accepted, World world, Entity entity) {
        Deque<State> stack = CURRENT.get();
        // Every open State for the world is updated, so an outer and an inner scope on the same
        // world both count the spawn; a refused spawn changes nothing.
        if (accepted && stack != null) {
            for (State state : stack) {
                if (state.world == world) {
                    state.add(entity);
                }
            }
        }
        return accepted;
    }

    /**
     * The position is fixed when the State is built, so a player moving during the pass does not
     * move their budget.
     */
    private static final class Budget {
        final double x;
        final double z;
        final int[] counts;

        Budget(EntityPlayer player, int categories) {
            this.x = player.field_70165_t;
            this.z = player.field_70161_v;
            this.counts = new int[categories];
        }
    }

    private static final class State {
        final World world;
        int activeCategory = -1;
        int activeLimit = -1;
        final EnumCreatureType[] categories = EnumCreatureType.values();
        final int[] totals = new int[categories.length];
        final List<Budget> players = new ArrayList<Budget>();
        /**
         * Per-chunk cache of the budgets in range. The Budget objects are shared, so an increment
         * made through one chunk is seen from every chunk near that player.
         */
        final Map<Long, List<Budget>> chunks = new HashMap<Long, List<Budget>>();

        State(World world) {
            this.world = world;
            // Players are gathered before any entity is added, because near caches its result per
            // chunk and would otherwise keep an empty list.
            for (Object object : world.field_73010_i) {
                EntityPlayer player = (EntityPlayer) object;
                if (player.field_70170_p == world && !Spectator120.is(player)) {
                    players.add(new Budget(player, categories.length));
                }
            }
            for (Object object : world.field_72996_f) {
                add((Entity) object);
            }
        }

        List<Budget> near(int cx, int cz) {
            // cx fills the low 32 bits and cz the high ones; the mask stops a negative cx from
            // sign-extending over cz.
            long key = ((long) cx & 0xFFFFFFFFL) | ((long) cz << 32);
            List<Budget> result = chunks.get(key);
            if (result == null) {
                result = new ArrayList<Budget>();
                double centreX = cx * 16.0 + 8.0;
                double centreZ = cz * 16.0 + 8.0;
                for (Budget budget : players) {
                    double deltaX = budget.x - centreX;
                    double deltaZ = budget.z - centreZ;
                    // 16384 is 128 squared, so a player counts for the chunk only when strictly
                    // within 128 blocks of its centre; a player exactly 128 blocks due east is
                    // excluded.
                    if (deltaX * deltaX + deltaZ * deltaZ < 16384.0) {
                        result.add(budget);
                    }
                }
                chunks.put(key, result);
            }
            return result;
        }

        void add(Entity entity) {
            if (entity.field_70128_L || entity.field_70170_p != world) {
                return;
            }
            // Living entities for which func_104002_bU holds are left out of every count.
            if (entity instanceof EntityLiving
                && ((EntityLiving) entity).func_104002_bU()) {
                return;
            }
            List<Budget> nearby = near(
                MathHelper.func_76128_c(entity.field_70165_t) >> 4,
                MathHelper.func_76128_c(entity.field_70161_v) >> 4);
            // An entity is counted once in each category that isCreatureType matches, both in the
            // world-wide total and in the budget of each nearby player.
            for (EnumCreatureType type : categories) {
                if (entity.isCreatureType(type, true)) {
                    totals[type.ordinal()]++;
                    for (Budget budget : nearby) {
                        budget.counts[type.ordinal()]++;
                    }
                }
            }
        }
    }

    private LocalMobCaps118() {
    }
}
