/*
 * Item form of the chemical plant casing that keeps metadata. Placed blocks take the stack's
 * damage masked to its low three bits. The name key switches to the thermochemical one when that
 * masked value equals THERMOCHEMICAL.
 */
package com.teltavel.htgt6.common.chemical;

import net.minecraft.block.Block;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;

/**
 * Item form of the chemical plant casing: damage 0 standard, 1 thermochemical.
 */
public final class ItemBlockChemicalPlant extends ItemBlock {

    public ItemBlockChemicalPlant(Block block) {
        super(block);
        func_77627_a(true);
    }

    @Override
    public int func_77647_b(int damage) {
        // Only the low three bits reach the block, so damage 9 places metadata 1.
        return damage & 7;
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        return (stack.func_77960_j() & 7) == BlockChemicalPlantCasing.THERMOCHEMICAL
            ? "tile.chemical_plant_casing.thermochemical" : "tile.chemical_plant_casing";
    }
}
