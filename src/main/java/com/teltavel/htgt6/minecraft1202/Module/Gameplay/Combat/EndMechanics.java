/*
 * Additional End behaviour built around EndFightData and EndFightManager120. It places exit
 * gateways in bedrock frames, starts and advances a dragon respawn, and fires dragon breath.
 * onWorldTick is the only event handler: for dimension 1 it runs the fight tick and dragon breath,
 * then steps the respawn. A respawn starts in tryRespawnDragon when four crystals sit on the pads.
 * On each tick it moves through states 1 to 3, but a wrong crystal count at any point reopens the
 * portal and resets the state to 0.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.TileEntityEndGateway;
import com.teltavel.htgt6.minecraft1202.Module.Data.Combat.EndFightData;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityDragonBreathFireball;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import com.teltavel.htgt6.minecraft1202.Module.World.Combat.EndSpikeGenerator;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.item.EntityEnderCrystal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

public final class EndMechanics {

    // Place the next exit gateway on a ring of radius 96 around the island.
    public static void generateGateway(World world) {
        // nextGateway decides which slot is used; a negative index means none is left.
        int index = EndFightData.get(world).nextGateway(world.func_72905_C());
        if (index < 0) return;
        // Slots are 18° apart, so 20 fit the circle. For example, index 0 gives about (96, 0) and
        // index 5 gives about (0, 96).
        double angle = 2.0d * (-Math.PI + index * (Math.PI / 20.0d));
        int x = (int) Math.floor(Math.cos(angle) * 96.0d);
        int z = (int) Math.floor(Math.sin(angle) * 96.0d);
        int y = 75;
        // An exitY of -1 places the gateway without setting an exit.
        generateGateway(world, x, y, z, 0, -1, 0, false);
    }

    // Build the bedrock frame around a single gateway block and set its exit if one is given.
    public static void generateGateway(World world, int x, int y, int z,
            int exitX, int exitY, int exitZ, boolean exitExact) {
        // The loops cover a 3×5×3 box: frame cells get the frame block, the centre gets the
        // gateway and everything else is cleared.
        for (int dx = -1; dx <= 1; dx++) for (int dy = -2; dy <= 2; dy++) for (int dz = -1; dz <= 1; dz++) {
            boolean frame = gatewayFrame(dx, dy, dz);
            if (frame) world.func_147449_b(x + dx, y + dy, z + dz, Blocks.field_150357_h);
            else if (dx == 0 && dy == 0 && dz == 0)
                world.func_147449_b(x, y, z, CombatContent.endGateway);
            else world.func_147468_f(x + dx, y + dy, z + dz);
        }
        TileEntityEndGateway tile = (TileEntityEndGateway) world.func_147438_o(x, y, z);
        // The exit is written only for a non-negative exitY.
        if (tile != null && exitY >= 0) tile.setExit(exitX, exitY, exitZ, exitExact);
    }

    // Single caps two above and below the center, a plus shape on the layers between.
    public static boolean gatewayFrame(int x, int y, int z) {
        // Layers ±2 have one cap block each, layers ±1 have five-block plus shapes and layer 0 has
        // none, for 12 frame blocks. For example, (1,1,0) is frame, while (1,1,1) and (1,0,0) are
        // not.
        return Math.abs(y) == 2 ? x == 0 && z == 0 : y != 0 && (x == 0 || z == 0);
    }

    // Start a respawn when no dragon is alive, the dragon was killed and four crystals stand on the pads.
    public static void tryRespawnDragon(World world) {
        if (world.field_72995_K || world.field_73011_w.field_76574_g != 1) return;
        List<?> dragons = world.func_72872_a(EntityDragon.class, AxisAlignedBB.func_72330_a(-256, 0, -256, 256, 256, 256));
        // Any dragon inside the 512-block box blocks a respawn.
        if (!dragons.isEmpty()) return;
        int portalY = findPortalY(world);
        if (EndFightData.get(world).isRespawning() || !EndFightData.get(world).isDragonKilled()) return;
        // findRespawnCrystals returns either all four crystals or none.
        if (findRespawnCrystals(world, portalY).size() != 4) return;
        EndFightData.get(world).beginRespawn();
        // Starting a respawn rebuilds the portal without its portal blocks.
        EndFightManager120.portal(world, false);
    }

    @SubscribeEvent
    // Drives the End fight, dragon breath and the respawn sequence.
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K
                || event.world.field_73011_w.field_76574_g != 1) return;
        EndFightManager120.tick(event.world);
        tickDragonBreath(event.world);
        EndFightData data = EndFightData.get(event.world);
        // The respawn only advances while the central box passes func_72904_c.
        if (!data.isRespawning() || !event.world.func_72904_c(-48, 0, -48, 48, 255, 48)) return;
        int portalY = findPortalY(event.world);
        int tick = data.tickRespawn();
        List<EntityEnderCrystal> pads = findRespawnCrystals(event.world, portalY);
        // Losing or adding a crystal on any pad aborts the respawn and reopens the portal.
        if (pads.size() != 4) {
            data.setRespawnState(0);
            EndFightManager120.portal(event.world, true);
            return;
        }
        if (data.getRespawnState() == 1) {
            if (tick % 20 == 0) event.world.func_72926_e(2003, 0, portalY + 1, 0, 0);
            if (tick >= 100) data.setRespawnState(2);
        } else if (data.getRespawnState() == 2) {
            // Every 40 ticks an explosion of strength 0 is created at (0,128,0), and one tick
            // before the next one a spike is regenerated, using tick/40 as its number.
            if (tick % 40 == 0) event.world.func_72876_a(null, 0.0d, 128.0d, 0.0d, 0, false);
            if (tick % 40 == 39) EndSpikeGenerator.regenerate(event.world, tick / 40);
            if (tick >= 400) data.setRespawnState(3);
        } else if (data.getRespawnState() == 3) {
            if (tick < 80 && tick % 10 == 0) event.world.func_72926_e(2003, 0, portalY + 1, 0, 0);
            if (tick >= 100) finishRespawn(event.world, portalY, data);
        }
    }

    private static void tickDragonBreath(World world) {
        // Runs once every 100 ticks.
        if (world.func_82737_E() % 100L != 0L) return;
        List<?> dragons = world.func_72872_a(EntityDragon.class, AxisAlignedBB.func_72330_a(-256, 0, -256, 256, 256, 256));
        for (Object object : dragons) {
            EntityDragon dragon = (EntityDragon) object;
            EntityPlayer target = world.func_72856_b(dragon, 64.0d);
            // Dragons with no player within 64 blocks, or that are dying or dead, fire nothing.
            if (target == null || dragon.func_110143_aJ() <= 0.0f || dragon.field_70128_L) continue;
            double dx = target.field_70165_t - dragon.field_70165_t;
            // The direction runs from the dragon's mid-height to the target's eye height.
            double dy = target.field_70163_u + target.func_70047_e()
                    - (dragon.field_70163_u + dragon.field_70131_O * 0.5d);
            double dz = target.field_70161_v - dragon.field_70161_v;
            EntityDragonBreathFireball fireball = new EntityDragonBreathFireball(world, dragon, dx, dy, dz);
            fireball.func_70107_b(dragon.field_70165_t, dragon.field_70163_u + dragon.field_70131_O * 0.5d,
                    dragon.field_70161_v);
            world.func_72838_d(fireball);
            world.func_72956_a(dragon, "mob.ghast.fireball", 2.0f, 0.8f + dragon.func_70681_au().nextFloat() * 0.2f);
        }
    }

    private static void finishRespawn(World world, int portalY, EndFightData data) {
        EntityDragon dragon = new EntityDragon(world);
        dragon.func_70012_b(0.0d, 128.0d, 0.0d, world.field_73012_v.nextFloat() * 360.0f, 0.0f);
        // The crystals are left in place here; only a successful spawn consumes them below.
        if (!world.func_72838_d(dragon)) { // spawn failed: reopen the portal and stop the respawn
            data.setRespawnState(0);
            EndFightManager120.portal(world, true);
            return;
        }
        data.dragonSeen(dragon);
        for (EntityEnderCrystal crystal : findRespawnCrystals(world, portalY)) crystal.func_70106_y();
        for (Object object : world.field_73010_i) {
            EntityPlayer player = (EntityPlayer) object;
            // The same 192-block radius as the fight tick, but inclusive here.
            if (player.func_70089_S() && player.func_70092_e(0.0d, 128.0d, 0.0d) <= 36864.0d)
                BackportAchievements120.complete(player, "respawn_dragon");
        }
        world.func_72926_e(2003, 0, portalY + 1, 0, 0);
        data.setRespawnState(0);
    }

    private static List<EntityEnderCrystal> findRespawnCrystals(World world, int portalY) {
        // Pads are 3 blocks out from the centre on each axis.
        int[][] pads = {{0, -3}, {0, 3}, {-3, 0}, {3, 0}};
        List<EntityEnderCrystal> result = new ArrayList<EntityEnderCrystal>();
        for (int[] pad : pads) {
            List<?> list = world.func_72872_a(EntityEnderCrystal.class,
                    AxisAlignedBB.func_72330_a(pad[0] - 1, portalY - 1, pad[1] - 1,
                            pad[0] + 2, portalY + 5, pad[1] + 2));
            // Zero or several crystals on any one pad yields an empty list, so callers only see
            // sizes 0 or 4.
            if (list.size() != 1) return new ArrayList<EntityEnderCrystal>();
            result.add((EntityEnderCrystal) list.get(0));
        }
        return result;
    }

    private static int findPortalY(World world) {
        return EndFightManager120.portalY(world);
    }

}
