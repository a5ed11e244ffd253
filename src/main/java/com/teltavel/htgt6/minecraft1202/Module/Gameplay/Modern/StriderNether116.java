/*
 * Spawns packs of striders on lava that has air above, near players, from a world-tick handler. At
 * the end of each tick, spawn runs its gates. remainingCapacity then turns the chunks loaded
 * around all players and the counted animals into a global budget. One player is chosen in
 * rotation by world time, and up to ATTEMPTS random columns near them are scanned downward.
 * localCapacity rechecks a per-player cap before the pack and before each member, and a cycle
 * places at most one pack.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityStrider116;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.HashSet;
import java.util.List;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.event.ForgeEventFactory;

public final class StriderNether116 {

    /** Spawn interval in ticks, location attempts per cycle and animal cap per 17x17 chunk area. */
    public static final int INTERVAL = 400;
    public static final int ATTEMPTS = 16;
    public static final int MAX_LOADED = 10;

    /**
     * An entity counts toward the caps only if it is an EntityAnimal that is not an IMob and both
     * field_70128_L and func_104002_bU are false.
     */
    private static boolean counts(Object value) {
        return value instanceof EntityAnimal && !(value instanceof IMob)
                && !((EntityLiving) value).field_70128_L
                && !((EntityLiving) value).func_104002_bU();
    }

    public static int remainingCapacity(World world) {
        // Each chunk is packed into one long, with x in the high 32 bits and z masked into the low
        // 32, so chunks where several players' areas overlap are counted once.
        HashSet<Long> chunks = new HashSet<Long>();
        for (Object value : world.field_73010_i) {
            EntityPlayer player = (EntityPlayer) value;
            // Flooring before the shift keeps negative positions right: x = -0.5 floors to -1 and
            // shifts to chunk -1.
            int cx = MathHelper.func_76128_c(player.field_70165_t) >> 4;
            int cz = MathHelper.func_76128_c(player.field_70161_v) >> 4;
            for (int dx = -8; dx <= 8; dx++) {
              for (int dz = -8; dz <= 8; dz++)
                if (world.func_72899_e((cx + dx) << 4, 64, (cz + dz) << 4))
                  chunks.add(((long) (cx + dx) << 32)
                          ^ (cz + dz) & 0xffffffffL);
            }
        }
        int count = 0;
        // Animals are counted over the whole entity list, not only inside the players' areas.
        for (Object value : world.field_72996_f) if (counts(value)) count++;
        // The cap is MAX_LOADED per 289 chunks (17x17). For example, 578 chunks gives 20, and with
        // 12 animals counted 8 remain. Integer division means fewer than 29 chunks gives a cap of
        // 0.
        return Math.max(0,
                MAX_LOADED * chunks.size() / 289 - count);
    }

    /**
     * Returns true as soon as one player whose 17x17 chunk area contains (x, z) has fewer than
     * MAX_LOADED counted animals in that same area. With no player in range it returns false.
     */
    public static boolean localCapacity(World world, int x, int z) {
        int cx = x >> 4;
        int cz = z >> 4;
        for (Object value : world.field_73010_i) {
            EntityPlayer player = (EntityPlayer) value;
            int pcx = MathHelper.func_76128_c(player.field_70165_t) >> 4;
            int pcz = MathHelper.func_76128_c(player.field_70161_v) >> 4;
            if (Math.abs(pcx - cx) > 8 || Math.abs(pcz - cz) > 8) continue;
            int count = 0;
            for (Object entity : world.field_72996_f) {
                if (!counts(entity)) continue;
                Entity candidate = (Entity) entity;
                if (Math.abs((MathHelper.func_76128_c(candidate.field_70165_t) >> 4)
                                - pcx) <= 8
                        && Math.abs((MathHelper.func_76128_c(
                                candidate.field_70161_v) >> 4) - pcz) <= 8)
                    count++;
            }
            if (count < MAX_LOADED) return true;
        }
        return false;
    }

    @SubscribeEvent
    public void tick(TickEvent.WorldTickEvent event) {
        // Only the END phase spawns, so each world tick triggers one attempt rather than two.
        if (event.phase == TickEvent.Phase.END) spawn(event.world);
    }

    /**
     * Every interval in the Nether, picks a player by world time, tries random
     * lava surfaces around them and places one pack of two to four Striders.
     */
    public void spawn(World world) {
        // Gates: field_72995_K set, a dimension other than -1, a world time that is not a multiple
        // of INTERVAL, doMobSpawning off, or no players.
        if (world.field_72995_K || world.field_73011_w.field_76574_g != -1
                || world.func_82737_E() % INTERVAL != 0L
                || !world.func_82736_K().func_82766_b("doMobSpawning")
                || world.field_73010_i.isEmpty()) return;
        int available = remainingCapacity(world);
        if (available <= 0) return;
        List players = Spectator120.players(world.field_73010_i);
        if (players.isEmpty()) return;
        // Players are rotated by cycle index. For example, time 2000 is cycle 5, and with 3
        // players that picks index 2.
        EntityPlayer player = (EntityPlayer) players.get(
                (int) ((world.func_82737_E() / INTERVAL) % players.size()));
        int baseX = MathHelper.func_76128_c(player.field_70165_t);
        int baseZ = MathHelper.func_76128_c(player.field_70161_v);
        for (int packs = 0; packs < ATTEMPTS; packs++) {
            // nextInt(161) - 80 gives offsets from -80 to 80 on each axis.
            int x = baseX + world.field_73012_v.nextInt(161) - 80;
            int z = baseZ + world.field_73012_v.nextInt(161) - 80;
            if (!world.func_72899_e(x, 64, z)) continue;
            // Scanning from y 120 down to 16 picks the highest lava block with air directly above
            // it.
            for (int y = 120; y >= 16; y--) {
                if (world.func_147439_a(x, y, z).func_149688_o()
                        != Material.field_151587_i
                        || world.func_147439_a(x, y + 1, z).func_149688_o()
                        != Material.field_151579_a) continue;
                // Breaking leaves this column without trying lower lava in it and moves on to the
                // next attempt.
                if (world.func_72977_a(x + 0.5D, y + 1, z + 0.5D, 24.0D) != null
                        || !localCapacity(world, x, z)) break;
                IEntityLivingData group = null;
                // Pack size is 2 to 4 but never more than the budget: a roll of 4 with available 1
                // gives 1.
                int size = Math.min(2 + world.field_73012_v.nextInt(3), available);
                for (int i = 0; i < size; i++) {
                    // Members after the first are scattered by -2 to 2 on each axis and rechecked
                    // at the same y. A failed check skips that member, so a pack can end up
                    // smaller than size, or even empty.
                    int px = x + (i == 0 ? 0
                            : world.field_73012_v.nextInt(5) - 2);
                    int pz = z + (i == 0 ? 0
                            : world.field_73012_v.nextInt(5) - 2);
                    if (!world.func_72899_e(px, y, pz)
                            || world.func_147439_a(px, y, pz).func_149688_o()
                            != Material.field_151587_i
                            || world.func_72977_a(px + 0.5D, y + 1, pz + 0.5D,
                                    24.0D) != null || !localCapacity(world, px, pz))
                        continue;
                    EntityStrider116 strider = new EntityStrider116(world);
                    strider.func_70012_b(px + 0.5D, y + 1, pz + 0.5D,
                            world.field_73012_v.nextFloat() * 360.0F, 0.0F);
                    // DENY skips the member, ALLOW spawns it regardless of func_70601_bi, and
                    // DEFAULT defers to func_70601_bi.
                    Event.Result forgeSpawn = ForgeEventFactory.canEntitySpawn(
                            strider, world, (float) strider.field_70165_t,
                            (float) strider.field_70163_u,
                            (float) strider.field_70161_v);
                    if (forgeSpawn == Event.Result.DENY
                            || (forgeSpawn == Event.Result.DEFAULT
                                    && !strider.func_70601_bi())) continue;
                    // group is threaded through func_110161_a from one member to the next, but
                    // only when doSpecialSpawn returns false.
                    if (!ForgeEventFactory.doSpecialSpawn(strider, world,
                            (float) strider.field_70165_t,
                            (float) strider.field_70163_u,
                            (float) strider.field_70161_v))
                        group = strider.func_110161_a(group);
                    // The budget drops only when func_72838_d reports success.
                    if (world.func_72838_d(strider)) available--;
                }
                // Returning here ends the cycle even if every member was skipped.
                return;
            }
        }
    }
}
