/*
 * Shapeless recipe that makes output from the given input plus any craftingToolScrewdriver ore
 * entry, giving the result the NBT of the matching input.
 */
package com.teltavel.htgt6.common.multiblock.gateway;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.oredict.ShapelessOreRecipe;

public final class GatewayReversalRecipe extends ShapelessOreRecipe {
    private final ItemStack input;

    public GatewayReversalRecipe(ItemStack input, ItemStack output) {
        super(output, input, "craftingToolScrewdriver");
        this.input = input.func_77946_l();
    }

    @Override
    public ItemStack func_77572_b(InventoryCrafting inventory) {
        ItemStack output = super.func_77572_b(inventory);
        for (int slot = 0; slot < inventory.func_70302_i_(); slot++) {
            ItemStack stack = inventory.func_70301_a(slot);
            // The first grid stack that passes func_77969_a against the stored input and has NBT
            // lends a func_74737_b result of its compound; without one the output stays as super
            // built it.
            if (stack != null && stack.func_77969_a(input) && stack.func_77942_o()) {
                output.func_77982_d((NBTTagCompound) stack.func_77978_p().func_74737_b());
                break;
            }
        }
        return output;
    }
}
