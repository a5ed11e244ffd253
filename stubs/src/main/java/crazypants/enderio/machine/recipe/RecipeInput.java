// Stand-in for EnderIO (crazypants.enderio.machine.recipe): only what this project calls.
package crazypants.enderio.machine.recipe;

import net.minecraft.item.ItemStack;

/** A recipe input matching one stack's item (and damage when useMeta). */
public class RecipeInput {
    private final ItemStack input;
    private final boolean useMeta;
    public RecipeInput(ItemStack input, boolean useMeta) { this.input = input == null ? null : input.func_77946_l(); this.useMeta = useMeta; }
    public boolean isInput(ItemStack test) {
        return test != null && input != null && test.func_77973_b() == input.func_77973_b()
            && (!useMeta || test.func_77960_j() == input.func_77960_j());
    }
}
