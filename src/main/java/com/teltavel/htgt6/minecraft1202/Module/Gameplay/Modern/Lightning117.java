/*
 * Ties lightning bolts to lightning rods and copper weathering, keeping per-bolt state in each
 * bolt's entity data. natural aims a new bolt at the nearest recorded rod. tick runs strike once
 * per bolt, which triggers the rod and passes the struck block, or the block the rod sits on, to
 * clean. clean resets that copper and randomly walks through nearby copper, lowering its state.
 * setFireBlock and hit record fires and struck entities so that finish, once the bolt is dead, can
 * grant an achievement to nearby players when no fire was set and a living villager nearby went
 * unhit.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockLightningRod117;
import com.teltavel.htgt6.minecraft1202.Module.Data.Modern.LightningRodData117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public final class Lightning117 {
    public static EntityLightningBolt natural(World w, double x, double y, double z) {
        // With no nearby rod the bolt keeps its spot, otherwise it lands centred on top of the
        // rod.
        ChunkCoordinates rod = LightningRodData117.get(w).nearest(w, MathHelper.func_76128_c(x), MathHelper.func_76128_c(y), MathHelper.func_76128_c(z));
        return rod == null ? new EntityLightningBolt(w, x, y, z) : new EntityLightningBolt(w, rod.field_71574_a + 0.5, rod.field_71572_b + 1, rod.field_71573_c + 0.5);
    }

    public static void tick(EntityLightningBolt bolt) {
        World w = bolt.field_70170_p;
        // The flag makes strike run once per bolt however often tick is called.
        if (w == null || w.field_72995_K || bolt.getEntityData().func_74767_n("HTGT6Lightning117")) {
            return;
        }
        bolt.getEntityData().func_74757_a("HTGT6Lightning117", true);
        // The small offset floors a bolt sitting exactly on a block boundary into the block below,
        // so y 64.0 becomes 63.999999 and then 63.
        strike(w, MathHelper.func_76128_c(bolt.field_70165_t), MathHelper.func_76128_c(bolt.field_70163_u - 0.000001), MathHelper.func_76128_c(bolt.field_70161_v), w.field_73012_v);
    }

    public static void strike(World w, int x, int y, int z, Random random) {
        if (w.field_72995_K || !w.func_72899_e(x, y, z)) {
            return;
        }
        Block b = w.func_147439_a(x, y, z);
        if (b instanceof BlockLightningRod117) {
            // The low three metadata bits give the rod's facing, and cleaning moves to the block
            // behind it. A rod facing up cleans the block beneath.
            int facing = w.func_72805_g(x, y, z) & 7;
            ((BlockLightningRod117) b).strike(w, x, y, z);
            ForgeDirection behind = ForgeDirection.getOrientation(facing).getOpposite();
            x += behind.offsetX;
            y += behind.offsetY;
            z += behind.offsetZ;
        }
        clean(w, x, y, z, random);
    }

    public static void clean(World w, int x, int y, int z, Random random) {
        if (w.field_72995_K || !w.func_72899_e(x, y, z)) {
            return;
        }
        int age = CopperWeathering117.state(w.func_147439_a(x, y, z), w.func_72805_g(x, y, z));
        // Only states 0 to 3 are handled, and negative marks a non-copper block.
        if (age < 0 || age >= 4) {
            return;
        }
        CopperWeathering117.change(w, x, y, z, 0);
        // Runs 3 to 5 walks of 1 to 8 steps from the struck block. Each step tries up to 10 random
        // cells in the surrounding 3×3×3 cube, lowers that copper one state if above 0, and moves
        // there. A step with no copper found ends that walk.
        for (int walk = 0, walks = 3 + random.nextInt(3); walk < walks; walk++) {
            int px = x, py = y, pz = z;
            for (int step = 0, length = 1 + random.nextInt(8); step < length; step++) {
                boolean found = false;
                for (int attempt = 0; attempt < 10 && !found; attempt++) {
                    int nx = px + random.nextInt(3) - 1, ny = py + random.nextInt(3) - 1, nz = pz + random.nextInt(3) - 1;
                    if (ny < 0 || ny >= w.func_72800_K() || !w.func_72899_e(nx, ny, nz)) {
                        continue;
                    }
                    int next = CopperWeathering117.state(w.func_147439_a(nx, ny, nz), w.func_72805_g(nx, ny, nz));
                    if (next < 0 || next >= 4) {
                        continue;
                    }
                    if (next > 0) {
                        CopperWeathering117.change(w, nx, ny, nz, next - 1);
                    }
                    px = nx;
                    py = ny;
                    pz = nz;
                    found = true;
                }
                if (!found) {
                    break;
                }
            }
        }
    }

    public static boolean channel(World w, int x, int y, int z) {
        // Needs the server, a thunderstorm, a rod at this spot and open sky above it.
        if (w.field_72995_K || !w.func_72911_I() || !(w.func_147439_a(x, y, z) instanceof BlockLightningRod117) || !w.func_72937_j(x, y, z)) {
            return false;
        }
        // Fails when the world refuses the bolt, and then no sound plays.
        if (!w.func_72942_c(new EntityLightningBolt(w, x + 0.5, y + 1, z + 0.5))) {
            return false;
        }
        w.func_72908_a(x + 0.5, y + 0.5, z + 0.5, "htgt6:item.trident.thunder", 5.0F, 1.0F);
        return true;
    }

    public static boolean setFireBlock(World w, int x, int y, int z, Block block, EntityLightningBolt bolt) {
        boolean changed = w.func_147449_b(x, y, z, block);
        if (changed && block == Blocks.field_150480_ab) {
            // A missing counter reads as 0, so the first fire stores 1, and only successfully
            // placed fire counts.
            bolt.getEntityData().func_74768_a("HTGT6LightningFires", bolt.getEntityData().func_74762_e("HTGT6LightningFires") + 1);
        }
        return changed;
    }

    public static void hit(Entity target, EntityLightningBolt bolt) {
        // A missing compound comes back empty, so it is written back to keep the new entry. Keys
        // are entity IDs as strings.
        NBTTagCompound hit = bolt.getEntityData().func_74775_l("HTGT6LightningHit");
        hit.func_74757_a(Integer.toString(target.func_145782_y()), true);
        bolt.getEntityData().func_74782_a("HTGT6LightningHit", hit);
        target.func_70077_a(bolt);
    }

    public static boolean protectedVillager(EntityLightningBolt bolt) {
        // Any fire set by the bolt rules out protection.
        if (bolt.getEntityData().func_74762_e("HTGT6LightningFires") != 0) {
            return false;
        }
        NBTTagCompound hit = bolt.getEntityData().func_74775_l("HTGT6LightningHit");
        // The box is 30 blocks wide and reaches 15 below and 21 above the bolt.
        AxisAlignedBB area = AxisAlignedBB.func_72330_a(bolt.field_70165_t - 15.0, bolt.field_70163_u - 15.0, bolt.field_70161_v - 15.0, bolt.field_70165_t + 15.0, bolt.field_70163_u + 21.0, bolt.field_70161_v + 15.0);
        for (Object raw : bolt.field_70170_p.func_72872_a(EntityVillager.class, area)) {
            EntityVillager v = (EntityVillager) raw;
            // One living villager never recorded as hit is enough.
            if (v.func_70089_S() && !hit.func_74767_n(Integer.toString(v.func_145782_y()))) {
                return true;
            }
        }
        return false;
    }

    public static void finish(EntityLightningBolt bolt) {
        // Runs once per bolt, on the server, and only after the bolt is dead.
        if (!bolt.field_70128_L || bolt.field_70170_p.field_72995_K || bolt.getEntityData().func_74767_n("HTGT6LightningCriteria")) {
            return;
        }
        bolt.getEntityData().func_74757_a("HTGT6LightningCriteria", true);
        if (!protectedVillager(bolt)) {
            return;
        }
        for (Object raw : bolt.field_70170_p.field_73010_i) {
            EntityPlayer p = (EntityPlayer) raw;
            // 900 is 30 squared, so players within 30 blocks qualify.
            if (p.func_70068_e(bolt) <= 900.0) {
                BackportAchievements120.complete(p, "lightning_rod_with_villager_no_fire");
            }
        }
    }

    private Lightning117() {
    }
}
