// Stand-in for Immersive Engineering (blusunrize.immersiveengineering.api.crafting): only what this project calls.
package blusunrize.immersiveengineering.api.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.item.ItemStack;

/** One crusher recipe: an input (stack or ore name), its output, energy and chance-based secondaries. */
public class CrusherRecipe {
    public static List<CrusherRecipe> recipeList = new ArrayList<>();
    public final Object input;
    public final ItemStack output;
    public final int energy;
    public ItemStack[] secondaryOutput;
    public float[] secondaryChance;
    public CrusherRecipe(ItemStack output, Object input, int energy) { this.output = output; this.input = input; this.energy = energy; }
    public static CrusherRecipe addRecipe(ItemStack output, Object input, int energy) {
        CrusherRecipe recipe = new CrusherRecipe(output, input, energy);
        recipeList.add(recipe);
        return recipe;
    }
}
