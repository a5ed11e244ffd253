/*
 * A fence gate for one wood type; its name and texture path come from the constructor strings, so
 * wood "oak" and publicName "oak" give "oak_fence_gate" and "minecraft:planks_oak". One icon is
 * registered and returned for every side and meta. Neighbour changes drive redstone opening
 * through the powered bit. The collision box follows the facing and open bits.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFenceGate;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

/**
 * A wooden fence gate of one wood type. Metadata: bits 0-1 facing, 4 open, 8 powered. Only a change
 * of redstone power opens or closes it, so a gate closed by hand stays closed under constant power.
 */
public final class BlockBountifulFenceGate extends BlockFenceGate {
    public BlockBountifulFenceGate(String wood, String publicName) {
        this.func_149663_c(publicName + "_fence_gate");
        this.func_149658_d("minecraft:planks_" + wood);
        this.func_149711_c(2.0F);
        this.func_149752_b(5.0F);
        this.func_149672_a(field_149766_f);
        this.func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override
    public void func_149651_a(IIconRegister register) {
        field_149761_L = register.func_94245_a(func_149641_N());
    }

    @Override
    public IIcon func_149691_a(int side, int meta) {
        // The same icon is returned for every side and meta, so the gate has one texture
        // throughout.
        return field_149761_L;
    }

    @Override
    public void func_149695_a(World world, int x, int y, int z, Block neighbor) {
        if (world.field_72995_K) return;
        int meta = world.func_72805_g(x, y, z);
        boolean powered = world.func_72864_z(x, y, z);
        // Acts only when the power differs from bit 8, so steady power never overrides an open bit
        // set by hand.
        if (powered == ((meta & 8) != 0)) return;
        // Powered, meta 1 becomes 1|12 = 13 (open, powered, facing 1); on losing power, 13 becomes
        // 13&3 = 1 (closed, unpowered, facing kept).
        world.func_72921_c(x, y, z, powered ? meta | 12 : meta & 3, 2);
        world.func_72889_a(null, 1003, x, y, z, 0);
    }

    @Override
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        int meta = world.func_72805_g(x, y, z);
        // An open gate has no box. Facing 0 or 2 gives a box 0.25 thick centred in z and spanning
        // the full x width; facing 1 or 3 gives the same box turned along x. Both are 1.5 high.
        if ((meta & 4) != 0) return null;
        return (meta & 3) == 0 || (meta & 3) == 2
                ? AxisAlignedBB.func_72330_a(x, y, z + 0.375F, x + 1, y + 1.5F, z + 0.625F)
                : AxisAlignedBB.func_72330_a(x + 0.375F, y, z, x + 0.625F, y + 1.5F, z + 1);
    }
}
