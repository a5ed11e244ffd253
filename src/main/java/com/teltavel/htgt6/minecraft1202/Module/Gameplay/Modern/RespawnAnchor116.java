/*
 * Keeps a per-player anchor binding in the player's persisted NBT and uses it to redirect
 * respawns. bind writes the binding, and spawnChanged drops it when the spawn moves elsewhere or
 * the anchor block is gone. On respawn, prepare (or prepareHybrid) reads the binding, checks the
 * anchor's charge, searches for a standing spot with findSafe and stores a Plan keyed by the old
 * player object. The later hooks (hybridCoordinate, canRespawn, spawnPosition, resolve, place)
 * only read that Plan, and finish or finishHybrid remove it, spending one charge on success.
 * prepare must therefore run before the other hooks within one respawn.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockEndGateway;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Frostburn.BlockFrostburnMagma;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120PowderSnow;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120SweetBerryBush;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120WitherRose;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.BlockCampfire149;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherUtilityContent116;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.play.server.S2BPacketChangeGameState;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;

public final class RespawnAnchor116 {
    /**
     * Key of the binding compound inside the persisted compound; it holds Dimension, X, Y and Z
     * ints.
     */
    public static final String TAG = "HTGT6RespawnAnchor116";
    /**
     * Dimension ids where anchors work. The set starts with -1 only, registerDimension adds more,
     * and the HashSet has no locking.
     */
    private static final Set<Integer> DIMENSIONS = new HashSet<>(Arrays.asList(-1));
    /**
     * A Plan lives from prepare until finish, finishHybrid or the next prepare removes it. Weak
     * keys let an entry disappear once its player object is no longer referenced.
     */
    private static final Map<EntityPlayer, Plan> PLANS = new WeakHashMap<>();
    /**
     * Offsets {dx, dz} tried around the anchor: the four side neighbours first, then the four
     * corners.
     */
    private static final int[][] AROUND = {{0, -1}, {-1, 0}, {0, 1}, {1, 0}, {-1, -1}, {1, -1}, {-1, 1}, {1, 1}};

    /**
     * Result of one prepare call: the world holding the binding (null if it could not be loaded),
     * the stored coordinates, and the standing position, which is null when the anchor failed.
     */
    private static final class Plan {
        final World world;
        final ChunkCoordinates anchor;
        final Vec3 safe;
        Plan(World w, ChunkCoordinates p, Vec3 s) { world = w; anchor = p; safe = s; }
    }

    public static void registerDimension(int dimension) {
        DIMENSIONS.add(Integer.valueOf(dimension));
    }

    public static boolean works(World w) {
        return DIMENSIONS.contains(Integer.valueOf(w.field_73011_w.field_76574_g));
    }

    public static NBTTagCompound persisted(EntityPlayer p) {
        NBTTagCompound data = p.getEntityData();

        // Type 10 is the NBT compound id. A missing or differently typed entry is replaced by an
        // empty compound, so callers get one they can write into.
        if (!data.func_150297_b("PlayerPersisted", 10)) data.func_74782_a("PlayerPersisted", new NBTTagCompound());

        return data.func_74775_l("PlayerPersisted");
    }

    public static boolean bind(EntityPlayer p, int x, int y, int z) {
        NBTTagCompound data = persisted(p), old = data.func_74775_l(TAG);

        // Rebinding the same coordinates in the same dimension returns false and leaves the spawn,
        // the tag and the chat untouched.
        if (data.func_150297_b(TAG, 10) && old.func_74762_e("Dimension") == p.field_71093_bK && old.func_74762_e("X") == x
            && old.func_74762_e("Y") == y && old.func_74762_e("Z") == z) return false;

        // The spawn is set non-forced in the player's current dimension, which is also the
        // Dimension stored below.
        p.setSpawnChunk(new ChunkCoordinates(x, y, z), false, p.field_71093_bK);

        NBTTagCompound t = new NBTTagCompound();

        t.func_74768_a("Dimension", p.field_71093_bK);
        t.func_74768_a("X", x);
        t.func_74768_a("Y", y);
        t.func_74768_a("Z", z);

        data.func_74782_a(TAG, t);

        p.func_145747_a(new ChatComponentTranslation("block.minecraft.set_spawn"));

        return true;
    }

    public static void spawnChanged(EntityPlayer p, ChunkCoordinates pos, boolean forced, int dim) {
        NBTTagCompound data = persisted(p);

        if (!data.func_150297_b(TAG, 10)) return;

        NBTTagCompound t = data.func_74775_l(TAG);

        // The binding is dropped when the new spawn is forced, null, in another dimension or at
        // other coordinates. It is also dropped when the player is in that dimension and the block
        // there is no longer the anchor.
        if (forced || pos == null || dim != t.func_74762_e("Dimension") || pos.field_71574_a != t.func_74762_e("X")
            || pos.field_71572_b != t.func_74762_e("Y") || pos.field_71573_c != t.func_74762_e("Z")
            || (p.field_71093_bK == dim && p.field_70170_p.func_147439_a(pos.field_71574_a, pos.field_71572_b,
                pos.field_71573_c) != NetherUtilityContent116.anchor)) data.func_82580_o(TAG);
    }

    public static int prepare(EntityPlayerMP p, int dimension, boolean endReturn) {
        // A stale Plan from an earlier respawn is discarded first, so later hooks cannot read it.
        PLANS.remove(p);

        NBTTagCompound data = persisted(p);

        // Without a binding the requested dimension passes through and no Plan is stored, so every
        // other hook falls back to its default branch.
        if (!data.func_150297_b(TAG, 10)) return dimension;

        NBTTagCompound t = data.func_74775_l(TAG);

        int dim = t.func_74762_e("Dimension");

        WorldServer w = DimensionManager.getWorld(dim);

        // An unloaded but registered dimension is initialised so the anchor can be inspected. An
        // unregistered one leaves w null, and the binding fails.
        if (w == null && DimensionManager.isDimensionRegistered(dim)) {
            DimensionManager.initDimension(dim);
            w = DimensionManager.getWorld(dim);
        }

        ChunkCoordinates pos = new ChunkCoordinates(t.func_74762_e("X"), t.func_74762_e("Y"), t.func_74762_e("Z"));
        Vec3 safe = null;

        // Coordinates beyond ±30,000,000 horizontally, or outside 0 to the world height, count as
        // invalid without touching the world.
        if (w != null && works(w) && Math.abs((long)pos.field_71574_a) < 30000000L
            && Math.abs((long)pos.field_71573_c) < 30000000L && pos.field_71572_b >= 0
            && pos.field_71572_b < w.func_72800_K()) {
            // Loads every chunk overlapping the anchor's 7×7 area so findSafe reads real blocks.
            // For example, x = 17 gives chunk columns 14>>4 = 0 to 20>>4 = 1, and x = -2 gives
            // -5>>4 = -1 to 1>>4 = 0.
            for (int x = pos.field_71574_a - 3 >> 4; x <= pos.field_71574_a + 3 >> 4; x++)
                for (int z = pos.field_71573_c - 3 >> 4; z <= pos.field_71573_c + 3 >> 4; z++) w.func_72964_e(x, z);

            // Metadata is the charge; an anchor at charge 0 yields no spot.
            if (w.func_147439_a(pos.field_71574_a, pos.field_71572_b, pos.field_71573_c) == NetherUtilityContent116.anchor
                && w.func_72805_g(pos.field_71574_a, pos.field_71572_b, pos.field_71573_c) > 0)
                safe = findSafe(w, pos, p);
        }

        // The Plan is stored even when safe is null, so spawnPosition and resolve return null and
        // finish sends the failure packet.
        PLANS.put(p, new Plan(w, pos, safe));

        if (safe == null) {
            // A failed anchor loses its binding and the respawn goes to dimension 0.
            data.func_82580_o(TAG);
            return 0;
        }

        return dim;
    }

    public static int prepareHybrid(EntityPlayerMP old, int dimension, boolean endReturn, Object location) {
        // A preset location or an End return bypasses the anchor entirely.
        if (location != null || endReturn) {
            PLANS.remove(old);
            return dimension;
        }

        return prepare(old, dimension, false);
    }

    public static double hybridCoordinate(double proposed, EntityPlayerMP old, int axis) {
        Plan plan = PLANS.get(old);

        if (plan == null || plan.safe == null) return proposed;

        // Axis 0 is x, 1 is y, and any other value is z.
        return axis == 0 ? plan.safe.field_72450_a : axis == 1 ? plan.safe.field_72448_b : plan.safe.field_72449_c;
    }

    public static void finishHybrid(EntityPlayerMP next, EntityPlayerMP old, boolean endReturn) {
        Plan plan = PLANS.get(old);

        // finish runs only for a distinct new player when there is no usable Plan, or when that
        // player already stands in the Plan's world no more than 0.01 from the safe spot on each
        // axis. Otherwise the Plan is dropped without spending a charge.
        if (next != null && next != old && (plan == null || plan.safe == null || next.field_70170_p == plan.world
            && !(Math.abs(next.field_70165_t - plan.safe.field_72450_a) > 0.01)
            && !(Math.abs(next.field_70163_u - plan.safe.field_72448_b) > 0.01)
            && !(Math.abs(next.field_70161_v - plan.safe.field_72449_c) > 0.01))) finish(next, old, endReturn);
        else PLANS.remove(old);
    }

    public static boolean canRespawn(WorldProvider provider, EntityPlayerMP p) {
        Plan plan = PLANS.get(p);

        // A ready Plan allows respawning even where the provider itself refuses it.
        return plan != null && plan.safe != null || provider.func_76567_e();
    }

    public static ChunkCoordinates spawnPosition(EntityPlayerMP p, int dim) {
        Plan plan = PLANS.get(p);

        // With no Plan this defers to the bed location, a failed Plan yields null, and a ready one
        // gives the anchor block rather than the standing spot.
        return plan == null ? p.getBedLocation(dim) : plan.safe == null ? null : plan.anchor;
    }

    public static ChunkCoordinates resolve(World world, ChunkCoordinates pos, boolean forced, EntityPlayerMP p) {
        Plan plan = PLANS.get(p);

        // Floors each safe coordinate; for example (10.5, 64.0, -3.5) becomes (10, 64, -4).
        return plan == null ? EntityPlayer.func_71056_a(world, pos, forced) :
            plan.safe == null ? null : new ChunkCoordinates(MathHelper.func_76128_c(plan.safe.field_72450_a),
                MathHelper.func_76128_c(plan.safe.field_72448_b), MathHelper.func_76128_c(plan.safe.field_72449_c));
    }

    public static void place(EntityPlayerMP next, double x, double y, double z, float yaw, float pitch,
        EntityPlayerMP old) {
        Plan plan = PLANS.get(old);

        if (plan != null && plan.safe != null) {
            x = plan.safe.field_72450_a;
            y = plan.safe.field_72448_b;
            z = plan.safe.field_72449_c;
            // Turns the player toward the anchor's centre using atan2(dz, dx) in degrees minus 90.
            // With the anchor at x 0, z 0 and the spot at 1.5, 0.5, dz = 0 and dx = -1, so atan2
            // gives 180 and the yaw is 90.
            yaw = (float)(Math.atan2(plan.anchor.field_71573_c + 0.5D - z, plan.anchor.field_71574_a + 0.5D - x) * 180.0D
                / Math.PI) - 90.0F;
            pitch = 0.0F;
        }

        next.func_70012_b(x, y, z, yaw, pitch);
    }

    public static void finish(EntityPlayerMP next, EntityPlayerMP old, boolean endReturn) {
        // Removing the Plan first makes finish act at most once per Plan.
        Plan plan = PLANS.remove(old);

        if (plan == null) return;

        if (plan.safe == null) {
            // A failed Plan sends the client a game-state change with reason 0 and value 0.
            next.field_71135_a.func_147359_a(new S2BPacketChangeGameState(0, 0.0F));
            return;
        }

        // End returns keep the charge, and the block is read again here rather than trusted from
        // prepare.
        if (!endReturn && plan.world.func_147439_a(plan.anchor.field_71574_a, plan.anchor.field_71572_b,
            plan.anchor.field_71573_c) == NetherUtilityContent116.anchor) {
            int charge = plan.world.func_72805_g(plan.anchor.field_71574_a, plan.anchor.field_71572_b,
                plan.anchor.field_71573_c);

            if (charge > 0) {
                // Flag 3 both updates neighbours and sends the change to clients.
                plan.world.func_147465_d(plan.anchor.field_71574_a, plan.anchor.field_71572_b, plan.anchor.field_71573_c,
                    NetherUtilityContent116.anchor, charge - 1, 3);
                plan.world.func_72908_a(plan.anchor.field_71574_a + 0.5D, plan.anchor.field_71572_b + 0.5D,
                    plan.anchor.field_71573_c + 0.5D, "htgt6:block.respawn_anchor.deplete", 1.0F, 1.0F);
            }
        }
    }

    /**
     * Each pass tries anchor height, then one above, then one below, each in AROUND order, and
     * finally the cell on top of the anchor. A hazard-free spot anywhere therefore beats any
     * hazardous one.
     */
    public static Vec3 findSafe(World w, ChunkCoordinates anchor, EntityPlayer p) {
        // The first pass skips hazardous spots, the second accepts them.
        for (int strict = 0; strict < 2; strict++) {
            for (int dy : new int[] {0, 1, -1})
                for (int[] offset : AROUND) {
                    Vec3 safe = safe(w, anchor.field_71574_a + offset[0], anchor.field_71572_b + dy,
                        anchor.field_71573_c + offset[1], p, strict == 0);

                    if (safe != null) return safe;
                }

            Vec3 top = safe(w, anchor.field_71574_a, anchor.field_71572_b + 1, anchor.field_71573_c, p, strict == 0);

            if (top != null) return top;
        }

        return null;
    }

    /**
     * Returns the column centre at floor height, or null when a standing player cannot fit there.
     */
    private static Vec3 safe(World w, int x, int y, int z, EntityPlayer p, boolean strict) {
        // y 0 is excluded because the floor check may read y - 1.
        if (y < 1 || y >= w.func_72800_K()) return null;

        Block feet = w.func_147439_a(x, y, z);

        if (strict && hazard(w, x, y, z)) return null;

        double floor = collisionTop(w, x, y, z);

        // An empty feet cell needs a block below whose top reaches y. For example, a full block at
        // y - 1 gives floor = y, while a bottom slab there tops at y - 0.5 and fails.
        if (Double.isInfinite(floor)) {
            floor = collisionTop(w, x, y - 1, z);

            if (floor < y) return null;
        }

        // A floor at or above y + 1 belongs to the next cell, and the 1.8-high player must fit
        // under the world height.
        if (Double.isInfinite(floor) || floor >= y + 1 || floor + 1.8D > w.func_72800_K()) return null;

        // The block below is checked only when the player stands on it, not when the floor comes
        // from a partial block in the feet cell.
        if (strict && floor <= y && hazard(w, x, y - 1, z)) return null;

        if (invalidSpawnInside(feet) || invalidSpawnInside(w.func_147439_a(x, y + 1, z))) return null;

        // A 0.6-wide, 1.8-high box centred in the column and resting on the floor must collide
        // with nothing.
        AxisAlignedBB box = AxisAlignedBB.func_72330_a(x + 0.2D, floor, z + 0.2D, x + 0.8D, floor + 1.8D, z + 0.8D);

        if (!w.func_72945_a(p, box).isEmpty()) return null;

        return Vec3.func_72443_a(x + 0.5D, floor, z + 0.5D);
    }

    private static double collisionTop(World w, int x, int y, int z) {
        ArrayList<AxisAlignedBB> shapes = new ArrayList<>();

        // The query box spans two blocks up so that shapes reaching above y + 1 still count. A
        // block with no boxes leaves negative infinity.
        w.func_147439_a(x, y, z).func_149743_a(w, x, y, z, AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 2, z + 1),
            shapes, null);

        double top = Double.NEGATIVE_INFINITY;

        for (AxisAlignedBB shape : shapes) top = Math.max(top, shape.field_72337_e);

        return top;
    }

    private static boolean invalidSpawnInside(Block b) { return b == Blocks.field_150384_bq || b instanceof BlockEndGateway; }

    private static boolean hazard(World w, int x, int y, int z) {
        Block b = w.func_147439_a(x, y, z);

        // A campfire is a hazard only when its metadata says it is lit.
        if (b instanceof BlockCampfire149) return BlockCampfire149.lit(w.func_72805_g(x, y, z));

        return b.func_149688_o() == Material.field_151587_i || b.func_149688_o() == Material.field_151581_o
            || b == Blocks.field_150434_aF || b instanceof BlockFrostburnMagma || b instanceof BlockBackport120WitherRose
            || b instanceof BlockBackport120SweetBerryBush || b instanceof BlockBackport120PowderSnow;
    }

    private RespawnAnchor116() {}
}
