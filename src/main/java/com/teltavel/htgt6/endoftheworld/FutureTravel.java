/*
 * Moves a player between dimension 0 and EndOfTheWorld.dimension through the portal, in either
 * direction. Going out, the player's overworld X/Z is stored in their PlayerPersisted tag, and
 * they land at a shared hub that is built once and kept as world saved data. Coming back, that
 * stored point, or the target spawn if none was stored, sets where safeSurface finds or builds a
 * place to stand. An anonymous Teleporter places the entity exactly at the chosen position instead
 * of searching for a portal.
 */
package com.teltavel.htgt6.endoftheworld;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldSavedData;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;

/** Portal travel between the overworld and the End of the World dimension. */
public final class FutureTravel {
    /**
     * Key of the return-point compound inside the player's PlayerPersisted tag.
     */
    private static final String RETURN = "EOTWReturn";

    private FutureTravel() {}

    public static void travel(EntityPlayerMP player) {
        int source = player.field_71093_bK;
        // Only the overworld and this dimension take part; players in any other dimension stay
        // where they are.
        if (source != 0 && source != EndOfTheWorld.dimension) { return; }
        int destination = source == 0 ? EndOfTheWorld.dimension : 0;
        WorldServer target = DimensionManager.getWorld(destination);
        // Loads the target dimension when it isn't loaded yet; if it still can't be obtained,
        // travel is abandoned.
        if (target == null) { DimensionManager.initDimension(destination); target = DimensionManager.getWorld(destination); }
        if (target == null) { return; }
        NBTTagCompound persisted = player.getEntityData().func_74775_l("PlayerPersisted");
        double[] arrival = null;
        if (source == 0) {
            NBTTagCompound point = new NBTTagCompound();
            point.func_74768_a("X", (int) Math.floor(player.field_70165_t));
            point.func_74768_a("Z", (int) Math.floor(player.field_70161_v));
            persisted.func_74782_a(RETURN, point);
            // Written back because getCompoundTag returns a new, detached compound when the key is
            // absent, and the return point would otherwise be lost.
            player.getEntityData().func_74782_a("PlayerPersisted", persisted);
            arrival = hub(target);
        } else {
            NBTTagCompound point = persisted.func_74775_l(RETURN);
            int x = persisted.func_74764_b(RETURN) ? point.func_74762_e("X") : target.func_72861_E().field_71574_a;
            int z = persisted.func_74764_b(RETURN) ? point.func_74762_e("Z") : target.func_72861_E().field_71573_c;
            // Clamped to ±29,999,900 on each axis, so a stored X of 31,000,000 arrives at
            // 29,999,900.
            x = Math.max(-29999900, Math.min(29999900, x));
            z = Math.max(-29999900, Math.min(29999900, z));
            // The arrival is three blocks from the stored point in both x and z.
            arrival = safeSurface(target, x + 3, z + 3);
        }
        if (arrival == null) { return; }
        double[] pos = arrival;
        // Portal cooldown of 100 ticks, set both before and after the transfer.
        player.field_71088_bW = 100;
        MinecraftServer.func_71276_C().func_71203_ab().transferPlayerToDimension(player, destination,
            new Teleporter(target) {
                // The passed coordinates are ignored; the entity is put at the precomputed
                // position and its motion is zeroed.
                @Override public void func_77185_a(Entity entity, double x, double y, double z, float yaw) {
                    entity.func_70012_b(pos[0], pos[1], pos[2], yaw, 0.0F);
                    entity.field_70179_y = 0.0D; entity.field_70181_x = 0.0D; entity.field_70159_w = 0.0D;
                }
            });
        // Sends the final position to the client and clears fall distance, so the drop onto a
        // raised pad does no damage.
        player.field_71135_a.func_147364_a(pos[0], pos[1], pos[2], player.field_70177_z, 0.0F);
        player.field_70143_R = 0.0F; player.field_71088_bW = 100;
    }

    /**
     * The landing is built only the first time: a safe spot near 0,0, a platform one block above
     * the highest column of the surrounding 9×9, a 9×9 concrete floor, and an arrival portal, all
     * saved under EOTWLanding. A null base, or a platform above 245, returns null without saving,
     * so the next trip tries again. Every call refills the portal interior and prefers the spot
     * two blocks along +z from the landing.
     */
    private static double[] hub(WorldServer world) {
        Landing landing = (Landing) world.perWorldStorage.func_75742_a(Landing.class, "EOTWLanding");
        if (landing == null) {
            landing = new Landing("EOTWLanding");
            double[] base = safeSurface(world, 0, 0);
            if (base == null) { return null; }
            landing.x = (int) Math.floor(base[0]); landing.y = (int) base[1]; landing.z = (int) Math.floor(base[2]);
            int platform = landing.y;
            for (int x = -4; x <= 4; x++) {
                for (int z = -4; z <= 4; z++) {
                    platform = Math.max(platform, world.func_72976_f(landing.x + x, landing.z + z) + 1);
                }
            }
            if (platform > 245) { return null; }
            landing.y = platform;
            for (int x = -4; x <= 4; x++) {
                for (int z = -4; z <= 4; z++) {
                    world.func_147465_d(landing.x + x, platform - 1, landing.z + z, EndOfTheWorld.concrete, 0, 2);
                }
            }
            PortalShape.arrival(world, landing.x, landing.y, landing.z);
            world.perWorldStorage.func_75745_a("EOTWLanding", landing); landing.func_76185_a();
        }
        PortalShape shape = PortalShape.find(world, landing.x, landing.y, landing.z);
        if (shape != null) {
            for (int w = 0; w < shape.width; w++) {
                for (int h = 0; h < shape.height; h++) {
                    // Field metadata is 1 for openings along x and 2 for openings along z,
                    // matching what activate writes.
                    world.func_147465_d(shape.x + w * shape.dx, shape.y + h, shape.z + w * shape.dz,
                        EndOfTheWorld.field, shape.dx == 1 ? 1 : 2, 2);
                }
            }
        }
        if (world.func_147439_a(landing.x, landing.y - 1, landing.z + 2).func_149721_r()
            && world.func_147437_c(landing.x, landing.y, landing.z + 2)
            && world.func_147437_c(landing.x, landing.y + 1, landing.z + 2)) {
            return new double[] { landing.x + 0.5D, landing.y, landing.z + 2.5D };
        }
        // Falls back to a pad five blocks off in x and z when the preferred spot is blocked.
        return safeSurface(world, landing.x + 5, landing.z + 5);
    }

    /**
     * Accepts the column's own surface when the block below is a normal cube and the two blocks
     * above are air. Otherwise it lays a 3×3 concrete pad one block above the highest of the nine
     * surrounding column heights: heights up to 70 give platform 71, with concrete at 70 and the
     * player at 71. Returns null when the platform would exceed 250.
     */
    private static double[] safeSurface(WorldServer world, int x, int z) {
        int y = world.func_72976_f(x, z);
        if (y > 1 && y < 251 && world.func_147439_a(x, y - 1, z).func_149721_r()
            && world.func_147437_c(x, y, z) && world.func_147437_c(x, y + 1, z)) {
            return new double[] { x + 0.5D, y, z + 0.5D };
        }
        int platform = 1;
        for (int fx = -1; fx <= 1; fx++) {
            for (int fz = -1; fz <= 1; fz++) {
                platform = Math.max(platform, world.func_72976_f(x + fx, z + fz) + 1);
            }
        }
        if (platform > 250) return null;
        for (int fx = -1; fx <= 1; fx++) {
            for (int fz = -1; fz <= 1; fz++) world.func_147465_d(x + fx, platform - 1, z + fz, EndOfTheWorld.concrete, 0, 2);
        }
        return new double[] { x + 0.5D, platform, z + 0.5D };
    }

    /**
     * Hub position kept in the dimension's per-world storage; y is the platform height players
     * stand on.
     */
    public static final class Landing extends WorldSavedData {
        int x, y, z;
        public Landing(String name) { super(name); }
        @Override public void func_76184_a(NBTTagCompound n) { x = n.func_74762_e("X"); y = n.func_74762_e("Y"); z = n.func_74762_e("Z"); }
        @Override public void func_76187_b(NBTTagCompound n) { n.func_74768_a("X", x); n.func_74768_a("Y", y); n.func_74768_a("Z", z); }
    }
}
