/*
 * Caps nether mob spawns by crowding. charge gives each mob type a weight for biome kinds 1 and 3.
 * A per-world Snapshot, rebuilt once per world tick, stores the position and weight of each
 * living, charged mob. check adds up weight divided by distance over the snapshot and denies the
 * spawn once the newcomer's weight times that sum passes the biome's threshold. joined adds a mob
 * to the snapshot within the same tick, so spawns in a burst count each other. skeleton rewrites
 * special spawns of skeletons in biome kind 1 outside fortresses.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityStrider116;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.monster.EntityEnderman;
import net.minecraft.entity.monster.EntityGhast;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.event.world.WorldEvent;

public final class NetherSpawnRules116 {

    private static final class Snapshot {
        final long tick;
        /**
         * Each node is {x, y, z, charge}.
         */
        final List<double[]> nodes = new ArrayList<double[]>();
        Snapshot(long tick) { this.tick = tick; }
    }

    /**
     * Weak keys let worlds be collected, and unload drops a snapshot early.
     */
    private final Map<World, Snapshot> snapshots = new WeakHashMap<World, Snapshot>();

    @SubscribeEvent
    public void unload(WorldEvent.Unload event) {
        snapshots.remove(event.world);
    }

    private static int biome(World world, double x, double z) {
        return NetherBiomes116.kindAt(world, (int) Math.floor(x), (int) Math.floor(z));
    }

    public static double charge(EntityLivingBase entity, int biomeKind) {
        // Kind 3 charges only endermen, at 1.0. Kind 1 charges endermen, ghasts, type-0 skeletons
        // and striders at 0.7. Everything else is 0, so check never limits it.
        if (biomeKind == 3) return entity instanceof EntityEnderman ? 1.0D : 0.0D;
        if (biomeKind != 1) return 0.0D;
        if (entity instanceof EntityEnderman || entity instanceof EntityGhast) return 0.7D;
        if (entity instanceof EntitySkeleton
                && ((EntitySkeleton) entity).func_82202_m() == 0) return 0.7D;
        return entity instanceof EntityStrider116 ? 0.7D : 0.0D;
    }

    private Snapshot snapshot(World world) {
        Snapshot snapshot = snapshots.get(world);
        long tick = world.func_82737_E();
        // The snapshot is reused while the world's total time matches, so the entity scan runs
        // once per tick.
        if (snapshot != null && snapshot.tick == tick) return snapshot;
        snapshot = new Snapshot(tick);
        for (Object value : world.field_72996_f) {
            if (value instanceof EntityLiving) add(snapshot, (EntityLiving) value, world);
        }
        snapshots.put(world, snapshot);
        return snapshot;
    }

    private void add(Snapshot snapshot, EntityLiving entity, World world) {
        // Dead entities and those with func_104002_bU true are never counted.
        if (entity.field_70128_L || entity.func_104002_bU()) return;
        double amount = charge(entity, biome(world, entity.field_70165_t, entity.field_70161_v));
        if (amount > 0) snapshot.nodes.add(new double[]{
                entity.field_70165_t, entity.field_70163_u, entity.field_70161_v, amount});
    }

    @SubscribeEvent
    public void joined(EntityJoinWorldEvent event) {
        if (event.world.field_72995_K
                || !(event.world.field_73011_w instanceof WorldProviderNether116)
                || !(event.entity instanceof EntityLiving)) return;
        Snapshot snapshot = snapshots.get(event.world);
        // Only a snapshot from the current tick is extended; a stale one is rebuilt in full on the
        // next check.
        if (snapshot != null && snapshot.tick == event.world.func_82737_E()) {
            add(snapshot, (EntityLiving) event.entity, event.world);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void check(LivingSpawnEvent.CheckSpawn event) {
        if (event.world.field_72995_K
                || !(event.world.field_73011_w instanceof WorldProviderNether116)
                || event.getResult() == Event.Result.DENY) return;
        int kind = biome(event.world, event.x, event.z);
        double value = charge(event.entityLiving, kind);
        // A mob with zero charge is never denied here.
        if (value == 0.0D) return;
        double density = 0.0D;
        double threshold = kind == 3 ? 0.12D : 0.15D;
        // Deny once the accumulated inverse-distance crowding exceeds the biome's budget
        for (double[] node : snapshot(event.world).nodes) {
            double dx = node[0] - event.x;
            double dy = node[1] - event.y;
            double dz = node[2] - event.z;
            double distanceSquared = dx * dx + dy * dy + dz * dz;
            // A node exactly at the spawn point denies at once, avoiding division by zero.
            if (distanceSquared != 0.0D) {
                density += node[3] / Math.sqrt(distanceSquared);
                if (!(value * density > threshold)) continue;
            }
            event.setResult(Event.Result.DENY);
            return;
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void skeleton(LivingSpawnEvent.SpecialSpawn event) {
        if (event.world.field_72995_K
                || !(event.world.field_73011_w instanceof WorldProviderNether116)
                || !(event.entityLiving instanceof EntitySkeleton)) return;
        WorldProviderNether116 provider = (WorldProviderNether116) event.world.field_73011_w;
        // Only biome kind 1 outside any fortress position reported by the provider is handled;
        // other skeletons keep the default special spawn.
        if (biome(event.world, event.x, event.z) != 1 || provider.fortressAt(
                (int) Math.floor(event.x), (int) Math.floor(event.y),
                (int) Math.floor(event.z))) return;
        EntitySkeleton skeleton = (EntitySkeleton) event.entityLiving;
        skeleton.func_110161_a(null);
        // The type is read after func_110161_a, so a type that call sets is the one seen.
        boolean wither = skeleton.func_82202_m() == 1;
        skeleton.func_82201_a(0);
        // The base attack damage attribute is set to 2.0.
        skeleton.func_110148_a(SharedMonsterAttributes.field_111264_e)
                .func_111128_a(2.0D);
        if (wither) {
            // A skeleton that was type 1 becomes type 0 and is given this item in slot 0.
            skeleton.func_70062_b(0, new ItemStack(Items.field_151031_f));
        }
        skeleton.func_85036_m();
        // Cancelling stops the default special-spawn handling from running over these changes.
        event.setCanceled(true);
    }
}
