package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/**
 * Concrete powder (metadata = colour). Placed next to water, or landing in it, it hardens into
 * the concrete block of the same colour.
 */
public final class BlockBackport120ConcretePowder extends Block {
    private Block hardened;

    public BlockBackport120ConcretePowder() {
        super(Material.field_151595_p);
        func_149663_c("backport_1_20.concrete_powder");
        func_149658_d("htgt6:1_20_backport/concrete_powder");
        func_149711_c(0.5F);
        func_149672_a(field_149767_g);
        setHarvestLevel("shovel", 0);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    public void setHardened(Block hardened) { this.hardened = hardened; }
    public Block getHardened() { return hardened; }

    @Override public int func_149692_a(int metadata) { return metadata & 15; }

    @Override
    public void func_149666_a(Item item, CreativeTabs tab, java.util.List list) {
        for (int i = 0; i < 16; i++) list.add(new ItemStack(item, 1, i));
    }

    /** True when any of the six neighbours is water. */
    public static boolean touchesWater(World world, int x, int y, int z) {
        int[][] n = {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};
        for (int[] d : n)
            if (world.func_147439_a(x + d[0], y + d[1], z + d[2]).func_149688_o() == Material.field_151586_h) return true;
        return false;
    }

    /** Hardens the powder at x,y,z when water touches it; returns whether it did. */
    public boolean tryHarden(World world, int x, int y, int z) {
        if (hardened == null || world.func_147439_a(x, y, z) != this || !touchesWater(world, x, y, z)) return false;
        world.func_147465_d(x, y, z, hardened, world.func_72805_g(x, y, z) & 15, 3);
        return true;
    }

    @Override public void func_149726_b(World world, int x, int y, int z) { tryHarden(world, x, y, z); }
    @Override public void func_149695_a(World world, int x, int y, int z, Block changed) { tryHarden(world, x, y, z); }
}
