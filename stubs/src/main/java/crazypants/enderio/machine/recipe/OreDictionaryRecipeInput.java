// Stand-in for EnderIO (crazypants.enderio.machine.recipe): only what this project calls.
package crazypants.enderio.machine.recipe;

import net.minecraft.item.ItemStack;

/** A recipe input matching every stack registered under one ore dictionary id. */
public class OreDictionaryRecipeInput extends RecipeInput {
    private final int oreId;
    public OreDictionaryRecipeInput(ItemStack stack, int oreId, int slot) { super(stack, true); this.oreId = oreId; }
    @Override public boolean isInput(ItemStack test) {
        if (test == null) return false;
        for (int id : net.minecraftforge.oredict.OreDictionary.getOreIDs(test)) if (id == oreId) return true;
        return false;
    }
}
