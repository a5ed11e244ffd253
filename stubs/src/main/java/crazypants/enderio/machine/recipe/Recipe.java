// Stand-in for EnderIO (crazypants.enderio.machine.recipe): only what this project calls.
package crazypants.enderio.machine.recipe;

/** One machine recipe: an input, its energy, bonus type and outputs. */
public class Recipe {
    private final RecipeInput input;
    private final int energyRequired;
    private final RecipeBonusType bonusType;
    private final RecipeOutput[] outputs;
    public Recipe(RecipeInput input, int energyRequired, RecipeBonusType bonusType, RecipeOutput... outputs) {
        this.input = input; this.energyRequired = energyRequired; this.bonusType = bonusType; this.outputs = outputs;
    }
    public boolean isInputForRecipe(net.minecraft.item.ItemStack stack) { return input.isInput(stack); }
}
