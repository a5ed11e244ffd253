/*
 * Runs the End dragon fight around the origin, using EndFightData as the persistent state shared
 * by every method. portalY finds and caches the exit portal height. portal rebuilds the structure
 * at that height. tick, every 20 world ticks, records living dragons, repairs a damaged portal and
 * can spawn a dragon. deathTick replaces the dragon's death animation, hands out experience and,
 * once the kill is committed, opens the portal and asks EndMechanics for a gateway.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Data.Combat.EndFightData;

import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

public final class EndFightManager120 {

    private EndFightManager120() {}

    // Find/remember the portal pillar before falling back to the spawn column.
    public static int portalY(World world) {
        EndFightData data = EndFightData.get(world);
        // A stored height of 0 or more is returned at once; negative means not yet found.
        if (data.getPortalY() >= 0) return data.getPortalY();
        // The scan looks for a row where the centre and the points 3 blocks east and west all hold
        // the same block type, the one portal() uses for its pillar and inner floor.
        for (int y = 125; y >= 4; y--) {
            if (world.func_147439_a(0, y, 0) == Blocks.field_150357_h
                    && world.func_147439_a(3, y, 0) == Blocks.field_150357_h
                    && world.func_147439_a(-3, y, 0) == Blocks.field_150357_h) {
                data.setPortalY(y);
                return y;
            }
        }
        // The fallback is one below the height reported for column (0,0), clamped to 32..120. For
        // example, 70 gives 69 and 10 gives 32. It is stored as well, so later calls do not
        // rescan.
        int y = Math.max(32, Math.min(120, world.func_72825_h(0, 0) - 1));
        data.setPortalY(y);
        return y;
    }

    // Rebuilds the exit portal at its height; an active portal is filled with portal blocks.
    public static void portal(World world, boolean active) {
        int y = portalY(world);
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                // d is squared distance from the axis: cells with d > 12.25 (radius 3.5) are
                // skipped. d ≤ 6.25 (radius 2.5) forms the inner disk. For example, (2,1) gives 5
                // (inner), (3,1) gives 10 (ring) and (3,3) gives 18 (skipped).
                double d = x * x + z * z;
                if (d > 12.25d) continue;
                world.func_147465_d(x, y - 1, z, d <= 6.25d ? Blocks.field_150357_h : Blocks.field_150377_bs, 0, 2);
                world.func_147465_d(x, y, z, d <= 6.25d ? (active ? Blocks.field_150384_bq : Blocks.field_150350_a) : Blocks.field_150357_h, 0, 2);
                // Up to 32 blocks above each cell are cleared, stopping before height 256.
                for (int h = 1; h <= 32 && y + h < 256; h++) world.func_147468_f(x, y + h, z);
            }
        }
        // The four-block centre column is placed after the disk loop, so it overwrites the inner
        // cells at y and y-1.
        for (int h = 0; h <= 3; h++) world.func_147465_d(0, y + h, 0, Blocks.field_150357_h, 0, 2);
        // Four blocks go on the column's sides at y+2, with metadata 1 to 4, one per face.
        world.func_147465_d(1, y + 2, 0, Blocks.field_150478_aa, 1, 2);
        world.func_147465_d(-1, y + 2, 0, Blocks.field_150478_aa, 2, 2);
        world.func_147465_d(0, y + 2, 1, Blocks.field_150478_aa, 3, 2);
        world.func_147465_d(0, y + 2, -1, Blocks.field_150478_aa, 4, 2);
    }

    // With a player nearby: track living dragons, repair the portal and spawn a dragon if none is alive.
    public static void tick(World world) {
        // Runs once per 20 ticks, and only with players in the world.
        if (world.func_82737_E() % 20L != 0L || world.field_73010_i.isEmpty()) return;
        boolean near = false;
        for (Object object : world.field_73010_i) {
            EntityPlayer player = (EntityPlayer) object;
            // 36864 is 192 squared, so a living player within 192 blocks of (0,128,0) counts as
            // near.
            if (player.func_70089_S() && player.func_70092_e(0.0d, 128.0d, 0.0d) < 36864.0d) {
                near = true;
                break;
            }
        }
        if (!near || !world.func_72904_c(-4, 0, -4, 4, 128, 4)) return;
        EndFightData data = EndFightData.get(world);
        boolean found = false;
        for (Object object : world.field_72996_f) {
            if (object instanceof EntityDragon && !((EntityDragon) object).field_70128_L) {
                data.dragonSeen((EntityDragon) object);
                found = true;
            }
        }
        // A missing height or a missing centre pillar block rebuilds the portal, active only if
        // the dragon is recorded as killed.
        if (data.getPortalY() < 0 || world.func_147439_a(0, data.getPortalY(), 0) != Blocks.field_150357_h) {
            portal(world, data.isDragonKilled());
        }
        // A dragon is spawned only when none was found, none is killed or respawning, the time is
        // a multiple of 1200 and the wide box passes func_72904_c.
        if (!found && !data.isDragonKilled() && !data.isRespawning()
                && world.func_82737_E() % 1200L == 0L && world.func_72904_c(-128, 0, -128, 127, 128, 127)) {
            EntityDragon dragon = new EntityDragon(world);
            dragon.func_70012_b(0.0d, 128.0d, 0.0d, world.field_73012_v.nextFloat() * 360.0f, 0.0f);
            // Only a dragon the world accepted is recorded.
            if (world.func_72838_d(dragon)) data.dragonSeen(dragon);
        }
    }

    // Claim death once, award xp, open the exit, then mark the corpse handled.
    public static boolean deathTick(EntityDragon dragon) {
        World world = dragon.field_70170_p;
        // Returns false outside dimension 1 or when world.field_72995_K is true.
        if (world.field_72995_K || world.field_73011_w.field_76574_g != 1) return false;
        // A dragon whose kill was already committed is simply removed.
        if (dragon.getEntityData().func_74767_n("HTGT6VictoryCommitted")) {
            dragon.func_70106_y();
            return true;
        }
        EndFightData data = EndFightData.get(world);
        // field_70995_bG is advanced on the dragon itself, so the count survives only as long as
        // this entity does.
        int tick = ++dragon.field_70995_bG;
        // A first kill is worth 12000 experience and later ones 500.
        int total = data.wasPreviouslyKilled() ? 500 : 12000;
        if (tick == 1) world.func_82739_e(1018, (int) dragon.field_70165_t, (int) dragon.field_70163_u, (int) dragon.field_70161_v, 0);
        // Bursts fall at ticks 155, 160 … 200, so there are 10. With 12000 each burst is 960 and
        // the final award below is 2400, giving 12000; with 500 it is 10×40 plus 100.
        if (tick > 150 && tick % 5 == 0 && world.func_82736_K().func_82766_b("doMobLoot")) xp(dragon, total * 8 / 100);
        dragon.func_70091_d(0.0d, 0.1d, 0.0d);
        dragon.field_70177_z += 20.0f;
        dragon.field_70761_aq = dragon.field_70177_z;
        if (tick >= 200) {
            // Read before completeKill records this kill, so it still reflects whether an earlier
            // kill existed.
            boolean first = !data.wasPreviouslyKilled();
            // The rewards, portal and gateway are granted only when completeKill returns true. The
            // tag is set either way, so a repeated call just removes the dragon.
            if (data.completeKill(dragon)) {
                if (world.func_82736_K().func_82766_b("doMobLoot")) xp(dragon, total / 5);
                portal(world, true);
                // Only on a first kill is a block placed on top of the four-block column, at
                // height portalY + 4.
                if (first) world.func_147465_d(0, portalY(world) + 4, 0, Blocks.field_150380_bt, 0, 2);
                EndMechanics.generateGateway(world);
            }
            dragon.getEntityData().func_74757_a("HTGT6VictoryCommitted", true);
            dragon.func_70106_y();
        }
        return true;
    }

    private static void xp(EntityDragon dragon, int total) {
        while (total > 0) {
            // Each orb takes the size EntityXPOrb.func_70527_a picks for the remainder, and the
            // loop repeats until the remainder is zero.
            int part = EntityXPOrb.func_70527_a(total);
            total -= part;
            dragon.field_70170_p.func_72838_d(new EntityXPOrb(dragon.field_70170_p, dragon.field_70165_t,
                    dragon.field_70163_u, dragon.field_70161_v, part));
        }
    }
}
