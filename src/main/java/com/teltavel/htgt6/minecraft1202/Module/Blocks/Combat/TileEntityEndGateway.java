package com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.EndMechanics;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityEnderPearl;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

/**
 * End gateway tile: holds the exit (set when the gateway is built, or found from 1024 blocks outwards
 * on first use) and a short cooldown after each teleport.
 */
public final class TileEntityEndGateway extends TileEntity {
    public static final int COOLDOWN = 40;
    private int exitX, exitY = -1, exitZ;
    private boolean exact;
    private int cooldown;

    public void setExit(int x, int y, int z, boolean exact) {
        exitX = x; exitY = y; exitZ = z; this.exact = exact;
        func_70296_d();
    }

    public boolean hasExit() { return exitY >= 0; }

    @Override
    public void func_145845_h() {
        if (cooldown > 0) cooldown--;
    }

    /** Sends the entity to the exit; an exit that is not exact is entered one block above. */
    public boolean teleport(Entity entity) {
        if (field_145850_b == null || field_145850_b.field_72995_K || cooldown > 0 || entity == null) return false;
        if (!hasExit()) findExit();
        cooldown = COOLDOWN;
        double y = exact ? exitY : exitY + 1;
        if (entity instanceof EntityLivingBase living) living.func_70634_a(exitX + 0.5D, y, exitZ + 0.5D);
        else entity.func_70107_b(exitX + 0.5D, y, exitZ + 0.5D);
        entity.field_70143_R = 0.0F;
        func_70296_d();
        return true;
    }

    /**
     * The exit lies on the first column with land from 1024 blocks away from the island's centre (up to 2048), in this gateway's direction, on the highest block there;
     * where none has land, on a small end stone island made for it 1024 blocks out.
     */
    private void findExit() {
        double length = Math.sqrt((double) field_145851_c * field_145851_c + (double) field_145849_e * field_145849_e);
        double dx = length < 1.0E-4D ? 1.0D : field_145851_c / length;
        double dz = length < 1.0E-4D ? 0.0D : field_145849_e / length;
        int x = 0, y = 0, z = 0;
        for (int r = 1024; y <= 0 && r < 2048; r++) {
            x = (int) Math.floor(dx * r); z = (int) Math.floor(dz * r);
            y = field_145850_b.func_72825_h(x, z);
        }
        if (y <= 0) {
            x = (int) Math.floor(dx * 1024); z = (int) Math.floor(dz * 1024); y = 76;
            for (int ix = -2; ix <= 2; ix++) for (int iz = -2; iz <= 2; iz++) field_145850_b.func_147449_b(x + ix, y - 1, z + iz, Blocks.field_150377_bs);
        }
        setExit(x, Math.max(y - 1, 1), z, false);
        // A gateway two blocks beside the arrival leads back onto the top of this one.
        EndMechanics.generateGateway(field_145850_b, exitX + 2, exitY + 1, exitZ, field_145851_c, field_145848_d + 3, field_145849_e, true);
    }

    /** Called from the ender pearl's impact (ASM hook): a pearl that hits a gateway carries its thrower through it. */
    public static boolean pearlImpact(EntityEnderPearl pearl, MovingObjectPosition hit) {
        if (pearl == null || hit == null || hit.field_72313_a != MovingObjectPosition.MovingObjectType.BLOCK) return false;
        World world = pearl.field_70170_p;
        TileEntity tile = world.func_147438_o(hit.field_72311_b, hit.field_72312_c, hit.field_72309_d);
        if (!(tile instanceof TileEntityEndGateway gateway)) return false;
        if (!world.field_72995_K) {
            EntityLivingBase thrower = pearl.func_85052_h();
            if (thrower != null) gateway.teleport(thrower);
            pearl.func_70106_y();
        }
        return true;
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        nbt.func_74768_a("Age", cooldown);
        if (hasExit()) {
            nbt.func_74768_a("ExitX", exitX);
            nbt.func_74768_a("ExitY", exitY);
            nbt.func_74768_a("ExitZ", exitZ);
            nbt.func_74757_a("ExactTeleport", exact);
        }
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        cooldown = nbt.func_74762_e("Age");
        exitY = nbt.func_74764_b("ExitY") ? nbt.func_74762_e("ExitY") : -1;
        exitX = nbt.func_74762_e("ExitX");
        exitZ = nbt.func_74762_e("ExitZ");
        exact = nbt.func_74767_n("ExactTeleport");
    }
}
