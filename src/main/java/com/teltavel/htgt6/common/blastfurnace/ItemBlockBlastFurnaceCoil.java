/*
 * Item form of the coil block, where the stack's damage picks one of eight materials, shown by
 * name and by the heat that BlockBlastFurnaceCoil reports for it.
 */
package com.teltavel.htgt6.common.blastfurnace;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

public final class ItemBlockBlastFurnaceCoil extends ItemBlock {
    public ItemBlockBlastFurnaceCoil(Block block) {
        super(block);
        func_77627_a(true);
        func_77656_e(0);
    }

    /**
     * Only the low three bits reach the placed block, so an item never places a block carrying the
     * furnace's formed bit 8.
     */
    public int func_77647_b(int damage) {
        return damage & 7;
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        int meta = stack.func_77960_j() & 7;
        // Damage values past the MATERIALS table get an invalid name instead of indexing out of
        // range.
        return "tile.blast_furnace_coil."
                + (meta < BlockBlastFurnaceCoil.MATERIALS.length
                ? BlockBlastFurnaceCoil.MATERIALS[meta] : "invalid");
    }

    @Override
    public void func_77624_a(ItemStack stack, EntityPlayer player, List list, boolean advanced) {
        list.add(StatCollector.func_74837_a("tooltip.htgt6.blast_furnace.coil_heat",
                new Object[]{Integer.valueOf(BlockBlastFurnaceCoil.heat(stack.func_77960_j()))}));
        list.add(StatCollector.func_74838_a("tooltip.htgt6.blast_furnace.coil_uniform"));
    }
}
