/*
 * Spawns and tracks one boss per stored encounter site in the future dimension, with all state
 * kept in the shared FutureEncounterData. The tick handler scans for waiting entries near players,
 * spawns an EntityFutureBoss bound to the entry id and marks the entry active with the boss UUID.
 * The join handler then checks every boss that enters the world, such as one reloaded from disk,
 * and removes it when its entry is finished or owned by another boss. Peaceful removal and defeat
 * come back through the static hooks, which update the entry and, on defeat, drop an archive item
 * and flag nearby players.
 */
package com.teltavel.htgt6.endoftheworld;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

public final class FutureEncounters {
    @SubscribeEvent
    public void tick(TickEvent.WorldTickEvent event) {
        World world = event.world;
        // Works only at the END phase, on the server side of a FutureProvider world, with
        // encounters enabled, when world time is divisible by 20 and the difficulty is not
        // peaceful.
        if (event.phase != TickEvent.Phase.END || world.field_72995_K || !(world.field_73011_w instanceof FutureProvider) || !EndOfTheWorld.encountersEnabled ||
                world.func_82737_E() % 20L != 0L || world.field_73013_u == EnumDifficulty.PEACEFUL) return;
        FutureEncounterData data = FutureEncounterData.get(world);
        // Two nearby players can reach the same entry, so each entry id is considered at most once
        // per scan.
        Set<String> visited = new HashSet<>();
        // Loops over a copy so the loop sees a fixed snapshot of the player list.
        for (Object playerObject : new ArrayList<>(world.field_73010_i)) {
            EntityPlayer player = (EntityPlayer) playerObject;
            // Skips dead players and players whose capability flag field_75102_a is set.
            if (player.field_70128_L || player.field_71075_bZ.field_75102_a) continue;
            // Floors before shifting so negative positions map to the correct chunk, e.g. x = -0.5
            // floors to -1 and -1 >> 4 = -1, where a plain int cast would give chunk 0.
            int cx = (int) Math.floor(player.field_70165_t) >> 4, cz = (int) Math.floor(player.field_70161_v) >> 4;
            for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
                FutureEncounterData.Entry entry = data.at(cx + x, cz + z);
                // Needs a waiting entry (state 0), within 24 blocks (squared distance against 576)
                // and 12 blocks vertically. Because visited.add runs before canActivate, an entry
                // that fails the space check is still marked handled for this scan.
                if (entry == null || entry.state != 0 || player.func_70092_e(entry.x + 0.5D, entry.y, entry.z + 0.5D) > 24.0D * 24.0D ||
                        Math.abs(player.field_70163_u - entry.y) > 12.0D || !visited.add(entry.id) || !canActivate(world, entry)) continue;
                EntityFutureBoss boss = new EntityFutureBoss(world);
                boss.configure(entry.biome);
                boss.bindEncounter(entry.id);
                boss.func_70012_b(entry.x + 0.5D, entry.y, entry.z + 0.5D, 0f, 0f);
                // Places the boss at the block centre and ties its home area to the site with
                // radius 24.
                boss.func_110171_b(entry.x, entry.y, entry.z, 24);
                // The entry is activated only if the boss's box is free of other entities and the
                // spawn succeeds; otherwise it stays at state 0 and is retried on a later scan.
                if (world.func_72855_b(boss.field_70121_D) && world.func_72838_d(boss)) {
                    data.activate(entry, boss.func_110124_au());
                    // The committed flag lets joined re-activate the entry if the boss is loaded
                    // again while its entry still reads state 0.
                    boss.getEntityData().func_74757_a("FutureEncounterCommitted", true);
                    announce(world, entry, "htgt6.future.event.start." + entry.biome);
                }
            }
        }
    }

    /**
     * A site qualifies when it is not bunker-protected, its chunk exists, and all nine columns of
     * the 3x3 area around it lie in the same chunk, with a solid-topped block below and three air
     * blocks above. For example, entry.x = 15 makes x = 16 fall in chunk 1, not 0, so sites on a
     * chunk edge never activate.
     */
    static boolean canActivate(World world, FutureEncounterData.Entry entry) {
        if (FutureBunkerSpawnGuard.protectedAt(world, entry.x, entry.y, entry.z)) return false;
        if (!world.func_72863_F().func_73149_a(entry.x >> 4, entry.z >> 4)) return false;
        for (int x = entry.x - 1; x <= entry.x + 1; x++) for (int z = entry.z - 1; z <= entry.z + 1; z++) {
            if ((x >> 4) != (entry.x >> 4) || (z >> 4) != (entry.z >> 4) ||
                    !World.func_147466_a(world, x, entry.y - 1, z)) return false;
            for (int y = entry.y; y < entry.y + 3; y++) if (!world.func_147437_c(x, y, z)) return false;
        }
        return true;
    }

    @SubscribeEvent
    public void joined(EntityJoinWorldEvent event) {
        if (event.world.field_72995_K || !(event.entity instanceof EntityFutureBoss)) return;
        EntityFutureBoss boss = (EntityFutureBoss) event.entity;
        // Bosses with an empty encounter key are not bound to any entry and are left alone.
        if (boss.getEncounterKey().isEmpty()) return;
        FutureEncounterData data = FutureEncounterData.get(event.world);
        FutureEncounterData.Entry entry = data.find(boss.getEncounterKey());
        if (entry == null) return;
        // A finished entry (state 2) rejects every boss, and an active entry (state 1) rejects any
        // boss whose UUID differs from the one it recorded.
        if (entry.state == 2 || entry.state == 1 && !boss.func_110124_au().equals(entry.boss)) {
            event.setCanceled(true);
            boss.func_70106_y();
        } else if (entry.state == 0 && boss.getEntityData().func_74767_n("FutureEncounterCommitted")) {
            data.activate(entry, boss.func_110124_au());
        }
    }

    public static void bossRemovedPeacefully(EntityFutureBoss boss) {
        if (!boss.field_70170_p.field_72995_K) FutureEncounterData.get(boss.field_70170_p).resetPeaceful(boss.getEncounterKey(), boss.func_110124_au());
    }

    public static void bossDefeated(EntityFutureBoss boss) {
        World world = boss.field_70170_p;
        if (world.field_72995_K) return;
        FutureEncounterData data = FutureEncounterData.get(world);
        // complete returning false stops the rest, so loot and player flags are granted only when
        // the entry accepts this boss's completion.
        if (!data.complete(boss.getEncounterKey(), boss.func_110124_au())) return;
        FutureEncounterData.Entry entry = data.find(boss.getEncounterKey());
        // The archive item uses the biome as its damage value and carries the encounter id, and it
        // drops only while the doMobLoot game rule is on.
        if (EndOfTheWorld.archive != null && world.func_82736_K().func_82766_b("doMobLoot")) {
            ItemStack archive = new ItemStack(EndOfTheWorld.archive, 1, entry.biome);
            NBTTagCompound encounter = new NBTTagCompound();
            encounter.func_74778_a("FutureEncounter", entry.id);
            archive.func_77982_d(encounter);
            boss.func_70099_a(archive, 0.5f);
        }
        for (Object playerObject : world.field_73010_i) {
            EntityPlayer player = (EntityPlayer) playerObject;
            if (!player.field_70128_L && player.func_70092_e(boss.field_70165_t, boss.field_70163_u, boss.field_70161_v) <= 48.0D * 48.0D) {
                // Read-modify-write on the persisted player tag. Both compounds are written back,
                // because the getter returns a fresh, unattached compound when the key is missing.
                NBTTagCompound entityData = player.getEntityData().func_74775_l(EntityPlayer.PERSISTED_NBT_TAG);
                NBTTagCompound saved = entityData.func_74775_l("EndOfTheWorld");
                saved.func_74757_a("BiomeCleared" + entry.biome, true);
                entityData.func_74782_a("EndOfTheWorld", saved);
                player.getEntityData().func_74782_a(EntityPlayer.PERSISTED_NBT_TAG, entityData);
                player.func_145747_a(new ChatComponentTranslation("htgt6.future.event.complete"));
            }
        }
    }

    /**
     * Measures from the entry's block corner and reaches every player within 48 blocks, with no
     * check for dead players.
     */
    private static void announce(World world, FutureEncounterData.Entry entry, String message) {
        for (Object playerObject : world.field_73010_i) {
            EntityPlayer player = (EntityPlayer) playerObject;
            if (player.func_70092_e(entry.x, entry.y, entry.z) <= 48D * 48D)
                player.func_145747_a(new ChatComponentTranslation(message));
        }
    }
}
