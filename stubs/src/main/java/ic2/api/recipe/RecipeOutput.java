// Stand-in for IndustrialCraft 2 (ic2.api.recipe): only what this project calls.
package ic2.api.recipe;

/** The items an IC2 machine recipe makes. */
public class RecipeOutput {
    public final java.util.List<net.minecraft.item.ItemStack> items;
    public RecipeOutput(net.minecraft.item.ItemStack... items) { this.items = java.util.Arrays.asList(items); }
}
