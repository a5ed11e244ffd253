/*
 * Turns a change of the one block it faces into a short redstone pulse out of its back. Placement
 * stores the watched side as the whole metadata. A caller reports a neighbour change through
 * observedChange, which schedules a tick only when the changed block is the watched one and no
 * pulse is running. The first scheduled tick sets the powered bit and schedules a second tick; the
 * second clears it, and both ticks notify the block behind.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Exploration;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MathHelper;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * Observer: metadata bits 0-2 are the side it watches, bit 8 is set while it pulses. A change of
 * the watched block gives a two-tick redstone pulse out of its back.
 */
public final class BlockObserver112 extends Block {
    /**
     * Delay in ticks from the reported change to the pulse start, and again from the start to the
     * end.
     */
    public static final int PULSE_TICKS = 2;

    public BlockObserver112() {
        super(Material.field_151576_e);
        func_149663_c("exploration_observer");
        func_149658_d("htgt6:exploration_update/observer");
        func_149711_c(3.0F);
        func_149672_a(field_149780_i);
        setHarvestLevel("pickaxe", 0);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    public static ForgeDirection watched(int metadata) { return ForgeDirection.getOrientation(metadata & 7); }
    public static boolean powered(int metadata) { return (metadata & 8) != 0; }

    /** Faces the placer: it watches the side the placer looks from. */
    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        // Steep look angles choose side 1 or 0. Otherwise field_70177_z is rounded to a quarter
        // turn and mapped through {2, 5, 3, 4}; for example, 90 gives floor(1.5) = 1, which stores
        // side 5.
        int side;
        if (placer.field_70125_A > 50.0F) side = 1;
        else if (placer.field_70125_A < -50.0F) side = 0;
        else side = new int[] {2, 5, 3, 4}[MathHelper.func_76128_c(placer.field_70177_z * 4.0F / 360.0F + 0.5D) & 3];
        // The whole metadata is the side, so a freshly placed observer starts with the powered bit
        // clear.
        world.func_72921_c(x, y, z, side, 2);
    }

    /** Called when the block at fromX,fromY,fromZ changed; pulses if that is the watched block. */
    public void observedChange(World world, int x, int y, int z, int fromX, int fromY, int fromZ) {
        int meta = world.func_72805_g(x, y, z);
        ForgeDirection d = watched(meta);
        // A change during a pulse is ignored, so a burst of changes gives one pulse instead of
        // restarting it. The from position must equal this block plus the watched offset; for
        // example, watching side 1 at 0,64,0 accepts only 0,65,0.
        if (powered(meta) || x + d.offsetX != fromX || y + d.offsetY != fromY || z + d.offsetZ != fromZ) return;
        world.func_147464_a(x, y, z, this, PULSE_TICKS);
    }

    @Override
    public void func_149674_a(World world, int x, int y, int z, Random random) {
        int meta = world.func_72805_g(x, y, z);
        // First tick after a change: raise the pulse and schedule the tick that ends it.
        if (!powered(meta)) {
            world.func_72921_c(x, y, z, meta | 8, 2);
            world.func_147464_a(x, y, z, this, PULSE_TICKS);
        } else {
            // Second tick: keep only the side bits, which ends the pulse.
            world.func_72921_c(x, y, z, meta & 7, 2);
        }
        // meta was read before the write, but its side bits are unchanged either way.
        ForgeDirection back = watched(meta).getOpposite();
        // The block behind is told directly, then its own neighbours are told, so blocks fed
        // through it also update.
        world.func_147460_e(x + back.offsetX, y + back.offsetY, z + back.offsetZ, this);
        world.func_147459_d(x + back.offsetX, y + back.offsetY, z + back.offsetZ, this);
    }

    @Override public boolean func_149744_f() { return true; }

    @Override
    public int func_149709_b(IBlockAccess world, int x, int y, int z, int side) {
        int meta = world.func_72805_g(x, y, z);
        // Gives 15 only while powered and only on the side whose number equals the watched side;
        // every other case gives 0.
        return powered(meta) && (meta & 7) == side ? 15 : 0;
    }

    @Override
    public int func_149748_c(IBlockAccess world, int x, int y, int z, int side) {
        // Strong power equals the weak value on every side.
        return func_149709_b(world, x, y, z, side);
    }
}
