// Stand-in for EnderIO (crazypants.enderio.machine.recipe): only what this project calls.
package crazypants.enderio.machine.recipe;

/** One output stack with its chance (0..1) and experience. */
public class RecipeOutput {
    private final net.minecraft.item.ItemStack output;
    private final float chance, exp;
    public RecipeOutput(net.minecraft.item.ItemStack output, float chance, float exp) { this.output = output; this.chance = chance; this.exp = exp; }
}
