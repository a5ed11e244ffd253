// Stand-in for Avaritia (fox.spiteful.avaritia.crafting): only what this project calls.
package fox.spiteful.avaritia.crafting;

import net.minecraft.item.ItemStack;

/** Compresses cost items of its ingredient (one stack, or a list of alternatives) into its output. */
public class CompressorRecipe {
    private final ItemStack output;
    private final int cost;
    private final Object ingredient;

    public CompressorRecipe(ItemStack output, int cost, Object ingredient) {
        this.output = output;
        this.cost = cost;
        this.ingredient = ingredient;
    }

    public ItemStack getOutput() { return output.func_77946_l(); }
    public int getCost() { return cost; }
    public Object getIngredient() { return ingredient; }

    /** Same item, and the same damage unless the ingredient's damage is the wildcard. */
    public boolean validInput(ItemStack stack) {
        if (stack == null) return false;
        for (Object o : ingredient instanceof Iterable ? (Iterable<?>) ingredient : java.util.Collections.singletonList(ingredient)) {
            if (o instanceof ItemStack s && s.func_77973_b() == stack.func_77973_b() && (s.func_77960_j() == 32767 || s.func_77960_j() == stack.func_77960_j())) return true;
        }
        return false;
    }
}
