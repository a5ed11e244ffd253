/*
 * A furnace coil block whose metadata in the low three bits selects one of five material tiers.
 * Each tier sets the coil's heat, its dropped item variant and its tint, both in the world and as
 * an item. Tiers 5 to 7 give a heat of 0 and a white tint.
 */
package com.teltavel.htgt6.common.blastfurnace;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.IBlockAccess;

public final class BlockBlastFurnaceCoil extends BlockFormedMachinePart {
    public static final int[] TEMPERATURES = {2_700, 3_700, 4_500, 5_400, 7_200};
    public static final String[] MATERIALS = {"kanthal", "nichrome", "tungstensteel", "hssg", "naquadah"};
    private static final int[] COLORS = {0xB37648, 0xB9BBCA, 0x69749C, 0xA09B44, 0x486850};

    public BlockBlastFurnaceCoil() { super("blast_furnace_coil", "multiblock_v2_foundry_rib"); }

    public static int heat(int metadata) {
        // Example: metadata 9 gives 9 & 7 = 1, so the heat is 3,700; metadata 6 gives 0.
        int tier = metadata & 7;
        return tier < TEMPERATURES.length ? TEMPERATURES[tier] : 0;
    }

    /**
     * The dropped item keeps only the tier bits.
     */
    @Override public int func_149692_a(int metadata) { return metadata & 7; }
    @Override @SideOnly(Side.CLIENT) public int func_149741_i(int metadata) {
        int tier = metadata & 7;
        return tier < COLORS.length ? COLORS[tier] : 0xFFFFFF;
    }
    // Tints the placed block by its metadata tier, using the same colours as the item.
    @Override @SideOnly(Side.CLIENT) public int func_149720_d(IBlockAccess world, int x, int y, int z) {
        // Looks up world metadata so each coil tier renders in its own colour without separate
        // textures.
        return func_149741_i(world.func_72805_g(x, y, z));
    }
    @Override @SideOnly(Side.CLIENT) public void func_149666_a(Item item, CreativeTabs tab, List result) {
        // Adds one creative entry per tier, with metadata 0 to 4.
        for (int i = 0; i < TEMPERATURES.length; i++) result.add(new ItemStack(item, 1, i));
    }
}
